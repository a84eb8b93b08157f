/*
 * Holds the items behind a RecyclerView, and its methods follow each list change with the matching
 * notify call so rows animate in, out or move. Subclasses still create and bind the views.
 */
package com.dorvonix;

import com.dorvonix.util.Insertable;
import com.dorvonix.util.Swappable;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 实现 swapItems 和 Insertable<T> 的 Adapter
 */
public abstract class ArrayAdapter<T> extends RecyclerView.Adapter implements Swappable, Insertable<T> {

	protected boolean isSwipe = false;

	protected List<T> mItems;

	/**
	 * Keeps the passed list itself rather than a copy; null starts an empty list.
	 */
	protected ArrayAdapter(List<T> objects) {
		if (objects != null) {
			mItems = objects;
		} else {
			mItems = new ArrayList<T>();
		}
	}

	protected ArrayAdapter() {
		this(null);
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}

	public int getCount() {
		return mItems.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public T getItem(int position) {
		return mItems.get(position);
	}

	public List<T> getItems() {
		return mItems;
	}

	public boolean add(final T object) {
		boolean result = mItems.add(object);
		notifyItemInserted(mItems.size() - 1);
		return result;
	}

	@Override
	public void add(int index, T item) {
		mItems.add(index, item);
		notifyItemInserted(index);
	}

	public boolean addAll(Collection<? extends T> collection) {
		boolean result = mItems.addAll(collection);
		// Assumes the items went on the end, so the start is the new size minus the count: 3 items
		// plus 2 notifies the range 3 to 4.
		notifyItemRangeInserted(mItems.size() - collection.size(), collection.size());
		return result;
	}

	public boolean contains(T object) {
		return mItems.contains(object);
	}

	public boolean remove(Object object) {
		// The index is looked up before removal, since the item cannot be found afterwards.
		int index = mItems.indexOf(object);
		boolean result = mItems.remove(object);
		if (result) {
			notifyItemRemoved(index);
		}
		return result;
	}

	public T remove(int location) {
		T result = mItems.remove(location);
		notifyItemRemoved(location);
		return result;
	}

	/**
	 * A move, not a swap: the item leaves positionOne and is reinserted at positionTwo in the
	 * shortened list. With isSwipe set, the removal is reported as a full refresh.
	 */
	@Override
	public void swapItems(int positionOne, int positionTwo) {
		if (positionOne == positionTwo) {
			notifyItemChanged(positionOne);
		} else {
			final T o = mItems.remove(positionOne);
			if (!isSwipe) {
				notifyItemRemoved(positionOne);
			} else {
				notifyDataSetChanged();
			}
			mItems.add(positionTwo, o);
			notifyItemInserted(positionTwo);
		}
	}

	public void removeNoAnima(int location) {
		mItems.remove(location);
		notifyDataSetChanged();
	}
}
