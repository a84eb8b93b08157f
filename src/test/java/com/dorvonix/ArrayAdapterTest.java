package com.dorvonix;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArrayAdapterTest {

    @Test
    public void changesReachTheRecyclerView() {
        TextAdapter adapter = new TextAdapter(null);
        RecyclerView list = adapter.attach();
        List<String> events = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                events.add("+" + start + "," + count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                events.add("-" + start + "," + count);
            }
        });

        adapter.add("a");
        adapter.add(0, "b");
        adapter.addAll(Arrays.asList("c", "d"));
        assertEquals(Arrays.asList("b", "a", "c", "d"), TextAdapter.shown(list));

        adapter.swapItems(0, 2);
        assertEquals(Arrays.asList("a", "c", "b", "d"), TextAdapter.shown(list));

        adapter.remove("c");
        adapter.remove(0);
        assertEquals(Arrays.asList("b", "d"), TextAdapter.shown(list));
        assertEquals(Arrays.asList("+0,1", "+0,1", "+2,2", "-0,1", "+2,1", "-1,1", "-0,1"), events);
    }
}
