package com.drarefen.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.drarefen.sdk.entry.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The account file shared on the SD card (a sealed JSON list of {name, phone}, newest first), so
 * that other games of the SDK offer the same accounts; passwords stay in the app's own UserDataBase.
 */
public class UserFileUtil {
	private final String path;

	private UserFileUtil(String path) {
		this.path = path;
	}

	public static UserFileUtil getInstance(String path) {
		return new UserFileUtil(path);
	}

	/** Puts the account first, replacing an entry of the same name. */
	public void saveUser(UserInfo user, Context context) {
		if (user == null || TextUtils.isEmpty(user.getUserName())) {
			return;
		}
		ArrayList<UserInfo> users = getUsers();
		JSONArray array = new JSONArray();
		try {
			array.put(toJson(user));
			for (UserInfo old : users) {
				if (!user.getUserName().equals(old.getUserName())) {
					array.put(toJson(old));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		FileUtil.writeString(array.toString(), path);
	}

	/** The newest account, or null. */
	public UserInfo getUser(Context context) {
		ArrayList<UserInfo> users = getUsers();
		return users.isEmpty() ? null : users.get(0);
	}

	public UserInfo getUserNew(Context context) {
		return getUser(context);
	}

	public ArrayList<UserInfo> getUsers() {
		ArrayList<UserInfo> users = new ArrayList<UserInfo>();
		String text = FileUtil.readString(path);
		if (TextUtils.isEmpty(text)) {
			return users;
		}
		try {
			JSONArray array = new JSONArray(text);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				UserInfo user = new UserInfo(o.optString("name"), o.optString("password"));
				user.setPhone(o.optString("phone"));
				users.add(user);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return users;
	}

	private static JSONObject toJson(UserInfo user) throws Exception {
		return new JSONObject().put("name", user.getUserName()).put("phone", user.getPhone());
	}
}
