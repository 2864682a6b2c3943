/*
 * Declares the start hook that presenters built on this interface implement.
 */
package com.drarefen.sdk.ui.fragment;

/**
 * 基础presenter
 */
public interface BasePresenter {

    void start();
}
