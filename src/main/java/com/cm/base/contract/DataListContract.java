/*
 * Pairs a list presenter with a list view: the presenter loads a first page, optionally from
 * cache, and further pages, and the view receives results, appended items, clears and empty or
 * end-of-data signals.
 */
package com.cm.base.contract;

import com.cm.base.ui.presenter.IBasePresenter;
import com.cm.base.ui.view.IBaseView;

import java.util.List;

public interface DataListContract {

    interface Presenter extends IBasePresenter {

        void initData(boolean isCache);

        void loadMore();

        boolean isLoadMore();
    }

    interface View<T> extends IBaseView<Presenter> {

        void onInitSuccess(List<T> list, boolean isCache);

        void addData(T t);

        void addData(List<T> list);

        void clearData();

        void showEmptyView();

        void isNotMoreData();
    }
}
