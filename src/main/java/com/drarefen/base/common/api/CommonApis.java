/*
 * Holds the endpoint addresses for the SDK's server calls: a base URL followed by query strings
 * whose ct and ac values select controller and action, plus standalone configuration, notice and
 * payment addresses. Both branches of each ReleasePro.ON_LINE choice hold the same address, so the
 * flag does not change any result.
 */
package com.drarefen.base.common.api;

import com.drarefen.base.common.ReleasePro;

public class CommonApis {

    public static final String ACCOUNT_NOTICE_UPDATE_URL = "https://cdn.example/yisdk/mjsdk_conf.json";


    /**
     * These fields are static but not final; the composed ones below are computed from
     * BASIC_URL_TITLE once at class initialization, so reassigning BASIC_URL_TITLE later does not
     * update them.
     */
    public static String BASIC_URL_TITLE=ReleasePro.ON_LINE ? "https://api.example/" :
            "https://api.example/";
    public static String BASIC_URL_DOWNTIME = ReleasePro.ON_LINE ? "https://cdn.example/yisdk/notice.json" :
            "https://cdn.example/yisdk/notice.json";

    public static String BASIC_URL_INIT_SDK =BASIC_URL_TITLE+ (ReleasePro.ON_LINE ?
            "?ct=init" : "?ct=init");
    public static String BASIC_URL_INIT_SDK_RESTRICT =BASIC_URL_TITLE+ (ReleasePro.ON_LINE ?
            "?ct=init&ac=restrict_package" : "?ct=init&ac=restrict_package");

    public static String BASIC_URL_USER_LOGIN =BASIC_URL_TITLE+"?ct=user&ac=login";

    public static String BASIC_URL_ORDER =BASIC_URL_TITLE+"?ct=pay&ac=make_order";

    public static String BASIC_URL_ORDER_QUERY =BASIC_URL_TITLE+"?ct=order&ac=check_h5";

    public static String BASIC_URL_LOG =BASIC_URL_TITLE+"?ct=tf_log&ac=loading_tf_log";

    public static String BASIC_URL_ORDER_QUERY_GDT =BASIC_URL_TITLE+"?ct=order&ac=check_order";
    public static String BASIC_URL_REGISTER_QUERY =BASIC_URL_TITLE+"?ct=check&ac=register";
    public static String BASIC_URL_UPDATE_APK =BASIC_URL_TITLE+"?ct=spread&ac=index";
    public static String BASIC_URL_ROLD_ADD =BASIC_URL_TITLE+"?ct=role&ac=add";
    public static String BASIC_URL_ROLD_LOGIN =BASIC_URL_TITLE+"?ct=role&ac=login";
    public static String BASIC_URL_ROLD_LEVEL =BASIC_URL_TITLE+"?ct=role&ac=level";
    public static String BASIC_URL_ERRORAPI =BASIC_URL_TITLE+"?ct=monitor&ac=error";

    /**
     * The H5 payment address is built on its own host rather than on BASIC_URL_TITLE.
     */
    public static String BASIC_URL_H5ORDER =(ReleasePro.ON_LINE ? "https://pay.example/?ct=wap" :
            "https://pay.example/?ct=wap");
    public static String BASIC_URL_DAQIAN_H5 =BASIC_URL_TITLE+"?ct=notify&channel=daqian";
    public static String BASIC_URL_CHECK_USER_STATUS = BASIC_URL_TITLE+"?ct=user&ac=forbids";


    public static String PARPY_URL = "";


}
