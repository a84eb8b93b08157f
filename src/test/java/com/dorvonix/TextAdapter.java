package com.dorvonix;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The adapter a list of the app would write on ArrayAdapter: one 100px TextView per item. */
public class TextAdapter extends ArrayAdapter<String> {

    public TextAdapter(List<String> items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(getItem(position));
    }

    /** A 480x800 list showing this adapter. */
    public RecyclerView attach() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setItemAnimator(null);
        list.setAdapter(this);
        layout(list);
        return list;
    }

    public static void layout(RecyclerView list) {
        list.measure(480 | 1 << 30, 800 | 1 << 30);
        list.layout(0, 0, 480, 800);
    }

    public static List<String> shown(RecyclerView list) {
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }
}
