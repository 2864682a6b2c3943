/*
 * Bridges a game to the BQiSdk layer and to the platform server. sdkInit must run first: it stores
 * the activity and the init callback, then registers one listener that forwards init, login,
 * logout, pay and exit events to whichever Delegate listeners are set when each event fires.
 * sdkShow saves the game configuration and, only after init has succeeded, opens the login screen
 * and stores the login callback. sdkPay hands the order to the pay screen through Intent extras.
 * oaidInit fetches the device OAID on a background thread, and sdkGameRoleInfo reports role data
 * through Retrofit and RxJava.
 */
package com.brilevik.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;

import com.drarefen.base.shell.proxy.BQiSdk;
import com.drarefen.base.shell.proxy.ISdkListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.google.gson.Gson;
import com.brilevik.activecode.KsdkActiveCodeMsg;
import com.brilevik.callback.SdkInitCallbackListener;
import com.brilevik.callback.SdkLoginCallbackListener;
import com.brilevik.callback.SdkPayCallbackListener;
import com.brilevik.config.SDKStatusCode;
import com.brilevik.net.KLWSDKApi;
import com.brilevik.obj.BaseBody;
import com.brilevik.tools.KLWIntCheckUtils;
import com.brilevik.tools.KSDKMsgUtil;
import com.brilevik.tools.LoggerUtils;
import com.brilevik.tools.MiitHelper;
import com.brilevik.tools.SignUtils;
import com.brilevik.ui.KsdkInitActivity;
import com.brilevik.uipay.KsdkPayInitActivity;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class KLWDQSDKManager {

    /**
     * Volatile so that the double-checked locking in getInstance sees a fully constructed
     * instance.
     */
    private static volatile KLWDQSDKManager instance = null;

    /**
     * Set only by the initSuc callback; sdkShow will not open the login screen while it is false.
     */
    private boolean checkInit = false;

    /**
     * The unlocked check skips locking once the instance exists; the locked check stops two
     * threads that both saw null from each creating an instance.
     */
    public static KLWDQSDKManager getInstance() {
        if (instance == null) {
            synchronized (KLWDQSDKManager.class) {
                if (instance == null) {
                    instance = new KLWDQSDKManager();
                }
            }
        }

        return instance;
    }

    /**
     * Static and set by sdkInit, so getActivity returns null until sdkInit has run.
     */
    private static Activity mActivity;
    //定义Retrofit类型的变量
    private static Retrofit retrofit;
    private static KLWSDKApi klwsdkApi;

    public static Activity getActivity() {
        return mActivity;
    }

    /**
     * The callbacks below fire later from BQiSdk and read the Delegate fields at that time, so
     * they use the login and pay listeners stored by the latest sdkShow and sdkPay calls.
     */
    public void sdkInit(Activity activity, SdkInitCallbackListener sdkInitCallbackListener) {
        mActivity = activity;

        Delegate.initCallbackListener = sdkInitCallbackListener;

        BQiSdk.getInstance().init(activity, new ISdkListener() {
            @Override
            public void initSuc(String message) {
                // Set before the game's initSuccess callback runs, so a game that calls sdkShow
                // from inside that callback is accepted.
                checkInit = true;
                Delegate.initCallbackListener.initSuccess("initSuccess");
                LoggerUtils.i("KLWSDK", "DQ_initSuc:" + message);
            }

            @Override
            public void initFailed(String message) {
                Delegate.initCallbackListener.initFailed("initFailed");
                LoggerUtils.i("KLWSDK", "DQ_initFailed:" + message);
            }

            @Override
            public void onResult(int code, String message) {
            }

            @Override
            public void onLoginSuc(String partnerContent) {
                // Rebuilds the login payload from exactly five keys; if any key is missing,
                // getString throws, the exception is only printed, and the platform login never
                // starts.
                try {
                    JSONObject jsoObj = new JSONObject(partnerContent);
                    // TreeMap iterates its keys in natural order (cp_ext, guid, new_sign,
                    // timestamp, userId), whatever their order in partnerContent.
                    SortedMap<String, String> maps = new TreeMap<>();
                    maps.put("timestamp", jsoObj.getString("timestamp"));
                    maps.put("new_sign", jsoObj.getString("new_sign"));
                    maps.put("userId", jsoObj.getString("userId"));
                    maps.put("guid", jsoObj.getString("guid"));
                    maps.put("cp_ext", jsoObj.getString("cp_ext"));

                    LoggerUtils.i("KLWSDK", "DQ_onLoginSuc:partnerContent json=" + SignUtils.getJsonString(maps));

                    // Continues the platform login using the activity captured by sdkInit, not the
                    // current one.
                    KLWIntCheckUtils.sdkLogin(activity, SignUtils.getJsonString(maps));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoginFailed(String message) {
                LoggerUtils.i("KLWSDK", "DQ_onLoginFailed:" + message);
                // Passes the BQiSdk message as the last argument, with empty strings in the two
                // middle slots.
                Delegate.listener.callback(SDKStatusCode.KSDK_LOGIN_FAILURE, "", "", message);
            }

            @Override
            public void onLogout(boolean shouldRelogin) {
                LoggerUtils.i("KLWSDK", "DQ_onLogout:" + shouldRelogin);
                // A BQiSdk logout reaches the game as a user switch, not as a logout;
                // shouldRelogin is only logged.
                Delegate.listener.callback(SDKStatusCode.KSDK_LOGIN_SWITCH, "", "", "用户切换");
            }

            @Override
            public void onPaySuc(String message) {
                LoggerUtils.i("KLWSDK", "DQ_onPaySuc:" + message);
                // Passes the BQiSdk message through to the listener from the most recent sdkPay
                // call.
                Delegate.payCallbackListener.callback(SDKStatusCode.KSDK_PAY_SUCCESS, message);
            }

            @Override
            public void onPayFail(String message) {
                LoggerUtils.i("KLWSDK", "DQ_onPayFail:" + message);
                Delegate.payCallbackListener.callback(SDKStatusCode.KSDK_PAY_FAILURE, message);
            }

            @Override
            public void onExit() {
                // Exit is reported with the logout status code.
                Delegate.listener.callback(SDKStatusCode.KSDK_LOGIN_LOGOUT, "", "", "退出");
            }
        });
    }

    /**
     * Always saves the four configuration values, even when init has not succeeded; in that case
     * no screen opens and the previous login listener stays in place.
     */
    public void sdkShow(Context context, String gameId, String pkgId, String channelId, String key, SdkLoginCallbackListener sdkLoginCallbackListener) {
        KSDKMsgUtil.saveGameId(context, gameId);
        KSDKMsgUtil.savePkgId(context, pkgId);
        KSDKMsgUtil.saveChannelId(context, channelId);
        KSDKMsgUtil.saveKey(context, key);

        if (checkInit) {
            // Unlike in sdkPay, no FLAG_ACTIVITY_NEW_TASK is added here, so context should be an
            // Activity.
            context.startActivity(new Intent(context, KsdkInitActivity.class));
            Delegate.listener = sdkLoginCallbackListener;
        }

    }

    /**
     * Packs every order field into the Intent, so KsdkPayInitActivity must read the same keys.
     * Three names change on the way: roleCtime becomes roleCreateTime, cpNotifyUrl becomes
     * notifyUrl, and extrasParams becomes extendParams.
     */
    public void sdkPay(Context context, String productName, double productPrice, String serverId, String serverName, String cpOrderId, String roleId, String roleName, String roleLevel, int roleCtime, String cpNotifyUrl, String extrasParams, SdkPayCallbackListener sdkPayCallbackListener) {

        Intent intent = new Intent(context, KsdkPayInitActivity.class);

        // Lets the pay screen start from a non-Activity context, such as an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("productName", productName);
        // Stored as a double extra, and roleCreateTime as an int extra, so the reader must use the
        // matching getter types.
        intent.putExtra("productPrice", productPrice);
        intent.putExtra("serverId", serverId);
        intent.putExtra("serverName", serverName);
        intent.putExtra("cpOrderId", cpOrderId);
        intent.putExtra("roleId", roleId);
        intent.putExtra("roleName", roleName);
        intent.putExtra("roleLevel", roleLevel);
        intent.putExtra("roleCreateTime", roleCtime);
        intent.putExtra("notifyUrl", cpNotifyUrl);
        intent.putExtra("extendParams", extrasParams);

        context.startActivity(intent);

        // Replaces any earlier pay listener; onPaySuc and onPayFail report to whichever listener
        // was set last.
        Delegate.payCallbackListener = sdkPayCallbackListener;
    }

    /**
     * Only resets six stored session values to empty strings; BQiSdk is not told, and no Delegate
     * listener is called.
     */
    public void sdkLogout(Context context) {
        KSDKMsgUtil.saveLoginState(context, "");//登录状态

        KSDKMsgUtil.saveOpenId(context, "");
        KSDKMsgUtil.saveOpenKey(context, "");
        KSDKMsgUtil.saveUserId(context, "");

        KSDKMsgUtil.savePfKey(context, "");
        KSDKMsgUtil.savePF(context, "");
    }

    /**
     * JLibrary.InitEntry runs on the calling thread and its exceptions are only logged; the OAID
     * lookup then runs on a new thread so the caller is not blocked.
     */
    public void oaidInit(final Context context) {
        //初始化OAID
        try {
            JLibrary.InitEntry(context); //初始化类库获取方法不变
            LoggerUtils.i("sdkOAIDInit", "InitEntry");
        } catch (Exception e) {
            LoggerUtils.e("sdkOAIDInit", "异常：" + e.toString());
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The lookup only runs on Android 10 (Q) and newer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Proceeds only when the saved OAID is non-null and equals the empty string; a
                    // non-empty saved value skips the lookup.
                    if (null != KSDKMsgUtil.getOAID(context) && KSDKMsgUtil.getOAID(context).equals("")) {
                        MiitHelper miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
                            @Override
                            public void OnIdsAvalid(@NonNull String oaid) {
                                LoggerUtils.i("sdkOAIDInit","OAID=" + oaid);
                                KSDKMsgUtil.saveOAID(context, oaid);
                            }
                        });
                        // The switch below only logs the listed codes; any other result falls
                        // through without a log line.
                        final int result = MdidSdkHelper.InitSdk(context, true, miitHelper); //参数1：代表Android Context#getContext();参数2：代表是否开启日志打印，建议开启；参数3：OAID获取成功后回调
                        //获取OAID接口是同步的，返回结果可判断具体错误码；
                        switch (result) {
                            case 1008611: //不支持的设备厂商
                                LoggerUtils.e("sdkOAIDInit","异常：不支持的设备厂商");
                                break;
                            case 1008612: //不支持的设备
                                LoggerUtils.e("sdkOAIDInit","异常：不支持的设备");
                                break;
                            case 1008613: //加载配置文件出错
                                LoggerUtils.e("sdkOAIDInit","异常：加载配置文件出错");
                                break;
                            case 1008614: //获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程
                                LoggerUtils.e("sdkOAIDInit","异常：获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
                                break;
                            case 1008615: //反射调用出错
                                LoggerUtils.e("sdkOAIDInit","异常：反射调用出错");
                                break;
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Builds a fresh Retrofit client and KLWSDKApi proxy on every call, overwriting the static
     * fields. It then sends device, game, channel, platform code and role data in one getSyncRole
     * request, which runs on the IO scheduler and delivers its result on the main thread.
     */
    public void sdkGameRoleInfo(final Context context, String serverId, String serverName, String roleId, String roleName, String roleLevel, int checkState, int createTime) {

        retrofit = new Retrofit.Builder()
                .baseUrl("https://sdk.gameplatform.example")//设置网络请求的BaseUrl地址（此处可在Api内设置活动路由前的URL，这样确保了Api的简洁性）
                .addConverterFactory(GsonConverterFactory.create(new Gson())) //设置数据解析器
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()) //设置网络请求适配器，使其支持RxJava与RxAndroid
                .build();
        klwsdkApi = retrofit.create(KLWSDKApi.class);//将KLWSDKApi配置到Retrofit类型的变量

        //该事件为发送方，（主线程中调用另开了IO线程调用，完成结果回调在主线程）
        rx.Observable<BaseBody> syncRoleObservable = klwsdkApi.getSyncRole(KSDKMsgUtil.getDeviceId(context), "2", KSDKMsgUtil.getGameId(context), KSDKMsgUtil.getChlId(context), KsdkActiveCodeMsg.PLATFORM_CODE, serverId, serverName, roleId, roleName, roleLevel, checkState, createTime, KSDKMsgUtil.getDeviceTime(context));

        //接收方
        syncRoleObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseBody>() {
            // Only a non-null body with code 200 is logged; other codes are dropped, and nothing
            // is passed back to the caller.
            @Override
            public void onNext(BaseBody baseBean) {
                //请求成功后的返回
                if (baseBean != null && baseBean.getCode() == 200) {
                    LoggerUtils.i("sdkGameRoleInfo", baseBean.toString());
                }
            }

            @Override
            public void onCompleted() {

            }

            // Request and parsing errors end here and are not reported.
            @Override
            public void onError(Throwable e) {

            }

        });
    }

}
