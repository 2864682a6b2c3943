/*
 * Chooses, once at construction, which of two reflective proxies fetches the device ids, by
 * checking which listener interface class resolves. Each getDeviceIds call is then forwarded to
 * that proxy. A fresh proxy is built per call with the stored updater and class loader, and
 * results reach the updater only through onIdsAvalid. When no candidate resolved, the updater is
 * told at once that ids are unsupported, with all three ids null.
 */
package com.drarefen.base.common.utils.misc;

import android.content.Context;
import android.text.TextUtils;

public class MiitHelperManager {
    private String iIdentifierListenerCls = "";
    private AppIdsUpdater _listener;
    private ClassLoader loader;

    /**
     * Checked in order, so the first entry wins if both resolve.
     */
    String[] cls = new String[]{"com.bun.supplier.IIdentifierListener", "com.bun.miitmdid.core.IIdentifierListener"};

    public MiitHelperManager(AppIdsUpdater listener, ClassLoader loader) {
        _listener = listener;
        this.loader = loader;
        // Pick the first listener interface present, which tells the MSA SDK version in use
        for (String s : cls) {
            try {
                Class.forName(s);
                iIdentifierListenerCls = s;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                continue;
            }
            break;
        }
    }

    public void getDeviceIds(Context context) {
        if (!TextUtils.isEmpty(iIdentifierListenerCls)) {
            if ("com.bun.supplier.IIdentifierListener".equals(iIdentifierListenerCls)) {
                MiitHelperProxy1_0_13 mi = new MiitHelperProxy1_0_13(_listener, loader);
                mi.getDeviceIds(context);
            } else {
                MiitHelperProxy1 mi = new MiitHelperProxy1(_listener, loader);
                mi.getDeviceIds(context);
            }
        } else {
            _listener.onIdsAvalid(false, null, null, null);
        }
    }


    public interface AppIdsUpdater {
        void onIdsAvalid(boolean support, String oaid, String vaid, String aaid);
    }
}
