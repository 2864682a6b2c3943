package com.brilevik.base;

/**
 * Description：基类Presenter <br/>
 */
public interface BasePresenter<T extends BaseView>{

    //绑定View
    void attachView(T view);

    //解绑View
    void detachView();

}
