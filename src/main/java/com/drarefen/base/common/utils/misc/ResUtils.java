/*
 * Resolves resource ids by name and type through GetResouesId, using a context stored statically
 * by init. The singleton has no state of its own, so lookups before init pass a null context.
 */
package com.drarefen.base.common.utils.misc;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.drarefen.sdk.util.GetResouesId;

/**
 * 按名称查找资源 id, 需先在 Application 中 init
 */
public class ResUtils {
    private static volatile ResUtils instance;
    private static Context context;

    public static void init(Context ctx) {
        // Keeps the application context, so no activity is held.
        context = ctx.getApplicationContext();
    }

    public static ResUtils getInstance() {
        if (instance == null) {
            synchronized (ResUtils.class) {
                if (instance == null) {
                    instance = new ResUtils();
                }
            }
        }
        return instance;
    }

    public int getLayoutResByName(String name) {
        return GetResouesId.getId(context, name, "layout");
    }

    public int getIdResByName(String name) {
        return GetResouesId.getId(context, name, "id");
    }

    public int getStyleResIDByName(String name) {
        return GetResouesId.getId(context, name, "style");
    }

    /**
     * 资源不存在时返回 null
     */
    public Drawable getDrawable(String name) {
        int id = GetResouesId.getId(context, name, "drawable");
        // Id 0 is never a valid resource, so it marks a missing drawable.
        return id == 0 ? null : context.getResources().getDrawable(id);
    }
}
