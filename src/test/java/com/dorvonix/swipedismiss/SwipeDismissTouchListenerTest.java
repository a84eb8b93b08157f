package com.dorvonix.swipedismiss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.dorvonix.TextAdapter;
import com.dorvonix.util.ListViewWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwipeDismissTouchListenerTest {
    private final List<String> reports = new ArrayList<>();
    private TextAdapter adapter;
    private RecyclerView list;

    @Before
    public void setUp() {
        adapter = new TextAdapter(new ArrayList<>(Arrays.asList("a", "b", "c")));
        list = adapter.attach();
        list.setOnTouchListener(new SwipeDismissTouchListener(new ListViewWrapper(list),
                new OnDismissCallback() {
                    @Override
                    public void onDismiss(ViewGroup listView, SwipeInfo dismissSwipe) {
                        reports.add((dismissSwipe.isToRight() ? "right " : "left ")
                                + dismissSwipe.getPosition());
                        adapter.remove(dismissSwipe.getPosition());
                    }

                    @Override
                    public void onCancel(ViewGroup listView) {
                        reports.add("cancel");
                    }
                }));
    }

    /** Touches down at x0 on row y, moves through xs (ms apart) and lifts at the last one. */
    private void swipe(int y, long stepMs, float x0, float... xs) {
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y, 0));
        long t = down;
        for (float x : xs) {
            t += stepMs;
            list.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_UP, xs[xs.length - 1], y, 0));
    }

    @Test
    public void swipedItemIsReportedDismissed() {
        swipe(150, 10, 20, 120, 300, 400);
        assertEquals(Arrays.asList("right 1"), reports);
        assertEquals(Arrays.asList("a", "c"), TextAdapter.shown(list));

        swipe(50, 10, 400, 300, 60);
        assertEquals(Arrays.asList("right 1", "left 0"), reports);
    }

    @Test
    public void shortSlowSwipeIsCancelled() {
        swipe(250, 500, 200, 230, 240);
        assertEquals(Arrays.asList("cancel"), reports);
        assertEquals(0f, list.getChildAt(2).getTranslationX(), 0f);
        assertTrue(adapter.contains("c"));
    }
}
