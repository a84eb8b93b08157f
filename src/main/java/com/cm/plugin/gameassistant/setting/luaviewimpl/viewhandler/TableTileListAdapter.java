/*
 * Backs the tab title ListView with the ordered TableItem list it owns, which TablePagesHandler
 * reads and changes through it. Each row shows the item's name and, when bSelected is set, a
 * background image and the selected text colour. Both colours are read once from resources at
 * construction. Out-of-range positions give null from getItem and are ignored by removeItem.
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl.viewhandler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm.module.gameassistant.R;

import java.util.ArrayList;
import java.util.List;

public class TableTileListAdapter extends BaseAdapter {
    private Context mContext;
    private List<TablePagesHandler.TableItem> mTableItemList;
    private int mTextColorNormal = 0;
    private int mTextColorSelect = 0;

    public TableTileListAdapter(Context context) {
        mTableItemList = new ArrayList<>(5);
        mContext = context;
        mTextColorNormal = mContext.getResources().getColor(R.color.sg_setting_view_table_name_text_color);
        mTextColorSelect = mContext.getResources().getColor(R.color.sg_setting_view_table_name_text_color_select);
    }

    public TablePagesHandler.TableItem getTableItem(int position) {
        // Returns null for positions outside the list, which callers use as the "no item" result.
        return (TablePagesHandler.TableItem)getItem(position);
    }

    public List<TablePagesHandler.TableItem> getTableItemList()  {
        // Returns the live list, not a copy, so TablePagesHandler iterates the adapter's own
        // storage.
        return mTableItemList;
    }

    void addTableItem(TablePagesHandler.TableItem tableItem) {
        mTableItemList.add(tableItem);
        notifyDataSetChanged();
    }

    public void removeItem(int index) {
        if (index >= 0 && index < getCount()) {
            mTableItemList.remove(index);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mTableItemList.size();
    }

    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < getCount()) {
            return mTableItemList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when earlier rows are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TablePagesHandler.TableItem tableItem = (TablePagesHandler.TableItem)getItem(position);
        if (null == tableItem) {
            return null;
        }

        if (null == convertView) {
            // Rows are reused, so both the background visibility and the text colour are set on
            // every call, so a recycled row never keeps a previous item's highlight.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sgame_setting_table_title_listitem, null);
        }

        ImageView imageViewBg = (ImageView)convertView.findViewById(R.id.id_image_view_setting_list_item_bg);
        // INVISIBLE keeps the image's space, so rows don't change size when selected.
        imageViewBg.setVisibility(tableItem.bSelected ? View.VISIBLE : View.INVISIBLE);

        TextView textView = (TextView)convertView.findViewById(R.id.id_text_view_name);
        textView.setText(tableItem.mTableName);
        textView.setTextColor(tableItem.bSelected ? mTextColorSelect : mTextColorNormal);
        return convertView;
    }
}
