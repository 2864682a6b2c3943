package com.kwai.monitor.oaid;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.supplier.IdSupplier;
import com.kwai.monitor.info.TurboSdkInfo;

/**
 * Stand-in for Kuaishou's Turbo attribution SDK (not served by any registry): reads the device's
 * OAID through the MSA SDK (here its stand-in), or null when it cannot.
 */
public class OaidHelper {

    public static String getOAID() {
        if (TurboSdkInfo.getContext() == null) {
            return null;
        }
        final String[] oaid = new String[1];
        new MdidSdk().InitSdk(TurboSdkInfo.getContext(), new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                oaid[0] = isSupport && supplier != null ? supplier.getOAID() : null;
            }
        });
        return oaid[0];
    }
}
