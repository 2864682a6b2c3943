package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.supplier.IdSupplier;

import java.util.UUID;

/**
 * Stand-in for the MSA OAID SDK. A real device answers from the maker's id service; this stand-in
 * plays that device: it creates random ids once, keeps them in the device's own preferences file
 * and hands them to the listener synchronously. InitSdk returns 0 on success, as the SDK does.
 */
public class MdidSdk {
    private final boolean log;

    public MdidSdk() {
        this(false);
    }

    public MdidSdk(boolean log) {
        this.log = log;
    }

    public int InitSdk(Context context, IIdentifierListener listener) {
        if (context == null || listener == null) {
            return 1008615;
        }
        SharedPreferences device = context.getSharedPreferences("msa_device_ids", Context.MODE_PRIVATE);
        final String oaid = id(device, "oaid");
        final String vaid = id(device, "vaid");
        final String aaid = id(device, "aaid");
        if (log) {
            android.util.Log.d("MdidSdk", "oaid:" + oaid);
        }
        listener.OnSupport(true, new Supplier(oaid, vaid, aaid));
        return 0;
    }

    /**
     * Public, so that callers reading the ids by reflection may invoke its methods.
     */
    public static class Supplier implements IdSupplier {
        private final String oaid, vaid, aaid;

        Supplier(String oaid, String vaid, String aaid) {
            this.oaid = oaid;
            this.vaid = vaid;
            this.aaid = aaid;
        }

        public boolean isSupported() {
            return true;
        }

        public String getOAID() {
            return oaid;
        }

        public String getVAID() {
            return vaid;
        }

        public String getAAID() {
            return aaid;
        }

        public void shutDown() {
        }
    }

    private static String id(SharedPreferences device, String key) {
        String value = device.getString(key, null);
        if (value == null) {
            value = UUID.randomUUID().toString().replace("-", "");
            device.edit().putString(key, value).apply();
        }
        return value;
    }
}
