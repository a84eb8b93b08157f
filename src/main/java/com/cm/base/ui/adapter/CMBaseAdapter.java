package com.cm.base.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cm.base.R;
import com.cm.base.bean.BaseBean;
import com.cm.base.ui.view.IBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows are built by an IBaseViewHolder; while more data can be loaded a footer
 * row follows the items.
 */
public abstract class CMBaseAdapter<T> extends BaseAdapter {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    protected Context mContext;
    protected final List<T> mDataList = new ArrayList<>();
    private boolean mLoadMore = false;
    protected OnAdapterActionListener mOnAdapterActionListener;

    public interface OnAdapterActionListener {
        void onEvent(int sourceId, BaseBean baseBean);

        void onEmptyClick();
    }

    public CMBaseAdapter(Context context) {
        this.mContext = context;
    }

    public abstract IBaseViewHolder createViewHoler(int position);

    public abstract int getConvertViewRsId(int position);

    public void setOnAdapterActionListener(OnAdapterActionListener listener) {
        this.mOnAdapterActionListener = listener;
    }

    @Override
    public int getCount() {
        return mDataList.size() + (mLoadMore ? 1 : 0);
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < mDataList.size() ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < mDataList.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.view_listview_footer, null);
            }
            return convertView;
        }
        IBaseViewHolder<T> holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, getConvertViewRsId(position), null);
            holder = createViewHoler(position);
            holder.bindView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (IBaseViewHolder<T>) convertView.getTag();
        }
        holder.bindData(getItem(position), position);
        return convertView;
    }

    public void addData(T data) {
        if (data != null) {
            mDataList.add(data);
            notifyDataSetChanged();
        }
    }

    public void addData(List<T> list) {
        if (list != null) {
            mDataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void addDataToTop(List<T> list) {
        if (list != null) {
            mDataList.addAll(0, list);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    public void clearDataNotNotify() {
        mDataList.clear();
    }

    public void setLoadMore(boolean loadMore) {
        if (mLoadMore != loadMore) {
            mLoadMore = loadMore;
            notifyDataSetChanged();
        }
    }
}
