/*
 * Saves one string in the base preferences file; apply returns before the write reaches disk.
 */
package com.drarefen.base.common.utils.misc;

import android.content.Context;

public class SharePreferencesUtil {
    private static final String NAME = "bqi_base_sp";

    public static void setString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
