/*
 * Empty interface declaring no methods; a shared type for presenters to implement.
 */
package com.cm.base.ui.presenter;

public interface IBasePresenter {
}
