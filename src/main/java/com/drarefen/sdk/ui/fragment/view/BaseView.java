/*
 * Generic view contract through which a presenter of type T is handed to its view.
 */
package com.drarefen.sdk.ui.fragment.view;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
