/*
 * View contract joining ITipBaseUI's toast and dialog methods with presenter injection.
 */
package com.cm.base.ui.view;

public interface IBaseView<T> extends ITipBaseUI {

    void setPresenter(T presenter);
}
