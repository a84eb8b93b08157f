/*
 * Manages a list of titled tab pages next to a container that holds their views, with an
 * instruction panel shown instead of a page. The TableTileListAdapter owns the ordered TableItem
 * list, so a row's position is also the item's index here; mCurrentSelectIndex points into that
 * list, or is -1 when no page is selected. addTableView builds a page, adds it hidden to the
 * container and appends it to the list. Tapping a row, or removing the selected page, calls
 * selectTablePage, which swaps page visibility and bSelected flags and then redraws the list.
 * onShow and onHide start and stop the clock, CPU and memory refresher, and onHide also returns to
 * the instruction panel with nothing selected.
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl.viewhandler;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cm.module.gameassistant.R;
import com.cm.plugin.gameassistant.setting.luaviewimpl.controlview.TabPageView;
import com.cm.plugin.gameassistant.setting.viewinterface.ITabPageView;
import com.cm.plugin.gameassistant.setting.viewinterface.ViewData;
import com.cm.plugin.gameassistant.util.LogUtils;

/**
 * Pages hold this object as their host and call setTableViewName on it when their title changes.
 */
public class TablePagesHandler implements TabPageView.ITablePageHost {
    private static final String LOG_TAG = "TablePagesHandler";
    /**
     * One row and its page. bSelected drives the row highlight in the adapter, and selectTablePage
     * and selectTablePageNull keep it in step with mCurrentSelectIndex.
     */
    static class TableItem {
        public String mTableName;
        public TabPageView mTabPageView;
        public String mTableId;
        public boolean bSelected;
    }


    private ViewGroup mTabViewContainerRoot;
    private Context mContext;
    private ListView mListView;
    private TableTileListAdapter mListAdapter = null;
    private View mSGameInstructionContainer;
    private TimerRefreshViewMgr mTimerRefreshViewMgr;
    /**
     * -1 means no selection. getTableItem(-1) returns null because of the adapter's bounds check,
     * so lookups with this value return null rather than throwing.
     */
    private int mCurrentSelectIndex = -1;

    public TablePagesHandler(Context context, View viewRoot) {
        mContext = context;
        // The refresher looks up its own text views under the same root, so it must get that root
        // rather than the container.
        mTimerRefreshViewMgr = new TimerRefreshViewMgr(mContext, viewRoot);
        mTabViewContainerRoot = (ViewGroup)viewRoot.findViewById(R.id.tab_view_container_root);
        mListView = (ListView)viewRoot.findViewById(R.id.tab_tile_list_view);
        mSGameInstructionContainer = viewRoot.findViewById(R.id.id_sgame_assist_instruction_container);
        // init runs only after the views and context are stored, because the list setup and the
        // instruction text use them.
        init(viewRoot);
    }

    private void init(View viewRoot) {
        initListView();
        initRightContainer(viewRoot);
        initSGameAssistInstructionTextView();
    }

    public void onShow() {
        mTimerRefreshViewMgr.start();
    }

    public void onHide() {
        mTimerRefreshViewMgr.stop();
        // Clearing the selection here means that, after the next show, tapping even the previously
        // selected row passes the index != mCurrentSelectIndex check in selectTablePage.
        switchModeImpl(true);
    }

    private void initListView() {
        mListAdapter = new TableTileListAdapter(mContext);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as the page index, since the adapter list and
                // the page order are the same.
                selectTablePage(position);
            }
        });
    }

    private void initSGameAssistInstructionTextView() {
        TextView textView = (TextView)mSGameInstructionContainer.findViewById(R.id.id_text_view_sgame_assist_instruction);
        String text = mContext.getResources().getString(R.string.sgame_assist_instruction);
        SpannableString spannableString = new SpannableString(text);
        String[] highLightStrings = new String[]{
                mContext.getResources().getString(R.string.sgame_assist_instruction_highlight_1),
                mContext.getResources().getString(R.string.sgame_assist_instruction_highlight_2),
                mContext.getResources().getString(R.string.sgame_assist_instruction_highlight_3)
        };

        // Only the first occurrence of each highlight string is coloured, and strings not found
        // are skipped. For example, a match at 10 with length 4 colours characters 10 to 13,
        // because the span end is exclusive.
        for (int i = 0; i < highLightStrings.length; ++i) {
            int startIndex = text.indexOf(highLightStrings[i]);
            if (-1 != startIndex) {
                int endIndex = startIndex + highLightStrings[i].length();
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFA500")), startIndex, endIndex, 0);
            }
        }

        textView.setText(spannableString);
    }

    public ITabPageView getTableViewByIndex(int index) {
        TableItem tableItem = getTableItem(index);
        // An out-of-range index gives null, because the adapter's getItem returns null outside the
        // list.
        return (null != tableItem) ? tableItem.mTabPageView : null;
    }

    public ITabPageView getTableViewById(String strTableId) {
        TableItem tableItem = getTableItemById(strTableId);
        return (null != tableItem) ? tableItem.mTabPageView : null;
    }

    public ITabPageView getCurrentSelectPageView() {
        TableItem tableItem = getTableItem(getCurrentSelectTableIndex());
        return (tableItem == null) ? null : tableItem.mTabPageView;
    }

    public int getCurrentSelectTableIndex() {
        return mCurrentSelectIndex;
    }

    /**
     * An id that no page has is ignored.
     */
    public void removeTableView(String strTableId) {
        int tableIndex = getTableItemIndexByTableId(strTableId);
        if (-1 != tableIndex) {
            removeTableViewByIndex(tableIndex);
        }
    }


    public void removeTableViewByIndex(int tableIndex) {
        TableItem tableItem = getTableItem(tableIndex);
        if (null != tableItem) {
            // The row is removed from the adapter first, so every later item's index drops by one
            // before the selection index is adjusted below.
            mListAdapter.removeItem(tableIndex);
            mTabViewContainerRoot.removeView(tableItem.mTabPageView.getAndroidView());
            // The selection index is adjusted in two cases. If the selected index is 3 and index 1
            // is removed, it becomes 2 and still points at the same page. If the selected index 3
            // itself is removed, index max(2, 0) = 2 is selected instead. Resetting to -1 first
            // lets that call pass the inequality check, and it makes the old-item lookup return
            // null, because that page's view has already left the container. If the list is now
            // empty, selectTablePage rejects index 0 and the selection stays -1.
            if (tableIndex <= mCurrentSelectIndex) {
                if (tableIndex < mCurrentSelectIndex) {
                    --mCurrentSelectIndex;
                } else {
                    int newSelectIndex = Math.max(mCurrentSelectIndex - 1, 0);
                    mCurrentSelectIndex = -1;
                    selectTablePage(newSelectIndex);
                }
            }
        }
    }

    private int getTableItemIndexByTableId(String strTableId) {
        int itemCount = mListAdapter.getCount();
        for (int i = 0; i < itemCount; ++i) {
            TableItem tableItem = mListAdapter.getTableItem(i);
            // mTableId is set from the page's own id in addTableView, so ids here are the ones
            // pages report.
            if (tableItem.mTableId.equals(strTableId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns null, and adds nothing to the list, when TabPageView.createView returns null or when
     * the container rejects the view with IllegalArgumentException.
     */
    public ITabPageView addTableView(ViewData.Table viewTable) {
        TabPageView resultView = null;

        TableItem tableItem = createTableItem(viewTable);
        tableItem.mTabPageView = TabPageView.createView(mContext, viewTable);

        if (null != tableItem.mTabPageView) {
            tableItem.mTableId = tableItem.mTabPageView.getId();
            tableItem.mTabPageView.setTablePageHost(this);

            try {
                // Pages enter the container as GONE, so a page shows only once selectTablePage or
                // switchModeImpl makes it visible.
                tableItem.mTabPageView.setVisibility(View.GONE);
                mTabViewContainerRoot.addView(tableItem.mTabPageView.getAndroidView(),createPageViewLayoutParams());
                // The item is appended only after addView succeeds, so the adapter list and the
                // container hold the same pages.
                mListAdapter.addTableItem(tableItem);
                resultView = tableItem.mTabPageView;
            } catch (IllegalArgumentException e) {
                LogUtils.e(LOG_TAG, "addTableView:" + e.toString());
            }
        }

        return resultView;
    }

    private TableItem createTableItem(ViewData.Table viewTable) {
        TableItem tableItem = new TableItem();

        tableItem.mTableName = viewTable.name;
        return tableItem;
    }

    private TableItem getTableItem(int index) {
        return mListAdapter.getTableItem(index);
    }

    private TableItem getTableItemById(String strTableId) {
        for (TableItem tableItem : mListAdapter.getTableItemList()) {
            if (tableItem.mTableId.equals(strTableId)) {
                return tableItem;
            }
        }

        return null;
    }

    private int getTableItemIndexById(String strTableId) {
        int curIndex = -1;
        for (TableItem tableItem : mListAdapter.getTableItemList()) {
            ++curIndex;
            if (tableItem.mTableId.equals(strTableId)) {
                return curIndex;
            }
        }

        return -1;
    }

    private ViewGroup.LayoutParams createPageViewLayoutParams() {
        // Full width, and height sized to the content, as LinearLayout parameters for the
        // container.
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return layoutParams;
    }


    private void checkAndSetCurrentSelectPage() {
        int tableCount = getTablePageCount();
        if (tableCount == 0) {
            mCurrentSelectIndex = -1;
        } else {
            if (mCurrentSelectIndex < 0) {
                selectTablePage(0);
            } else {
                int newIndex = Math.min(mCurrentSelectIndex, tableCount) - 1;
                if (newIndex >= 0) {
                    selectTablePage(newIndex);
                }
            }
        }
    }

    private void showInstructionContainer(boolean bShow) {
        mSGameInstructionContainer.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    /**
     * true shows the instruction panel, hides the current page and clears the selection. false
     * hides the panel and shows the selected page, if there is one.
     */
    private void switchModeImpl(boolean bToShowInstructionMode) {
        showInstructionContainer(bToShowInstructionMode);
        TableItem tableItem =getTableItem(getCurrentSelectTableIndex());
        if (null != tableItem) {
            tableItem.mTabPageView.setVisibility(bToShowInstructionMode ? View.GONE : View.VISIBLE);
        }
        if (bToShowInstructionMode) {
            selectTablePageNull();
        }
    }

    private void selectTablePage(int index) {
        // An out-of-range index, or the one already selected, does nothing, so tapping the
        // selected row again has no effect.
        if (index >= 0 && index < getTablePageCount() && index != mCurrentSelectIndex) {
            showInstructionContainer(false);

            TableItem newTableItem = getTableItem(index);
            // The old item must be read before mCurrentSelectIndex is overwritten on the next
            // line.
            TableItem oldTableItem = getTableItem(mCurrentSelectIndex);

            mCurrentSelectIndex = index;
            newTableItem.mTabPageView.setVisibility(View.VISIBLE);
            newTableItem.bSelected = true;

            if (null != oldTableItem) {
                oldTableItem.mTabPageView.setVisibility(View.GONE);
                oldTableItem.bSelected = false;
            }

            // The redraw recolours rows from the new bSelected flags, and the scroll keeps the new
            // selection's row in view.
            mListAdapter.notifyDataSetChanged();
            mListView.smoothScrollToPosition(mCurrentSelectIndex);
        }
    }

    /**
     * Clears only the index and the row highlight. The page's visibility is left to the caller, as
     * in switchModeImpl.
     */
    private void selectTablePageNull() {
        TableItem curSelectItem = getTableItem(mCurrentSelectIndex);
        if (null != curSelectItem) {
            mCurrentSelectIndex = -1;
            curSelectItem.bSelected = false;
            mListAdapter.notifyDataSetChanged();
        }
    }

    public int getTablePageCount() {
        return mListAdapter.getCount();
    }

    @Override
    public void setTableViewName(String strTableId, String strTableName) {
        // For an unknown id no name changes, but the list is still redrawn.
        final TableItem tableItem = getTableItemById(strTableId);
        if (null != tableItem) {
            tableItem.mTableName = strTableName;
        }

        if (null != mListAdapter) {
            mListAdapter.notifyDataSetChanged();
        }
    }


    private void initRightContainer(View viewRoot) {

    }

    /**
     * Detaches each page's Android view. The list, the container children and the refresher timer
     * are left as they are.
     */
    public void destroy() {
        for (TableItem tableItem : mListAdapter.getTableItemList()) {
            if (null != tableItem.mTabPageView) {
                tableItem.mTabPageView.detachAndroidView();
            }
        }
    }
}
