/*
 * Each method passes the name to GetResouesId.getId with one fixed resource type (id, layout,
 * drawable, style or raw); only that type string differs.
 */
package com.drarefen.sdk.util;

import android.content.Context;

/**
 * 按名称查找本应用包内的资源 id（找不到时为 0），基于 GetResouesId。
 */
public class ResourceUtil {

	public static int getId(Context context, String name) {
		return GetResouesId.getId(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return GetResouesId.getId(context, name, "layout");
	}

	public static int getDrawableId(Context context, String name) {
		return GetResouesId.getId(context, name, "drawable");
	}

	/**
	 * Style ids become Dialog themes, as with DialogHelper's bqi_Dialog.
	 */
	public static int getStyleId(Context context, String name) {
		return GetResouesId.getId(context, name, "style");
	}

	public static int getRaw(Context context, String name) {
		return GetResouesId.getId(context, name, "raw");
	}
}
