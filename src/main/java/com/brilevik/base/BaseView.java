/*
 * View contract a presenter drives, receiving nickname and head-image URL.
 */
package com.brilevik.base;

/**
 * Description：基类View <br/>
 */
public interface BaseView {

    void showAppInfo(String nickName, String headImageUrl);

}
