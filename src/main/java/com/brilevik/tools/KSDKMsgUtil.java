/*
 * Stores the SDK's identifiers and session values in one private SharedPreferences file and reads
 * them back, with one save and one read method per value. Each save writes a single key and calls
 * commit, which writes to disk synchronously and returns whether the write succeeded. Each read
 * returns a fixed fallback when the key is absent, mostly the empty string, so callers such as the
 * login request send empty values instead of failing when setup has not saved them. Saved values
 * persist across app restarts until overwritten.
 */
package com.brilevik.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * All methods are static and hold no fields of their own; the only shared state is the preferences
 * file named by USERFILE.
 */
public class KSDKMsgUtil {
	
	/**
	 * Every method opens this same file name, so changing it leaves previously saved values
	 * unreadable.
	 */
	public static final String USERFILE = "klwysdkusermsg";
	
	/**
	 * 保存gameId
	 */
	public static boolean saveGameId(Context context, String gameId){
		// MODE_PRIVATE limits the file to this app. Each call takes a fresh editor, so two saves
		// are two separate commits rather than one batch.
		Editor mEditor = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).edit();
		mEditor.putString("ksdkgameid", gameId);
		// commit blocks the calling thread until the write finishes, so each save called on the
		// main thread pays that disk cost.
		return mEditor.commit();
	}

	/**
	 * 读gameId
	 */
	public static String getGameId(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
		// The key must match the one in saveGameId exactly; with the empty-string default, a game
		// id that was never saved reads as "".
		String gameId = mSharedPreferences.getString("ksdkgameid", "");
		// The null branch also returns "", so this getter never hands null to callers.
		if(gameId != null){
			return gameId;
		}else{
			return "";
		}
	}
	
	/**
	 * 保存pkgId
	 */
	public static boolean savePkgId(Context context, String pkgId){
		Editor mEditor = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).edit();
		mEditor.putString("ksdkpkgid", pkgId);
		return mEditor.commit();
	}
	/**
	 * 读pkgId
	 */
	public static String getPkgId(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
		// Same pattern under key ksdkpkgid: a package id that was never saved reads as "".
		String pkgId = mSharedPreferences.getString("ksdkpkgid", "");
		if(pkgId != null){
			return pkgId;
		}else{
			return "";
		}
	}
	
	/**
	 * 保存chlId
	 */
	public static boolean saveChannelId(Context context, String chlId){
		Editor mEditor = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).edit();
		mEditor.putString("ksdkchannelid", chlId);
		return mEditor.commit();
	}


	/**
	 * 读chlId
	 */
	public static String getChlId(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
		// The pair is saveChannelId and getChlId, both on key ksdkchannelid; the result is the
		// saved channel id, or "" when none was saved.
		String chlId = mSharedPreferences.getString("ksdkchannelid", "");
		if(chlId != ""){
			return chlId;
		}else{
			return "";
		}
	}
	
	/**
	 * 保存deviceId
	 */
	public static boolean saveDeviceId(Context context, String deviceId){
		Editor mEditor = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).edit();
		// This key uses the ysdk prefix rather than ksdk, so searching for one prefix will not
		// find every value in the file.
		mEditor.putString("ysdkdeviceid", deviceId);
		return mEditor.commit();
	}


	/**
	 * 读deviceId
	 */
	public static String getDeviceId(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
		// Unlike most getters here the fallback is not empty: with nothing saved, e.g. on a fresh
		// install, this returns "1".
		String deviceId = mSharedPreferences.getString("ysdkdeviceid", null);
		if(deviceId != null){
			return deviceId;
		}else{
			return "1";
		}
	}
	
	
	/**
	 * 保存loginState
	 */
	public static boolean saveLoginState(Context context, String loginstate){
		Editor mEditor = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).edit();
		mEditor.putString("ysdkloginstate", loginstate);
		return mEditor.commit();
	}


	/**
	 * 读loginState
	 */
	public static String getLoginState(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
		// The null default still maps to "", so an explicitly saved "" and a missing value look
		// the same to callers.
		String loginstate = mSharedPreferences.getString("ysdkloginstate", null);
		if(loginstate != null){
			return loginstate;
		}else{
			return "";
		}
	}
	
	/**
	 * 保存openId
	 */
	public static boolean saveOpenId(Context context, String openId){
		Editor mEditor = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).edit();
		mEditor.putString("ysdkopenid", openId);
		return mEditor.commit();
	}


	/**
	 * 读openID
	 */
	public static String getOpenId(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
		// Reads key ysdkopenid; absent means "".
		String openId = mSharedPreferences.getString("ysdkopenid", null);
		if(openId != null){
			return openId;
		}else{
			return "";
		}
	}
	
	/**
	 * 保存openKey
	 */
	public static boolean saveOpenKey(Context context, String openKey){
		Editor mEditor = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).edit();
		mEditor.putString("ysdkopenkey", openKey);
		return mEditor.commit();
	}


	/**
	 * 读openKey
	 */
	public static String getOpenKey(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
		// openKey, pfKey, pf and isPay all follow this shape: a null default that is turned into
		// "" when the key was never written.
		String openKey = mSharedPreferences.getString("ysdkopenkey", null);
		if(openKey != null){
			return openKey;
		}else{
			return "";
		}
	}
	
	/**
	 * 保存pfKey
	 */
	public static boolean savePfKey(Context context, String pfKey){
		Editor mEditor = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).edit();
		mEditor.putString("ysdkpfkey", pfKey);
		return mEditor.commit();
	}


	/**
	 * 读pfKey
	 */
	public static String getPfKey(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
		String pfKey = mSharedPreferences.getString("ysdkpfkey", null);
		if(pfKey != null){
			return pfKey;
		}else{
			return "";
		}
	}
	
	/**
	 * 保存pf
	 */
	public static boolean savePF(Context context, String pf){
		Editor mEditor = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).edit();
		mEditor.putString("ysdkpf", pf);
		return mEditor.commit();
	}


	/**
	 * 读pf
	 */
	public static String getPF(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
		String pf = mSharedPreferences.getString("ysdkpf", null);
		if(pf != null){
			return pf;
		}else{
			return "";
		}
	}
	
	/**
	 * 保存isPay
	 */
	public static boolean saveIsPay(Context context, String isPay){
		Editor mEditor = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).edit();
		mEditor.putString("ysdkispay", isPay);
		return mEditor.commit();
	}


	/**
	 * 读isPay
	 */
	public static String getIsPay(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
		// isPay is kept as text, not a boolean, so an unsaved flag reads as "", not "0" or
		// "false".
		String isPay = mSharedPreferences.getString("ysdkispay", null);
		if(isPay != null){
			return isPay;
		}else{
			return "";
		}
	}
	
	/**
	 * 保存userId
	 */
	public static boolean saveUserId(Context context, String userId){
		Editor mEditor = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).edit();
		// The login flow calls this after a code 200 response, and each later successful login
		// overwrites the previous id.
		mEditor.putString("ysdkuserid", userId);
		return mEditor.commit();
	}


	/**
	 * 读UserId
	 */
	public static String getUserId(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
		String userId = mSharedPreferences.getString("ysdkuserid", null);
		if(userId != null){
			return userId;
		}else{
			return "";
		}
	}
	
	/**
	 * 保存Imei
	 */
	public static boolean saveImei(Context context, String imei){
		Editor mEditor = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).edit();
		mEditor.putString("ksdkimei", imei);
		return mEditor.commit();
	}


	/**
	 * 读Imei
	 */
	public static String getImei(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
		// This stored IMEI under ksdkimei is separate from the IMEI values that the login request
		// reads through CzUtils, so saving here does not change what login sends.
		String imei = mSharedPreferences.getString("ksdkimei", null);
		if(imei != null){
			return imei;
		}else{
			return "";
		}
	}
	
	
	/**
	 * 保存key
	 */
	public static boolean saveKey(Context context, String key){
		Editor mEditor = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).edit();
		// The value saved here is the key that the login request passes to
		// SignUtils.signForInspiry, so it must be saved before login runs.
		mEditor.putString("ksdkkey", key);
		return mEditor.commit();
	}


	/**
	 * 读key
	 */
	public static String getKey(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
		String key = mSharedPreferences.getString("ksdkkey", null);
		if(key != null){
			return key;
		}else{
			return "";
		}
	}
	
	/**
	 * 保存deviceTime
	 */
	public static boolean saveDeviceTime(Context context, int deviceTime){
		Editor mEditor = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).edit();
		// Stored with putInt, so it must be read with getInt; reading ksdkdeviceTime as a string
		// would throw ClassCastException.
		mEditor.putInt("ksdkdeviceTime", deviceTime);
		return mEditor.commit();
	}


	/**
	 * 读deviceTime
	 */
	public static int getDeviceTime(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
		// Returns 0 when nothing was saved.
		int deviceTime = mSharedPreferences.getInt("ksdkdeviceTime", 0);
			return deviceTime;
		
	}
	
	
	/**
	 * 保存configid
	 */
	public static boolean saveConfigId(Context context, String configId){
		Editor mEditor = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).edit();
		// saveConfigId pairs with getConfigid (lowercase i); both use key ksdkconfigid.
		mEditor.putString("ksdkconfigid", configId);
		return mEditor.commit();
	}


	/**
	 * 读configid
	 */
	public static String getConfigid(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
		// A config id that was never saved reads as "".
		String configid = mSharedPreferences.getString("ksdkconfigid", null);
		if(configid != null){
			return configid;
		}else{
			return "";
		}
	}

	/**
	 * 保存AdsSyncStatus
	 */
	public static boolean saveAdsSyncStatus(Context context, int status){
		Editor mEditor = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).edit();
		// Integer value under ksdkadsSyncStatus, so only the int getter below can read it.
		mEditor.putInt("ksdkadsSyncStatus", status);
		return mEditor.commit();
	}


	/**
	 * 读adsSyncStatus
	 */
	public static int getAdsSyncStatus(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
		// The default is 1, not 0, so a status that was never saved reads the same as one saved as
		// 1.
		int status = mSharedPreferences.getInt("ksdkadsSyncStatus", 1);
		return status;
	}
	
	
	/**
	 * 保存OAID
	 */
	public static boolean saveOAID(Context context, String oaid){
		Editor mEditor = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).edit();
		// Key ksdkOaid has an uppercase O, unlike the other keys, so the read must use the
		// identical spelling.
		mEditor.putString("ksdkOaid", oaid);
		return mEditor.commit();
	}


	/**
	 * 读OAID
	 */
	public static String getOAID(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
		// An OAID that was never saved reads as "".
		String oaid = mSharedPreferences.getString("ksdkOaid", null);
		if(oaid != null){
			return oaid;
		}else{
			return "";
		}
	}
}
