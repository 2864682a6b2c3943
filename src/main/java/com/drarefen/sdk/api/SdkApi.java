package com.drarefen.sdk.api;

import android.app.Activity;
import android.content.Context;

import com.drarefen.sdk.entry.BQIinitInfo;
import com.drarefen.sdk.entry.BQiPayInfo;

/**
 * Every UI method takes the host Activity, while DoRelease needs only a Context.
 */
public interface SdkApi {


    /**
     * 初始化SDK
     *
     * @param info     {@link BQIinitInfo}
     * @param callBack {@link InitCallBack}
     */
    void init(Activity activity, BQIinitInfo info, InitCallBack callBack);

    /**
     * 登录弹框
     *
     * @param callBack {@link LoginCallBack}
     **/

    void showloginView(Activity activity, LoginCallBack callBack);

    /**
     * 切换账号
     * @param callBack {@link LoginCallBack}
     **/
    void showReLogionView(Activity activity, LoginCallBack callBack);

    /**
     * 充值
     *
     * @param info     {@link BQiPayInfo}
     * @param callBack {@link ChargeCallBack}
     */

    void showChargeView(Activity activity, BQiPayInfo info, ChargeCallBack callBack);

    /**
     * 销毁SDK
     */
    void DoRelease(Context context);

    /**
     * 开关悬浮窗
     */
    void controlFlowView(Activity activity, boolean isShow);

    /**
     * 创建悬浮窗
     */
    void createFloatView(int[] centerPoint);

    /**
     * Takes neither an Activity nor a Context, unlike the other methods here.
     */
    void setDebuggable(boolean isDebug);
}
