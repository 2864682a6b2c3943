/*
 * Resolves resource ids by name and type in the context's own package, and finds a child view by
 * such an id.
 */
package com.drarefen.sdk.util;

import android.content.Context;
import android.view.View;

public class GetResouesId {

	public static int getId(Context context, String name, String type){
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
	
	public static View getView(View view, Context context, String name, String type){
		return view.findViewById(getId(context, name, type));
	}
}
