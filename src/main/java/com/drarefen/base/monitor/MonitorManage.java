/*
 * Loads the collector classes named in the manifest and relays each SDK event to them. collectInit
 * must run first: it rebuilds the listener list from the "module_collect_name" meta-data,
 * instantiates each class by reflection and calls initMonitor on each one. The other public
 * methods then loop over that list in manifest order. Before collectInit, or when the meta-data is
 * empty, every relay call does nothing.
 */
package com.drarefen.base.monitor;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.drarefen.base.common.utils.misc.ManifestUtil;

import java.util.ArrayList;

/**
 * 数据采集管理类
 */
public class MonitorManage {

    /**
     * Prefix for module names starting with ".", e.g. ".TTCollect" becomes
     * "com.drarefen.base.monitor.TTCollect".
     */
    private static final String DEFAULT_PKG_NAME = "com.drarefen.base.monitor";
    private static MonitorManage instance;

    /**
     * 数据采集监听类列表
     */
    private ArrayList<MonitorListener> listenerArrayList = new ArrayList<>();

    private MonitorManage() {
    }

    public static MonitorManage getInstance() {
        if (instance == null) {
            synchronized (MonitorManage.class) {
                instance = new MonitorManage();
            }
        }
        return instance;
    }

    /**
     * 数据采集初始化
     * @param application
     */
    public void collectInit(Application application,String channelName, String channelVersion){
        // Clearing first means a second call replaces the collectors instead of adding to them;
        // the old instances are dropped without onExit.
        listenerArrayList.clear();

        String moduleNames =  ManifestUtil.getMetaString(application, "module_collect_name");
        if (TextUtils.isEmpty(moduleNames)) {
            return;
        }
        // Entries are not trimmed: ".TTCollect,.KSCollect" yields two collectors, but ".TTCollect,
        // .KSCollect" gives " .KSCollect", which does not start with "." and fails to load. Empty
        // pieces such as the middle of "a,,b" are skipped by the check below.
        String moduleName[] = moduleNames.split(",");
        for (String m : moduleName) {
            if (!TextUtils.isEmpty(m)) {
                Log.d("bqi_sdk", "add a monitor listener:" + m);
                MonitorListener listener = newListenerInstance(m);
                if (listener != null) {
                    listenerArrayList.add(listener);
                }
            }
        }

        // Initialization waits until every name is resolved, so all collectors are in the list
        // before any SDK starts; a name listed twice yields two instances that each receive every
        // event.
        for (MonitorListener monitorListener : listenerArrayList) {
            Log.d("bqi_sdk", "load class:" + monitorListener.getClass());
            monitorListener.initMonitor(application,channelName,channelVersion);
        }

    }

    /**
     * Each relay method calls the listeners in manifest order with no catch, so an exception from
     * one stops the loop and later listeners miss that event.
     */
    public void collectLogin(String loginType,String accountId) {
        for (MonitorListener listener : listenerArrayList) {
            listener.collectLogin(loginType,accountId);
        }
    }
    public void collectRegister(String registerType,String accountId){
        for (MonitorListener listener : listenerArrayList) {
            listener.collectRegister(registerType,accountId);
        }
    }
    public void onResume(Context context){
        for (MonitorListener listener : listenerArrayList) {
            listener.onResume(context);
        }
    }

    public void onPause(Context context){
        for (MonitorListener listener : listenerArrayList) {
            listener.onPause(context);
        }
    }
    public void collectPay(Context context, String productId, String productName, String category, int productNum, String channel, String productUnit, String paymentType, float currencyAmount, boolean sendServer) {
        for (MonitorListener listener : listenerArrayList) {
            listener.collectPay(context,productId, productName, category,productNum, channel, productUnit,paymentType,currencyAmount,sendServer);
        }
    }

    public void collectOrderId( Context context, String orderId, String orderBase64, String displayCurrency, float orderAmount) {
        for (MonitorListener listener : listenerArrayList) {
            listener.collectOrderId(context,orderId, orderBase64, displayCurrency, orderAmount);
        }
    }

    public void onExit(Context context){
        for (MonitorListener listener : listenerArrayList) {
            listener.onExit(context);
        }
    }





    /**
     * Returns null for an empty name, an unknown class, or a class that cannot be instantiated.
     * The last two are logged.
     */
    private MonitorListener newListenerInstance(String className) {
        if (className == null || TextUtils.isEmpty(className)) {
            return null;
        }

        // Names not beginning with "." are used as given and must be fully qualified.
        if (className.startsWith(".")) {
            className = DEFAULT_PKG_NAME + className;
        }
        try {
            Class<?> aClass = Class.forName(className);
            // Class.newInstance needs an accessible no-argument constructor, which each collector
            // in this package has.
            return (MonitorListener) aClass.newInstance();
        } catch (ClassNotFoundException e) {
            Log.e("bqi_sdk", "monitor module not found:" + className, e);
        } catch (InstantiationException | IllegalAccessException e) {
            Log.e("bqi_sdk", "monitor module cannot be created:" + className, e);
        }
        return null;
    }

}
