/*
 * Runs the SDK start-up screen. It is a full-screen, empty activity that shows a spinning progress
 * dialog, checks connectivity and then sends a signed init request through a Retrofit/RxJava API.
 * When offline it waits three seconds and opens a retry dialog. On a 200 response it hands off to
 * BQiSdk login and finishes, and on other failures it shows a toast and finishes. Results reach
 * the UI thread either through the Rx main-thread scheduler or through the handler's message codes
 * 0 and 1, and the static instance lets the retry dialog call back into this activity.
 */
package com.brilevik.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drarefen.base.shell.proxy.BQiSdk;
import com.google.gson.Gson;
import com.brilevik.call.KLWDQSDKManager;
import com.brilevik.net.KLWSDKApi;
import com.brilevik.obj.BaseBody;
import com.brilevik.tools.KSDKMsgUtil;
import com.brilevik.tools.LoggerUtils;
import com.brilevik.tools.SignUtils;
import com.brilevik.tools.SystemUtil;
import com.brilevik.ui.dailog.InitProgressDialog;
import com.brilevik.ui.dailog.KsdkNetMessageDialog;
import com.brilevik.utils.CzUtils;

import java.util.SortedMap;
import java.util.TreeMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class KsdkInitActivity extends Activity {
    private KLWSDKApi klwsdkApi;
    private RelativeLayout layout;
    private Context mctx;
    private Retrofit retrofit;
    /**
     * Set in onCreate and cleared in onDestroy; KsdkNetMessageDialog reaches the live activity
     * through it to finish or retry.
     */
    public static KsdkInitActivity instance=null;
    /**
     * Created anew on every init call, so a retry replaces the earlier reference, and each exit
     * path dismisses whichever dialog is current.
     */
    private InitProgressDialog initProgressDialog=null;
    /**
     * Returns the activity registered by onCreate; only when none is registered does it construct
     * one directly.
     */
    public static KsdkInitActivity getInstance() {
        if (instance==null){
            instance=new KsdkInitActivity();
        }
        return instance;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initViews so that init, and any dialog it opens, can already find this
        // activity through instance.
        instance = this;
        mctx=this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        layout=new RelativeLayout(this);
        setContentView(layout);
        initViews();
    }

    public void initViews(){
        // Gson converts responses into BaseBody, and the RxJava adapter makes getInit return an
        // Observable, which init subscribes to.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://sdk.example")
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        klwsdkApi=retrofit.create(KLWSDKApi.class);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared first so the retry dialog no longer reaches a destroyed activity; the progress
        // dialog is dismissed only if still showing, since the result paths may already have
        // closed it.
        instance = null;
        if (initProgressDialog!=null&&initProgressDialog.isShowing()){
            initProgressDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches return false and super is never called, so the back key, like every other
        // key, gets no handling from this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return false;
    }

    /**
     * Bound to the looper of the thread that constructs the activity. Code 0, sent after the
     * offline wait, opens the retry dialog. Code 1, sent after a 200 response, starts login on the
     * activity from KLWDQSDKManager, closes the progress dialog and finishes this screen.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showNetMessage(mctx);
                    break;
                case 1:
                    BQiSdk.getInstance().login(KLWDQSDKManager.getActivity());
                    initProgressDialog.dismiss();
                    KsdkInitActivity.this.finish();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 网络请求失败弹窗
     * @param context
     */
    public void showNetMessage(final Context context){
        // Called with "退出" as the positive label and "重试" as the negative one;
        // KsdkNetMessageDialog maps those buttons to finishing this activity and calling init
        // again.
        KsdkNetMessageDialog netMessageDialog=new KsdkNetMessageDialog(context,"网络连接失败,是否重试?","退出","重试");
        netMessageDialog.show();
    }
    /**
     * 初始化sdk
     */
    public void init(){
        //加载等待提示框
        initProgressDialog = new InitProgressDialog(mctx,600*CzUtils.getScreenDPI(mctx)/320,540 * CzUtils.getScreenDPI(mctx) / 320);
        // Dialog sizes scale by getScreenDPI/320 in integer arithmetic: with a value of 480 the
        // window is 600*480/320 = 900 by 540*480/320 = 810. The rotation is attached before show
        // so it runs once the dialog is visible.
        initProgressDialog.setAnimation();
        initProgressDialog.show();
        //判断网络是否可用
        if (!CzUtils.isConnect(mctx)) {
            // On the offline path a background thread waits 3000 ms, dismisses the progress
            // dialog, then posts code 0 so the retry dialog opens on the handler's thread. The
            // return below skips the request.
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                        initProgressDialog.dismiss();
                        Message msg = Message.obtain();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }.start();
            return;
        }

        // One nonce goes both into the signed map and into the request arguments, so the signature
        // and the sent value agree.
        final String nonceStr=SignUtils.getUUID();
        // TreeMap keeps keys sorted, so signForInspiry sees the same key order whatever the
        // insertion order. The map is used only for signing; the same values go to getInit one by
        // one.
        SortedMap<String,Object> init_params=new TreeMap<>();
        init_params.put("sdkVersion","1");
        init_params.put("gameId", KSDKMsgUtil.getGameId(mctx));
        init_params.put("packageId",KSDKMsgUtil.getPkgId(mctx));
        init_params.put("channelId",KSDKMsgUtil.getChlId(mctx));
        init_params.put("platformCode","klwbuy");
        init_params.put("nonceStr",nonceStr);
        init_params.put("imei",CzUtils.getImei(mctx,"imei1"));
        init_params.put("imei_1",CzUtils.getImei(mctx,"imei2"));
        init_params.put("androidid",CzUtils.getAndroidId(mctx));
        // Stored as the int 3 here but sent as the string "3" in getInit.
        init_params.put("partner_id",3);

        SortedMap<String,Object> mobileDetails=new TreeMap<>();
        mobileDetails.put("device_brand",SystemUtil.getDeviceBrand());
        mobileDetails.put("device_model",SystemUtil.getSystemModel());
        mobileDetails.put("os_api",SystemUtil.getSystemApi());
        mobileDetails.put("os_version",SystemUtil.getSystemVersion());
        // AbstractMap.toString renders the sorted details as "{device_brand=..., device_model=...,
        // os_api=..., os_version=...}", and that same string is both signed and sent.
        init_params.put("mobileDetails",mobileDetails.toString());


        // Subscribes on the IO scheduler and delivers callbacks on the Android main thread, so the
        // subscriber can touch dialogs and toasts directly. The last argument is the signature
        // over init_params, made with the key from KSDKMsgUtil.getKey.
        klwsdkApi.getInit(CzUtils.getAndroidId(mctx), KSDKMsgUtil.getChlId(mctx), KSDKMsgUtil.getGameId(mctx),
                CzUtils.getImei(mctx,"imei1"),CzUtils.getImei(mctx,"imei2"),
                mobileDetails.toString(),nonceStr, KSDKMsgUtil.getPkgId(mctx),"3","klwbuy",
                "1", SignUtils.signForInspiry(init_params,KSDKMsgUtil.getKey(mctx)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport or conversion failure ends the screen after a toast and
                        // offers no retry, unlike the offline check above.
                        Toast.makeText(mctx,"请求失败，请检查当前网络！",Toast.LENGTH_SHORT).show();
                        LoggerUtils.i("KLWSDK","初始化onError:"+e.toString());
                        initProgressDialog.dismiss();
                        KsdkInitActivity.this.finish();

                    }

                    @Override
                    public void onNext(BaseBody baseBody) {
                        // Only code 200 proceeds to login via message 1. Any other code shows the
                        // server's message and finishes. A null body matches neither branch and
                        // leaves the progress dialog showing.
                        if (baseBody!=null&&baseBody.getCode()==200){
                            LoggerUtils.i("KLWSDK","初始化成功toString="+baseBody.toString());
                            Message msg = Message.obtain();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }else if (baseBody!=null){
                            LoggerUtils.i("KLWSDK","初始化失败toString="+baseBody.toString());
                            Toast.makeText(mctx,baseBody.getMessage(),Toast.LENGTH_SHORT).show();
                            initProgressDialog.dismiss();
                            KsdkInitActivity.this.finish();
                        }
                    }
                });
    }
}
