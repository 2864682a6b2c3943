/*
 * Starts a payment: reads the order and role fields from the launching Intent, shows a progress
 * dialog, then sends a signed prepare-order request through Retrofit and RxJava. The request runs
 * on an IO thread and its answer arrives on the main thread. A reply with code 200 becomes a
 * BQiPayParams that is passed to BQiSdk.recharge. A non-200 reply or a network error reports
 * KSDK_PAY_FAILURE through Delegate.payCallbackListener. In each of these cases the dialog is
 * dismissed and the activity finishes. payInit needs mctx, set in getLayoutId, and klwsdkApi,
 * built in initViews, to be in place before initData calls it.
 */
package com.brilevik.uipay;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.drarefen.base.shell.proxy.BQiPayParams;
import com.drarefen.base.shell.proxy.BQiSdk;
import com.google.gson.Gson;
import com.brilevik.base.SdkBaseActivity;
import com.brilevik.call.Delegate;
import com.brilevik.config.SDKStatusCode;
import com.brilevik.net.KLWSDKApi;
import com.brilevik.obj.PTPrepareBody;
import com.brilevik.tools.GetMatedata;
import com.brilevik.tools.KSDKMsgUtil;
import com.brilevik.tools.LoggerUtils;
import com.brilevik.tools.SignUtils;
import com.brilevik.ui.dailog.InitProgressDialog;
import com.brilevik.utils.CzUtils;

import java.util.SortedMap;
import java.util.TreeMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 支付
 */
public class KsdkPayInitActivity extends SdkBaseActivity {
    /**
     * Set in getLayoutId and used as the Context for every later lookup, dialog and identifier
     * call.
     */
    private Context mctx;
    private String productName;
    /**
     * Price in yuan; it is sent as is in the request and converted to fen (times 100, rounded) for
     * the recharge parameters.
     */
    private Double productPrice;
    private String serverId,serverName;
    private String cpOrderId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String notifyUrl;
    private String extendParams;
    private int roleCreateTime;

    /**
     * Created in initData; dismissed on the success, failure and error paths, and in onDestroy if
     * it is still showing.
     */
    private InitProgressDialog initProgressDialog = null;


    private Retrofit retrofit;
    private KLWSDKApi klwsdkApi;
    /**
     * Held so that onDestroy can cancel a request that has not answered yet.
     */
    private Subscription subscription;

    @Override
    public int getLayoutId() {
        mctx=this;
        // The layout is looked up by name in this app's package; getIdentifier returns 0 when no
        // such layout exists.
        return getResources().getIdentifier("activity_ksdk_pay_init", "layout", CzUtils.getPackageName(mctx));
    }

    @Override
    public void initViews() {

        // The Gson converter parses the JSON reply into PTPrepareBody, and the RxJava adapter
        // makes getPTPrepare return an Observable that payInit subscribes to.
        retrofit=new Retrofit.Builder().baseUrl("https://gateway.example")
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        klwsdkApi=retrofit.create(KLWSDKApi.class);
    }

    @Override
    public void initData() {
        Intent intent=getIntent();
        productName = intent.getStringExtra("productName");
        // A missing extra yields 0, and the same holds for roleCreateTime below; missing string
        // extras come back null.
        productPrice = intent.getDoubleExtra("productPrice",0);
        serverId=intent.getStringExtra("serverId");
        serverName=intent.getStringExtra("serverName");
        cpOrderId = intent.getStringExtra("cpOrderId");
        roleId = intent.getStringExtra("roleId");
        roleName=intent.getStringExtra("roleName");
        roleLevel = intent.getStringExtra("roleLevel");
        notifyUrl = intent.getStringExtra("notifyUrl");
        extendParams = intent.getStringExtra("extendParams");
        roleCreateTime=intent.getIntExtra("roleCreateTime",0);
        // Dialog width and height are scaled from a 320 dpi baseline, multiplying before the
        // integer division: at 480 dpi this gives 600*480/320 = 900 by 540*480/320 = 810 pixels.
        initProgressDialog=new InitProgressDialog(mctx,600*CzUtils.getScreenDPI(mctx)/320,540*CzUtils.getScreenDPI(mctx)/320);
        initProgressDialog.setAnimation();
        initProgressDialog.show();
        // Called after the dialog is shown, so it stays visible until the reply or error dismisses
        // it.
        payInit();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void processClick(View v) {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The request can still be in flight when the activity is destroyed: its answer is no
        // longer delivered. The dialog is dismissed only while it is showing, so its window does
        // not outlive the activity.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (initProgressDialog!=null&&initProgressDialog.isShowing()){
            initProgressDialog.dismiss();
        }
    }
    public void payInit(){
        String nonceStr= SignUtils.getUUID();
        // A TreeMap orders entries by key; every key here is a String, so the keys compare as
        // strings and the map passed to signForInspiry has a fixed order.
        SortedMap<Object,Object> pt_prepare_param=new TreeMap();
        pt_prepare_param.put("user_id", KSDKMsgUtil.getUserId(mctx));
        pt_prepare_param.put("product_id","");
        pt_prepare_param.put("product_name",productName);
        pt_prepare_param.put("product_desc","");
        pt_prepare_param.put("money",productPrice);
        pt_prepare_param.put("role_id",roleId);
        pt_prepare_param.put("role_name",roleName);
        pt_prepare_param.put("role_level",roleLevel);
        pt_prepare_param.put("cp_bill",cpOrderId);
        pt_prepare_param.put("extension",extendParams);
        pt_prepare_param.put("server_id",serverId);
        pt_prepare_param.put("server_name",serverName);
        pt_prepare_param.put("notify_url",notifyUrl);
        pt_prepare_param.put("gameId", KSDKMsgUtil.getGameId(mctx));
        pt_prepare_param.put("imei",CzUtils.getImei(mctx,"imei1"));
        pt_prepare_param.put("imei_1",CzUtils.getImei(mctx,"imei2"));
        pt_prepare_param.put("androidid",CzUtils.getAndroidId(mctx));
        pt_prepare_param.put("packageId",KSDKMsgUtil.getPkgId(mctx));
        pt_prepare_param.put("channelId",KSDKMsgUtil.getChlId(mctx));
        pt_prepare_param.put("nonceStr",nonceStr);
        pt_prepare_param.put("device","2");
        // The map holds device as the string "2" and partner_id as the integer 3, while the
        // request arguments below pass both as strings.
        pt_prepare_param.put("partner_id",3);

        // The request takes each field as a separate argument, so the values are read again with
        // the same getters used for the map entries.
        String androidId=CzUtils.getAndroidId(mctx);
        String imei=CzUtils.getImei(mctx,"imei1");
        String imei1=CzUtils.getImei(mctx,"imei2");
        String channelId=KSDKMsgUtil.getChlId(mctx);
        String gameId=KSDKMsgUtil.getGameId(mctx);
        String packageId=KSDKMsgUtil.getPkgId(mctx);
        String device="2";
        String partnerId="3";
        String userId=KSDKMsgUtil.getUserId(mctx);
        String productId="";
        String describe="";
        // The map itself is not sent; only this signature, computed from the map and the key from
        // KSDKMsgUtil.getKey, travels with the separate arguments.
        String signStr=SignUtils.signForInspiry(pt_prepare_param, KSDKMsgUtil.getKey(mctx));
        Subscriber<PTPrepareBody> subscriber = new Subscriber<PTPrepareBody>() {
            @Override
            public void onError(Throwable e) {
                // Network or parse failures end up here: the user sees a toast, the game gets
                // KSDK_PAY_FAILURE with the exception message, and the screen closes.
                showToast("请求失败，请检查当前网络！");
                LoggerUtils.i("KLWSDK","预支付接口onError:"+e.toString());
                Delegate.payCallbackListener.callback(SDKStatusCode.KSDK_PAY_FAILURE,e.getMessage());
                initProgressDialog.dismiss();
                finish();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(PTPrepareBody msg) {
                LoggerUtils.i("KLWSDK支付","预支付接口msg="+msg);
                // Only code 200 continues to recharge, and getData() is dereferenced on that path.
                if (msg!=null&&msg.getCode()==200){
                    BQiPayParams payParams = new BQiPayParams();
                    payParams.setBuyNum(1);// 购买的数量
                    payParams.setCallBackUrl(GetMatedata.getMateData(mctx,"klw_dq_notify_url"));//订单通知地址
                    // The order id from the server is used both as the pass-through extension and
                    // as the order number.
                    payParams.setExtension(msg.getData().getOrder_id());//透传参数
                    payParams.setOrderId(msg.getData().getOrder_id());// 订单号
                    payParams.setPartyName("无");// 游戏大区名称
                    // Rounding absorbs floating-point error: 19.99*100 is 1998.999..., which
                    // rounds to 1999 fen, whereas a plain cast would give 1998.
                    payParams.setPer_price((int)Math.round(productPrice*100)); // 价格 单位分
                    payParams.setProductDesc("无");// 购买的物品描述
                    payParams.setProductId("无");// 购买的物品编号
                    payParams.setProductName(productName);// 购买的物品名称
                    payParams.setRatio(10);// 人民币和元宝的比例
                    payParams.setRemainCoinNum(1);// 剩余人民币
                    payParams.setRoleId(roleId);// 角色id
                    // roleLevel must be an integer string; for text such as "Lv10", or for null,
                    // parseInt throws.
                    payParams.setRoleLevel(Integer.parseInt(roleLevel));// 角色等级
                    payParams.setRoleName(roleName);// 角色名称
                    payParams.setServerId(serverId);// 游戏服id
                    payParams.setServerName(serverName);// 游戏服名称
                    payParams.setTime(System.currentTimeMillis());//系统时间
                    // The total is the unit price times the buy count of 1 set above, so it equals
                    // the per-unit price.
                    payParams.setTotalPrice((int)Math.round(productPrice*100) * 1);//商品总价格  单位分
                    payParams.setVip("");
                    // recharge gets this activity as its context; the activity finishes right
                    // after handing over.
                    BQiSdk.getInstance().recharge(KsdkPayInitActivity.this, payParams);
                    initProgressDialog.dismiss();
                    finish();
                }else if (msg!=null){
                    // The server's message is shown to the user and also passed to the game
                    // callback.
                    showToast(msg.getMessage());
                    Delegate.payCallbackListener.callback(SDKStatusCode.KSDK_PAY_FAILURE,msg.getMessage());
                    initProgressDialog.dismiss();
                    finish();
                }
            }
        };


        // subscribeOn moves the request to an IO thread and observeOn brings the callbacks back to
        // the main thread, where they touch the dialog and call finish.
        subscription = klwsdkApi.getPTPrepare(androidId,imei,imei1,channelId,gameId,packageId,nonceStr,device,partnerId
                ,userId,productId,productName,describe,productPrice,roleId,roleName,roleLevel,cpOrderId,extendParams,serverId
                ,serverName,notifyUrl,signStr)
                .subscribeOn(Schedulers.io())//异步
                .observeOn(AndroidSchedulers.mainThread())//主线程进行更新ui
                .subscribe(subscriber);





    }

    /**
     * 当前时间，unix时间戳
     */
    public  int getDatatime(){
        // Milliseconds are divided by 1000 to get whole seconds, e.g. 1,700,000,000,123 ms gives
        // 1,700,000,000.
        long timeStamp = System.currentTimeMillis();
        long unix_timestamp = timeStamp / 1000;
        return (int) unix_timestamp;
    }

    /**
     * 金额元 转 分
     * @param money（元）
     */
    public String getAmount(String money) {
        // "6.5" becomes "650" and "0.01" becomes "1"; text that does not parse as a number leaves
        // amountStr null, so "" is returned.
        String amountStr = null;
        try {
            amountStr=String.valueOf((int)Math.round(Double.parseDouble(money)*100));
        }catch (NumberFormatException e){
        }
        if(amountStr != null) {
            return amountStr;
        }else {
            return "";
        }
    }
}
