package com.drarefen.sdk.util;

import android.content.Context;

import org.json.JSONObject;

/**
 * The statistics sent by the log timer, read from the counters the screens keep in SpUtils:
 * log2_&lt;n&gt; (login and register steps, LoginActivity.recordLog) and log_0_0 / log_0_1
 * (floating-ball taps without / with the red dot). Each is reset once the server took it.
 */
public class LogUtil {
	private static final String[] FLOAT_KEYS = {"log_0_0", "log_0_1"};
	private static final String[] LOGIN_REGISTER_KEYS = {"log2_1", "log2_2", "log2_3", "log2_4", "log2_5", "log2_6", "log2_7", "log2_8"};

	/** The menus record no counters, so there is no menu log to send. */
	public static String getMenuLog(Context context) {
		return "";
	}

	public static void resetMenulog(Context context) {
	}

	/** {"log_0_0":n,"log_0_1":n}, or "" when no tap was counted. */
	public static String generateFloatViewLog(boolean firstSend, Context context) {
		return generate(context, FLOAT_KEYS);
	}

	public static void resetFloatViewLog(Context context) {
		reset(context, FLOAT_KEYS);
	}

	/** {"log2_1":n,...}, or "" when no step was counted. */
	public static String generateLoginRegisterLog(Context context) {
		return generate(context, LOGIN_REGISTER_KEYS);
	}

	public static void resetLoginRegisterLog(Context context) {
		reset(context, LOGIN_REGISTER_KEYS);
	}

	private static String generate(Context context, String[] keys) {
		JSONObject log = new JSONObject();
		try {
			for (String key : keys) {
				int count = SpUtils.getIntValue(context, key);
				if (count > 0) {
					log.put(key, count);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return log.length() == 0 ? "" : log.toString();
	}

	private static void reset(Context context, String[] keys) {
		for (String key : keys) {
			SpUtils.setIntValue(context, key, 0);
		}
	}
}
