/*
 * Process-wide singleton facade that forwards the game's SDK calls to one SdkApiImpl, keeping only
 * the Application, the Activity passed to init and the orientation flag itself. onAppCreate stores
 * the Application before asking the implementation to set up plugins. init records the Activity
 * and landscape flag before delegating. Every other action method passes its arguments through
 * unchanged. The session getters bypass the implementation, read BQiService.mSession directly and
 * fall back to fixed defaults when no session exists.
 */
package com.drarefen.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.drarefen.sdk.api.ChargeCallBack;
import com.drarefen.sdk.api.CommonQxCallBack;
import com.drarefen.sdk.api.ExitCallBack;
import com.drarefen.sdk.api.InitCallBack;
import com.drarefen.sdk.api.LoginCallBack;
import com.drarefen.sdk.api.SdkCallBack;
import com.drarefen.sdk.entry.BQIinitInfo;
import com.drarefen.sdk.entry.BQiPayInfo;
import com.drarefen.sdk.entry.RoleData;

public class SdkCenterManger {

    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls still
     * end up sharing one object.
     */
    private static SdkCenterManger instance;
    /**
     * Created once in the private constructor, so every delegating method below talks to the same
     * implementation object and any state it keeps.
     */
    private SdkApiImpl impl;
    private Activity context;
    public Application application;
    /**
     * Copied from the init info in init and stays false until init has run.
     */
    public boolean isLandscape;

    private SdkCenterManger() {
        impl = new SdkApiImpl();
    }

    public static synchronized SdkCenterManger getInstance() {
        if (instance == null) {
            instance = new SdkCenterManger();
        }
        return instance;
    }

    public void setContext(Activity ctx) {
        this.context = ctx;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * The field is assigned before the plugin setup call, so getApplication already returns it
     * while that call runs.
     */
    public void onAppCreate(Application application) {
        this.application = application;
        this.impl.initPluginInApplication(application);
    }


    /**
     * Context and orientation are stored before impl.init is entered, so both are set by the time
     * the implementation starts and reports through initCallBack.
     */
    public void init(Activity context, BQIinitInfo phInit, InitCallBack initCallBack) {
        setContext(context);
        isLandscape = phInit.isLandS();
        impl.init(context, phInit, initCallBack);
    }

    public void showloginView(Activity context, LoginCallBack sdkCallBack) {
        impl.showloginView(context, sdkCallBack);
    }

    public void showReloginView(Activity context, LoginCallBack sdkCallBack) {
        impl.showReLogionView(context, sdkCallBack);
    }

    public void DoRelease(Context context) {
        impl.DoRelease(context);
    }

    public void showChargeView(Activity context, BQiPayInfo cpInfo, ChargeCallBack sdkCallBack) {
        impl.showChargeView(context, cpInfo, sdkCallBack);
    }

    public void setDebuggable(boolean isDebug) {
        impl.setDebuggable(isDebug);
    }

    public void showExitView(Activity context, final ExitCallBack callBack) {
        impl.showExitView(context, callBack);
    }

    public void createFloatView(int[] resourceIds) {
        impl.createFloatView(resourceIds);
    }

    public void controlFlowView(Activity context, boolean visible) {
        impl.controlFlowView(context, visible);
    }

    /**
     * Gives the empty string rather than null when there is no session; otherwise it returns the
     * session's oldId field as it stands.
     */
    public String getUid() {
        if (BQiService.mSession == null) {
            return "";
        } else {
            return BQiService.mSession.oldId;
        }

    }

    public void submitExtendDataRoleLogin(Activity context, RoleData extData) {
        impl.submitExtendDataRoleLogin(context, extData);
    }

    public void sendExtendDataRoleCreate(Activity context, RoleData extData) {
        impl.sendExtendDataRoleCreate(context, extData);
    }

    /**
     * True only when a session exists and its realNameStatus is exactly 1; a missing session or
     * any other status, such as 0 or 2, gives false.
     */
    public boolean isRealName() {
        return !(BQiService.mSession == null || BQiService.mSession.realNameStatus != 1);
    }

    /**
     * Returns 0 both when there is no session and when the session's age is 0, so a caller cannot
     * tell these two cases apart from the result.
     */
    public int getUserAge() {
        if (BQiService.mSession != null) {
            return BQiService.mSession.age;
        }
        return 0;
    }

    /**
     * Performs the same delegation as onAppCreate but leaves the application field unchanged.
     */
    public void initPluginInApplication(Context ctx) {
        impl.initPluginInApplication(ctx);
    }
    public void setCommonQxSdkCallBack(final CommonQxCallBack commonCallBack) {
        impl.setCommonQxSdkCallBack(commonCallBack);
    }

    public void checkRealNameInfo(final Activity ctx, final String userId, final String realName, final String idNumber, final SdkCallBack realNameCallback) {
        impl.checkRealNameInfo(ctx, userId, realName, idNumber, realNameCallback);
    }

    public void uploadAccountTimes(Activity ctx, String accountId, String gameId, long onlineTime, final SdkCallBack requestCallback) {
        impl.uploadAccountTimes(ctx, accountId, gameId, onlineTime, requestCallback);
    }

}
