/*
 * Builds encrypted request URLs for the game platform's init, account, real-name, charge-check and
 * logging endpoints, sends some of them itself, and loads remote images into views. Each builder
 * fills a JSONObject with its own fields plus the shared device fields from getCommonsdkParms. It
 * encrypts that JSON with a key derived from the current Unix second, then puts ct, ac, p and ts
 * into a query string through getUrl or getLogUrl. Some builders return the URL to the caller,
 * some send it through runThread, which calls back on the Handler's thread, and the log senders
 * block on doRequest. init must run first because it stores the static ids that every payload
 * reads, and replies are decrypted with a key derived the same way from the ts they carry.
 */
package com.drarefen.sdk.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.drarefen.base.common.utils.EmulatorCheck;
import com.drarefen.base.common.utils.misc.DevicesUtils;
import com.drarefen.base.common.utils.misc.FLogger;
import com.drarefen.base.common.utils.misc.ManifestUtil;
import com.drarefen.base.common.utils.misc.PhoneInfo;
import com.drarefen.sdk.BQiService;
import com.drarefen.sdk.db.UserDataBase;
import com.drarefen.base.common.utils.misc.ThreadManager;
import com.drarefen.sdk.entry.Session;
import com.drarefen.sdk.entry.User;
import com.drarefen.sdk.entry.UserInfo;
import com.drarefen.sdk.util.EncoderUtil;
import com.drarefen.base.common.utils.encode.Encryption;
import com.drarefen.sdk.util.FileUtil;
import com.drarefen.sdk.util.LogUtil;
import com.drarefen.base.monitor.utils.Logger;
import com.drarefen.sdk.util.PhoneInfoUtil;
import com.drarefen.sdk.util.SpUtils;
import com.drarefen.sdk.util.StrUtil;
import com.drarefen.sdk.util.UserFileUtil;
import com.drarefen.sdk.util.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide request builder and HTTP helper, reached through getInstance; every
 * payload-building method shares the static ids set by init and the device lookups cached by
 * getRealParm.
 */
public class ApiClient {
    /**
     * Used for preferences, connectivity checks, resources, the user database and the external
     * user file; it is the context passed to the first getInstance call.
     */
    protected Context mContext;
    
    /**
     * Bitmap cache keyed by image URL, shared by the background download tasks and the Handlers
     * that apply images; it is synchronized because both sides read and write it, and the shown
     * code never removes entries.
     */
    Map<String, Bitmap> mapBitmaps = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    
    /**
     * Lazily created singleton; a later getInstance call with a different Context still returns
     * the instance built with the first one.
     */
    private static ApiClient appClient = null;
    
    /**
     * Set by init and read by getCommonsdkParms and getWebviewCommonsdkParms; until init runs they
     * are null, and org.json drops a key whose value is null, so package_id and game_id would be
     * missing from payloads.
     */
    protected static String fromId;
    protected static String gameId;
    /**
     * Sent as game_name by getWebviewCommonsdkParms; the shown code never assigns it.
     */
    protected static String gameName;
    
    /**
     * Protected, so instances come from getInstance or a subclass; the constructor only stores the
     * Context.
     */
    protected ApiClient(Context context) {
        super();
        mContext = context;
    }

    /**
     * Unsynchronized check-then-create: the first caller's Context becomes the permanent mContext.
     */
    public static ApiClient getInstance(Context context) {
        if (appClient == null){
            appClient = new ApiClient(context);
        }
        return appClient;
    }
    
    /**
     * Adds the device and app fields that every encrypted payload carries, writing into the
     * caller's object so they sit beside the endpoint-specific fields. A JSONException stops at
     * the failing put, so any fields after it are left out.
     */
    public void getCommonsdkParms(JSONObject p) {
        try {
            // package_id and game_id come from the static fields init set; imei, mac, device,
            // screen and model go through getRealParm, so after the first call they come from
            // secure preferences rather than fresh system lookups.
            p.put("package_id", fromId);
            p.put("game_id", gameId);
            p.put("imei", getRealParm("imei"));
            p.put("mac", getRealParm("mac"));
            p.put("device", getRealParm("device"));
            p.put("screen", getRealParm("screen"));
            p.put("model", getRealParm("model"));
            // Fixed platform code and, further down, a fixed version string; the server receives
            // these same values for every request.
            p.put("platform", "2");
            p.put("system", PhoneInfoUtil.getPhoneSystem());
            p.put("system_language", Locale.getDefault().getLanguage());
            p.put("net", PhoneInfoUtil.getNet(mContext));
            p.put("operator", PhoneInfoUtil.getOper(mContext));
            p.put("location", PhoneInfoUtil.getLocation(mContext));
            p.put("game_version", ManifestUtil.getVersionName(mContext));
            // Emulator, root, QEMU, CPU, x86, light-sensor, static-binary and ABI fields are
            // recomputed on each call. Several of these keys end in a colon, and the colon is part
            // of the key the server sees.
            p.put("simulator", PhoneInfo.getInstance(mContext).isEmulator);
            p.put("isroot", PhoneInfo.getInstance(mContext).isRoot);
            p.put("is_qemu:", EmulatorCheck.pingQemu() + "");
            p.put("cpuinfo:", DevicesUtils.getSimpleCpuInfo());
            // Boolean checks are sent as the strings "1" or "0" rather than JSON booleans.
            p.put("has_x86:", EmulatorCheck.checkX86() ? "1" : "0");//0 没有  1 有
            p.put("has_lightsensor:", DevicesUtils.hasLightSensorManager(mContext) ? "1" : "0");//无 0  有 1
            p.put("has_bin:", EmulatorCheck.checkStaticBin() ? "1" : "0");//0 无 有是1
            p.put("abis:",PhoneInfo.getInstance(mContext).abi);
            p.put("version", "2.3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Fills the smaller field set used for web views: fixed channel values plus the game name and
     * the two ids stored by init.
     */
    public void getWebviewCommonsdkParms(JSONObject p) {
        try {
            p.put("channel", "daqian");
            p.put("channel_id", "0");
            p.put("game_name", gameName);
            p.put("package_id", fromId);
            p.put("pf_game_id", gameId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Resolves one device field with caching: a stored value is returned before any system lookup
     * runs, and a newly computed value is written back so later calls reuse it.
     */
    private String getRealParm(String type) {
        // For "device" the value saved by FileUtil is checked before preferences, so a device code
        // kept in that file wins over the preference copy.
        if ("device".equals(type)) {
            String utmaInfo = FileUtil.getUtmaInfo(mContext);
            if (!TextUtils.isEmpty(utmaInfo)) {
                return utmaInfo;
            }
        }
        
        // Any type with a non-empty stored value returns here; the lookups below run only on a
        // cache miss.
        String result = SpUtils.getSecureStringValue(mContext, type);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        
        // A type outside the five handled names keeps the empty or null preference value, and that
        // value is stored back unchanged.
        if ("imei".equals(type)) {
            result = PhoneInfoUtil.getImeiCode(mContext);
        } else if ("mac".equals(type)) {
            result = PhoneInfoUtil.getMacAddress(mContext);
        } else if ("device".equals(type)) {
            // A newly generated device code is also saved through FileUtil, so the first branch of
            // this method finds it next time.
            result = PhoneInfoUtil.getDeviceCode(mContext);
            FileUtil.saveUtmaInfo(mContext, result);
        } else if ("screen".equals(type)) {
            result = PhoneInfoUtil.getDisplay(mContext);
        } else if ("model".equals(type)) {
            result = PhoneInfoUtil.getPhoneType();
            // Models longer than 20 characters are cut to their first 19: a 25-character model
            // string is sent as characters 0 to 18.
            if (result != null && result.length() > 20) {
                result = result.substring(0, 19);
            }
        }

        // The computed value is persisted before it is returned, so the lookup above runs once per
        // type until preferences are cleared.
        SpUtils.setSecureStringValue(mContext, type, result);
        return result;
    }
    
    /**
     * Stores the two ids in static fields for all later requests, then builds the encrypted init
     * URL from the common device fields alone.
     */
    public String init(String fromId, String gameId) {
        ApiClient.fromId = fromId;
        ApiClient.gameId = gameId;
        JSONObject j = new JSONObject();
        // Unix time in whole seconds as a decimal string; for example, 12345678 ms gives "12345".
        // The same string is sent in clear as ts so the server can derive the same key.
        String ts = System.currentTimeMillis() / 1000 + "";
        // Key derivation shared by every builder: MD5 of the ts string, concatenated with itself,
        // then passed through StrUtil.getEvenStr; decryptResponseResult applies the same steps to
        // a reply's ts.
        String keyInit = EncoderUtil.encodeByMD5(ts);
        keyInit += keyInit;
        keyInit = StrUtil.getEvenStr(keyInit);

        getCommonsdkParms(j);
        Logger.d("init params: " + j.toString());
        
        // Only the JSON payload is encrypted; ct, ts and the version fields stay readable in the
        // query string.
        String encrypt = Encryption.encrypt(j.toString(), keyInit);
        HashMap<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("ct", "init");
        requestMap.put("p", encrypt);
        requestMap.put("ts", ts);
        // Adds versionName and versionCode to the query string, reporting whether the companion
        // charge package is installed.
        getChargeVersion(requestMap);
        String urlStr = getUrl(requestMap);
        Logger.d("init url: " + urlStr);
        return urlStr;
    }
    
    /**
     * Uses the installed companion package's version name and code when it is present and its name
     * is non-empty, and otherwise sends versionCode "1" and versionName "1.0".
     */
    private void getChargeVersion(HashMap<String, String> requestMap) {
        if (Utils.isPackageInstalled(mContext,"cn.bqi.charge.widget")) {
            String utilsString[]= Utils.getNameCode(mContext,"cn.bqi.charge.widget");
            // Index 0 holds the version name and index 1 the code; a null array or an empty name
            // falls back to the defaults.
            if(utilsString!=null&&!TextUtils.isEmpty(utilsString[0])){
                requestMap.put("versionName", utilsString[0]);
                requestMap.put("versionCode", utilsString[1]);
            }else{
                requestMap.put("versionCode", "1");
                requestMap.put("versionName", "1.0");
            }
        }else{
            requestMap.put("versionCode", "1");
            requestMap.put("versionName", "1.0");
        }
    }
    
    /**
     * 更新红点状态 
     * @param callback
     */
    public void redDotUpdate(final Context context, final RedDotUpdateCallback callback) {
        // Bound to the main looper, so the callback runs on the UI thread no matter which thread
        // called redDotUpdate.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String result = (String) msg.obj;
                FLogger.e("bqi_sdk_dot", result);
                if (callback != null) {
                    if (!TextUtils.isEmpty(result)) {
                        boolean isWikiUpdate = false;
                        boolean isPackageUpdate = false;
                        try {
                            // The reply is an object keyed by game id, whose entry holds "tweet"
                            // and "package" timestamps. Both getLong calls run before any
                            // comparison, so a missing key throws before any flag is set and the
                            // callback receives false, false.
                            JSONObject jsonObject = new JSONObject(result).getJSONObject(gameId);
                            FLogger.e("bqi_sdk_dot", jsonObject+"---aaa");
                            long latestTweetTime = jsonObject.getLong("tweet");
                            long latestPackageTime = jsonObject.getLong("package");

                            long tweetTime = SpUtils.getLongValue(context, "tweet_time");
                            long packageTime = SpUtils.getLongValue(context, "package_time");

                            // A timestamp counts as new only if it is strictly greater than the
                            // stored one. Stored 100 and server 150 sets the flag, stores 150 and
                            // marks tweet_show; a second call that also gets 150 reports no
                            // update.
                            if (latestTweetTime > tweetTime) {
                                isWikiUpdate = true;
                                SpUtils.setLongValue(context, "tweet_time", latestTweetTime);
                                SpUtils.setBooleanValue(context, "tweet_show", true);
                            }
                            // The package timestamp is tracked the same way, through package_time
                            // and package_show, independently of the tweet timestamp.
                            if (latestPackageTime > packageTime) {
                                isPackageUpdate = true;
                                SpUtils.setLongValue(context, "package_time", latestPackageTime);
                                SpUtils.setBooleanValue(context, "package_show", true);
                            }
                            callback.onFinish(isWikiUpdate, isPackageUpdate);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onFinish(isWikiUpdate, isPackageUpdate);
                        }
                    } else {
                        // An empty body, caused by no network, a failed request or a read error,
                        // reports no updates.
                        callback.onFinish(false, false);
                    }
                }
            }
        };
        // The fetch runs on the shared thread pool because doRequest blocks on network I/O and on
        // retry sleeps.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String url = "https://files.gamesdk.example/sdk/update.json";
                Logger.d("red dot update url:" + url);
                // Uses the GET overload of doRequest; readJsonData turns a null stream into "".
                String resultStream = readJsonData(doRequest(url));
                if (TextUtils.isEmpty(resultStream)) {
                    resultStream = "";
                }
                Logger.d("red dot update response result:" + resultStream);
                Message msg = new Message();
                msg.obj = resultStream;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 注册接口
     * @param userName
     * @param password
     * @return
     */
    public String register(String userName, String password) {
        // Account-and-password registration: mode 0 with no mobile fields and no real-name fields.
        return register(0, userName, password, "", "", "", "", false, "", "");
    }
    
    /**
     * 注册接口
     * @param mobile  
     * @param code
     * @return
     */
    public String register(String mobile, String code, String code_sign, String code_timeout) {
        // Mobile registration: mode 1 with the SMS code, its signature and its timeout, and no
        // real-name fields.
        return register(1, "", "", mobile, code, code_sign, code_timeout, false, "", "");
    }
    
    /**
     * 注册强制输入实名信息接口
     * @param userName
     * @param password
     * @param name
     * @param idNumber
     * @return
     */
    public String registerRealName(String userName, String password, String name, String idNumber) {
        // Same as account registration, with isForce set so the real name and ID number are added
        // to the payload.
        return register(0, userName, password, "", "", "", "", true, name, idNumber);
    }

    /**
     * 注册强制输入实名信息接口
     * @param mobile
     * @param code
     * @param name
     * @param idNumber
     * @return
     */
    public String registerRealName(String mobile, String code, String code_sign, String code_timeout, String name, String idNumber) {
        // Mobile registration variant that also sends the real name and ID number.
        return register(1, "", "", mobile, code, code_sign, code_timeout, true, name, idNumber);
    }

    /**
     * Builds the encrypted register URL without sending it; on a JSONException it returns "", so
     * callers should treat an empty string as a failed build.
     */
    public String register(int mode, String userName, String password, String mobile, String code, String code_sign, String code_timeout, boolean isForce, String name, String idNumber) {
        try {
            JSONObject p = new JSONObject();
            String ts = System.currentTimeMillis() / 1000 + "";
            String keyLogin = EncoderUtil.encodeByMD5(ts);
            keyLogin += keyLogin;
            keyLogin = StrUtil.getEvenStr(keyLogin);
            p.put("mode", mode);
            // mode 0 sends the user name and password as account and password; any other mode
            // sends the mobile number as account plus the SMS code fields.
            if (mode == 0) { 
                p.put("account", userName);
                p.put("password", password);
            } else {
                p.put("account", mobile);
                p.put("code", code);
                p.put("code_sign", code_sign);
                p.put("code_timeout", code_timeout);
            }
            // Real-name fields are included only when isForce is true, so the plain overloads
            // never send them.
            if (isForce) {
                p.put("real_name", name);
                p.put("id_number", idNumber);
            }
            // The three config values are copied only after init has produced
            // BQiService.initResult; before that, the payload goes out without them.
            if (BQiService.initResult != null) {
                p.put("phone_login_cfg", BQiService.initResult.getPhoneLoginCfg());
                p.put("reg_auto_passwd_cfg", BQiService.initResult.getRegAutoPwdCfg());
                p.put("reg_ui_cfg", BQiService.initResult.getRegUiCfg());
            }
            // Common fields are merged last, so a common key with the same name as an endpoint key
            // would overwrite it.
            getCommonsdkParms(p);
            String encrypt = Encryption.encrypt(p.toString(), keyLogin);
            HashMap<String, String> requestMap = new HashMap<String, String>();
            requestMap.put("ct", "user");
            requestMap.put("ac", "register");
            requestMap.put("p", encrypt);
            requestMap.put("ts", ts);
            // The request is tagged ct=user and ac=register, and the URL is returned for the
            // caller to send.
            String urlStr = getUrl(requestMap);
            Logger.d("register url: " + urlStr);
            return urlStr;
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
    
    /**
     * 登录接口
     * @param userName
     * @param password
     * @return
     */
    public String login(String userName, String password) {
        return login(0, userName, password, "", "", "", "");
    }
    
    /**
     * 登录接口
     * @param userName
     * @param password
     * @param back
     */
    public void login(String userName, String password, ApiCallBack back) {
        login(0, userName, password, "", "", "", "", back);
    }
    
    /**
     * 手机号登录
     * @param mobile
     * @param code
     * @return
     */
    public String login(String mobile, String code, String code_sign, String code_timeout) {
        return login(1, "", "", mobile, code, code_sign, code_timeout);
    }
    
    /**
     * Builds and logs the same encrypted login URL as the String-returning overload; the shown
     * body returns nothing.
     */
    public void login(int mode, String userName, String password, String mobile, String code, String code_sign, String code_timeout, ApiCallBack back) {
        try {
            JSONObject p = new JSONObject();
            String ts = System.currentTimeMillis() / 1000 + "";
            String keyLogin = EncoderUtil.encodeByMD5(ts);
            keyLogin += keyLogin;
            keyLogin = StrUtil.getEvenStr(keyLogin);
            p.put("mode", mode);
            if (mode == 0) {
                p.put("account", userName);
                p.put("password", password);
            } else {
                p.put("account", mobile);
                p.put("code", code);
                p.put("code_sign", code_sign);
                p.put("code_timeout", code_timeout);
            }
            if (BQiService.initResult != null) {
                p.put("phone_login_cfg", BQiService.initResult.getPhoneLoginCfg());
                p.put("reg_auto_passwd_cfg", BQiService.initResult.getRegAutoPwdCfg());
                p.put("reg_ui_cfg", BQiService.initResult.getRegUiCfg());
            }
            getCommonsdkParms(p);
            String encrypt = Encryption.encrypt(p.toString(), keyLogin);
            HashMap<String, String> requestMap = new HashMap<String, String>();
            requestMap.put("ct", "user");
            requestMap.put("ac", "login");
            requestMap.put("p", encrypt);
            requestMap.put("ts", ts);
            String urlStr = getUrl(requestMap);
            Logger.d("login url: " + urlStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    
    }
    
    /**
     * Builds the encrypted login URL, with ct=user and ac=login, and returns it, or "" on a
     * JSONException. The mode handling and the init config fields match register.
     */
    public String login(int mode, String userName, String password, String mobile, String code, String code_sign, String code_timeout) {
        try {
            JSONObject p = new JSONObject();
            String ts = System.currentTimeMillis() / 1000 + "";
            String keyLogin = EncoderUtil.encodeByMD5(ts);
            keyLogin += keyLogin;
            keyLogin = StrUtil.getEvenStr(keyLogin);
            p.put("mode", mode);
            if (mode == 0) {
                p.put("account", userName);
                p.put("password", password);
            } else {
                p.put("account", mobile);
                p.put("code", code);
                p.put("code_sign", code_sign);
                p.put("code_timeout", code_timeout);
            }
            if (BQiService.initResult != null) {
                p.put("phone_login_cfg", BQiService.initResult.getPhoneLoginCfg());
                p.put("reg_auto_passwd_cfg", BQiService.initResult.getRegAutoPwdCfg());
                p.put("reg_ui_cfg", BQiService.initResult.getRegUiCfg());
            }
            getCommonsdkParms(p);
            String encrypt = Encryption.encrypt(p.toString(), keyLogin);
            HashMap<String, String> requestMap = new HashMap<String, String>();
            requestMap.put("ct", "user");
            requestMap.put("ac", "login");
            requestMap.put("p", encrypt);
            requestMap.put("ts", ts);
            String urlStr = getUrl(requestMap);
            Logger.d("login url: " + urlStr);
            return urlStr;
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 发送验证码接口
     * @param pos
     * @param mobile
     * @return
     */
    public String sendCode(int pos, String mobile) {
        // Builds the URL that asks for an SMS code for the given phone; pos is sent as given, and
        // the URL is returned unsent.
        try {
            JSONObject p = new JSONObject();
            String ts = System.currentTimeMillis() / 1000 + "";
            String keyLogin = EncoderUtil.encodeByMD5(ts);
            keyLogin += keyLogin;
            keyLogin = StrUtil.getEvenStr(keyLogin);
            p.put("phone", mobile);
            p.put("pos", pos);
            getCommonsdkParms(p);
            Logger.d("send code params: " + p.toString());
            String encrypt = Encryption.encrypt(p.toString(), keyLogin);
            HashMap<String, String> requestMap = new HashMap<String, String>();
            requestMap.put("ct", "send_code");
            requestMap.put("p", encrypt);
            requestMap.put("ts", ts);
            String urlStr = getUrl(requestMap);
            Logger.d("send code url: " + urlStr);
            return urlStr;
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
    
    /**
     * 绑定手机号接口
     * @param mobile
     * @param code
     * @param code_sign
     * @param code_timeout
     * @return
     */
    public String bindPhone(String mobile, String code, String code_sign, String code_timeout) {
        JSONObject p = new JSONObject();
        try {
            // Needs a logged-in session: reading BQiService.mSession when it is null throws, the
            // broad catch below handles it, and the method returns "".
            p.put("user_id", BQiService.mSession.sessionId);
            p.put("phone", mobile);
            p.put("code", code);
            p.put("code_sign", code_sign);
            p.put("code_timeout", code_timeout);
            getCommonsdkParms(p);
            String ts = System.currentTimeMillis() / 1000 + "";
            String keyInit = EncoderUtil.encodeByMD5(ts);
            keyInit += keyInit;
            keyInit = StrUtil.getEvenStr(keyInit);
            String encrypt = Encryption.encrypt(p.toString(), keyInit);
            HashMap<String, String> requestMap = new HashMap<String, String>();
            requestMap.put("ct", "user");
            requestMap.put("ac", "bind_phone");
            requestMap.put("ts", ts);
            requestMap.put("p", encrypt);
            String urlStr = getUrl(requestMap);

            Logger.d("bind_phone url = " + urlStr);

            return urlStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    
    /**
     * 实名制接口
     * @param pos
     * @param user_id
     * @param real_name
     * @param id_number
     * @param is_cp
     * @return
     */
    public String addRealName(int pos, String user_id, String real_name, String id_number, String is_cp) {
        // Builds the real-name verification URL for the given user, with ct=user and ac=real_name,
        // and returns it, or "" on a JSONException.
        try {
            JSONObject p = new JSONObject();
            String ts = System.currentTimeMillis() / 1000 + "";
            String keyLogin = EncoderUtil.encodeByMD5(ts);
            keyLogin += keyLogin;
            keyLogin = StrUtil.getEvenStr(keyLogin);
            p.put("user_id", user_id); 
            p.put("real_name", real_name);
            p.put("id_number", id_number);
            p.put("pos", pos);
            p.put("is_cp", is_cp);
            getCommonsdkParms(p);
            Logger.d("add real name params: " + p.toString());
            String encrypt = Encryption.encrypt(p.toString(), keyLogin);
            HashMap<String, String> requestMap = new HashMap<String, String>();
            requestMap.put("ct", "user");
            requestMap.put("ac", "real_name");
            requestMap.put("p", encrypt);
            requestMap.put("ts", ts);
            String urlStr = getUrl(requestMap);
            Logger.d("add real name url: " + urlStr);
            return urlStr;
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
    
    /**
     * 上传游戏时间
     * @param userId
     * @param gameId
     * @param onlinetime
     * @param back
     */
    public void uploadAccountTimes(String userId, String gameId, long onlinetime, ApiCallBack back) {
        // Sends the user's online time asynchronously; back receives the raw reply string, or ""
        // when offline or when the request fails.
        try {
            JSONObject p = new JSONObject();
            String ts = System.currentTimeMillis() / 1000 + "";
            String keyLogin = EncoderUtil.encodeByMD5(ts);
            keyLogin += keyLogin;
            keyLogin = StrUtil.getEvenStr(keyLogin);
            p.put("user_id", userId); 
            p.put("game_id", gameId);
            p.put("online_time", onlinetime);
            getCommonsdkParms(p);
            Logger.d("add real name params: " + p.toString());
            String encrypt = Encryption.encrypt(p.toString(), keyLogin);
            HashMap<String, String> requestMap = new HashMap<String, String>();
            requestMap.put("ct", "user");
            requestMap.put("ac", "user_online_time");
            requestMap.put("p", encrypt);
            requestMap.put("ts", ts);
            String urlStr = getUrl(requestMap);
            Logger.d("uploadAccountTimes url: " + urlStr);
            // A null logData makes runThread send a POST with no body, so everything travels in
            // the query string.
            runThread(urlStr, null, back);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    public void sendMenuLog() {
        try {
            // Sends the stored menu statistics synchronously: it blocks on doRequest, so it must
            // not run on the main thread.
            JSONObject p = new JSONObject();
            String ts = System.currentTimeMillis() / 1000 + "";
            String keyInit = EncoderUtil.encodeByMD5(ts);
            keyInit += keyInit;
            keyInit = StrUtil.getEvenStr(keyInit);
            // With no session the user id is sent as 0.
            p.put("user_id", BQiService.mSession != null ? BQiService.mSession.sessionId : 0); 
            Logger.d("send menu log request", "sendLog");
            String statistics = LogUtil.getMenuLog(mContext);
            p.put("statistics", statistics);
            // Nothing is sent when there are no stored statistics; the put above already ran, but
            // the object is discarded.
            if (TextUtils.isEmpty(statistics)) {
                return;
            }
            getCommonsdkParms(p);
            String encrypt = Encryption.encrypt(p.toString(), keyInit);
            HashMap<String, String> requestMap = new HashMap<String, String>();
            requestMap.put("ct", "log");
            requestMap.put("ac", "menu_log");
            requestMap.put("p", encrypt);
            requestMap.put("ts", ts);
            // Log requests use getLogUrl, which builds on the separate log endpoint rather than
            // the game-center base.
            String urlStr = getLogUrl(requestMap);
            Logger.d("send menu log url: " + urlStr, "sendLog");
            // Type 3 tells dealLogSendResult to clear the menu log, which happens only if the
            // server answers with code "0".
            dealLogSendResult(3, readJsonData(doRequest(urlStr)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    public void sendFloatViewLog() {
        // Synchronously sends the floating-view statistics; the generator receives firstSend,
        // which stays true until a send succeeds.
        try {
            JSONObject p = new JSONObject();
            String ts = System.currentTimeMillis() / 1000 + "";
            String keyInit = EncoderUtil.encodeByMD5(ts);
            keyInit += keyInit;
            keyInit = StrUtil.getEvenStr(keyInit);
            p.put("user_id", BQiService.mSession != null ? BQiService.mSession.sessionId : 0); 
            Logger.d("send float view log request", "sendLog");
            String statistics = LogUtil.generateFloatViewLog(firstSend, mContext);
            // An empty statistics string ends the method without a request, and firstSend is left
            // unchanged.
            if (TextUtils.isEmpty(statistics)) {
                return;
            }
            p.put("statistics", statistics);
            getCommonsdkParms(p);
            Logger.d("send float view log params: " + p.toString(), "sendLog");
            String encrypt = Encryption.encrypt(p.toString(), keyInit);
            HashMap<String, String> requestMap = new HashMap<String, String>();
            requestMap.put("ct", "log");
            requestMap.put("ac", "buoy_log");
            requestMap.put("p", encrypt);
            requestMap.put("ts", ts);
            String urlStr = getLogUrl(requestMap);
            Logger.d("send float view log url: " + urlStr, "sendLog");
            // Type 1 clears the floating-view log and sets firstSend to false, only after the
            // server confirms with code "0".
            dealLogSendResult(1, readJsonData(doRequest(urlStr)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Read by sendFloatViewLog and cleared by dealLogSendResult after the first confirmed
     * floating-view log upload in this process.
     */
    private boolean firstSend = true;
    
    public void userRegLog(String userId, int type) {
        // Fires a registration log event for the user asynchronously, without a callback, so its
        // reply is ignored.
        try {
            JSONObject p = new JSONObject();
            String ts = System.currentTimeMillis() / 1000 + "";
            String keyInit = EncoderUtil.encodeByMD5(ts);
            keyInit += keyInit;
            keyInit = StrUtil.getEvenStr(keyInit);
            p.put("user_id", userId);
            p.put("type", type);
            getCommonsdkParms(p);
            String encrypt = Encryption.encrypt(p.toString(), keyInit);
            HashMap<String, String> requestMap = new HashMap<String, String>();
            requestMap.put("ct", "log");
            requestMap.put("ac", "sdk_user_reg_log");
            requestMap.put("p", encrypt);
            requestMap.put("ts", ts);
            String urlStr = getLogUrl(requestMap);
            Logger.d("send float view log url: " + urlStr, "bqi_sdk");
            runThread(urlStr, null, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    public void sendLoginRegisterLog() {
        // Synchronously uploads the stored login and registration step statistics, always with
        // user id 0, plus the init config values when init has finished.
        try {
            JSONObject p = new JSONObject();
            String ts = System.currentTimeMillis() / 1000 + "";
            String keyInit = EncoderUtil.encodeByMD5(ts);
            keyInit += keyInit;
            keyInit = StrUtil.getEvenStr(keyInit);
            Logger.d("send login register log request", "bqi_sdk");
            p.put("user_id", 0); 
            String statistics = LogUtil.generateLoginRegisterLog(mContext);
            // Returns before building any URL when there is nothing recorded.
            if (TextUtils.isEmpty(statistics)) {
                return;
            }
            p.put("statistics", statistics);
            if (BQiService.initResult != null) {
                p.put("phone_login_cfg", BQiService.initResult.getPhoneLoginCfg());
                p.put("reg_auto_passwd_cfg", BQiService.initResult.getRegAutoPwdCfg());
                p.put("reg_ui_cfg", BQiService.initResult.getRegUiCfg());
            }
            getCommonsdkParms(p);
            Logger.d("send login register log params: " + p.toString(), "sendLog");
            String encrypt = Encryption.encrypt(p.toString(), keyInit);
            HashMap<String, String> requestMap = new HashMap<String, String>();
            requestMap.put("ct", "log");
            requestMap.put("ac", "reg_step_log");
            requestMap.put("p", encrypt);
            requestMap.put("ts", ts);
            String urlStr = getLogUrl(requestMap);
            Logger.d("send login register log url: " + urlStr, "sendLog");
            // Type 2 clears the login and registration log once the server returns code "0"; on
            // any other outcome the data stays for the next attempt.
            dealLogSendResult(2, readJsonData(doRequest(urlStr)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    
    public void sendNoticeLog(int pos, String noticeId, String userId) {
        // Records a notice event asynchronously, sending pos as type, with no callback.
        try {
            JSONObject p = new JSONObject();
            String ts = System.currentTimeMillis() / 1000 + "";
            String keyInit = EncoderUtil.encodeByMD5(ts);
            keyInit += keyInit;
            keyInit = StrUtil.getEvenStr(keyInit);
            Logger.d("send notice log request", "sendLog");
            p.put("user_id", userId);
            p.put("notice_id", noticeId);
            p.put("type", pos);
            getCommonsdkParms(p);
            Logger.d("send notice log params: " + p.toString(), "sendLog");
            String encrypt = Encryption.encrypt(p.toString(), keyInit);
            HashMap<String, String> requestMap = new HashMap<String, String>();
            requestMap.put("ct", "log");
            requestMap.put("ac", "notice_log");
            requestMap.put("p", encrypt);
            requestMap.put("ts", ts);
            String urlStr = getLogUrl(requestMap);
            Logger.d("send notice log url: " + urlStr, "sendLog");
            runThread(urlStr, null, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 获取用户信息
     * @param user_id
     * @param back
     */
    public void getUserInfo(String user_id, ApiCallBack back) {
        // Requests user info asynchronously; back gets the raw, still encrypted reply, which the
        // caller can pass to parseJsonData or decryptResponseResult.
        try {
            JSONObject p = new JSONObject();
            String ts = System.currentTimeMillis() / 1000 + "";
            String keyLogin = EncoderUtil.encodeByMD5(ts);
            keyLogin += keyLogin;
            keyLogin = StrUtil.getEvenStr(keyLogin);
            p.put("user_id", user_id); 
            getCommonsdkParms(p);
            String encrypt = Encryption.encrypt(p.toString(), keyLogin);
            HashMap<String, String> requestMap = new HashMap<String, String>();
            requestMap.put("ct", "user");
            requestMap.put("ac", "user_info");
            requestMap.put("p", encrypt);
            requestMap.put("ts", ts);
            String urlStr = getUrl(requestMap);
            Logger.d("getUserInfo url: " + urlStr);
            runThread(urlStr, null, back);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 获取充值信息
     * @param chargeMoney
     * @param user_id
     * @return
     */
    public String chargeCheck(int chargeMoney, String user_id) {
        // Builds the charge-check URL for the amount and user and returns it unsent, or "" on a
        // JSONException.
        try {
            String result = null;
            JSONObject p = new JSONObject();
            String ts = System.currentTimeMillis() / 1000 + "";
            String keyLogin = EncoderUtil.encodeByMD5(ts);
            keyLogin += keyLogin;
            keyLogin = StrUtil.getEvenStr(keyLogin);
            p.put("user_id", user_id);
            p.put("charge_money", chargeMoney);
            getCommonsdkParms(p);
            String encrypt = Encryption.encrypt(p.toString(), keyLogin);
            HashMap<String, String> requestMap = new HashMap<String, String>();
            requestMap.put("ct", "user");
            requestMap.put("ac", "charge_check");
            requestMap.put("p", encrypt);
            requestMap.put("ts", ts);
            String urlStr = getUrl(requestMap);
            Logger.d("charge_check url: " + urlStr);
            result = urlStr;
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
    
    public void saveData(int autoLoginType, String data) {
        // Turns the login reply JSON into a Session, publishes it as BQiService.mSession and saves
        // it in the background. A null data string leaves the current session untouched.
        if (data != null) {
            // Session fields are copied one by one from the parsed User; gameId comes from the
            // static field set by init, not from the reply.
            User user = User.parseJson(data);
            Session mSession = new Session();
            mSession.mobile = user.getPhone();
            mSession.email = user.getEmail();
            mSession.sessionId = user.getUid();
            mSession.sign = user.getSign();
            mSession.timestamp = user.getTimestamp();
            mSession.oldId = user.getOld_uid();
            mSession.userName = user.getName();
            mSession.password = user.getPassword();
            mSession.chargeLimit = user.getChargeLimit();
            mSession.realNameStatus = user.getRealNameStatus();
            mSession.loginRealNameCfg = user.getLoginRealNameCfg();
            mSession.riskTipsCfg = user.getRiskTipsCfg();
            mSession.chargeLimitViewCfg = user.getChargeLimitViewCfg();
            mSession.gmUrl = user.getGmUrl();
            mSession.age = user.getAge();
            mSession.gameId = gameId;

            // Only auto-login type 6 marks the session with autoLogin = 1; other types leave the
            // field at its default.
            if (autoLoginType == 6) {
                mSession.autoLogin = 1;
            }

            // The global session is replaced before persistence starts, so other code sees the new
            // user immediately, even if the save later fails.
            BQiService.mSession = mSession;
            syncSession(mSession);
        }
    }
    
    public void syncSession(final Session session) {
        // Runs on the pool because it writes both a file and the database.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                UserDataBase db = UserDataBase.getInstance(mContext);
                // Writes the external user file before the database update; a missing external
                // storage only skips the file.
                saveUserDataSdkcard(session);
                db.update(session);
            }
        });
    }

    private void saveUserDataSdkcard(Session user) {
        // Saves the user name, password and phone to a fixed file under external storage, and only
        // when that storage is mounted.
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        UserInfo userInfo = new UserInfo(user.userName, user.password);
        userInfo.setPhone(user.mobile);
        String path = Environment.getExternalStorageDirectory() + "/Android/data/dqi/USER.DAT";
        UserFileUtil userFile = UserFileUtil.getInstance(path);
        userFile.saveUser(userInfo, mContext);
    }

    public void getNetBitmap(String path, ImageView icon) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        final String url = path;
        final ImageView icon_ = icon;

        // Created on the calling thread's looper, so getNetBitmap must be called from a thread
        // that has one, and the view is then updated on that thread.
        final Handler handler_bit = new Handler() {
            public void handleMessage(Message msg) {
                Bitmap bitmap;
                // what 1 carries a downloaded bitmap in the Bundle; what 2 means a cache hit, so
                // the bitmap is read again from mapBitmaps by URL.
                if (msg.what == 1) {// 网络的
                    String url = msg.getData().getString("url");
                    bitmap = msg.getData().getParcelable("bitmap");
                    ImageView icon = (ImageView) msg.obj;
                    icon.setImageBitmap(bitmap);
                } else if (msg.what == 2) {// 本地的
                    String url = msg.getData().getString("url");
                    ImageView icon = (ImageView) msg.obj;
                    if (mapBitmaps.containsKey(url)) {
                        bitmap = mapBitmaps.get(url);
                        icon.setImageBitmap(bitmap);
                    }
                }
            }
        };

        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("url", url);
                // A cache hit marks the message as what 2; a miss leaves the bitmap null so the
                // download branch runs.
                if (mapBitmaps != null && mapBitmaps.containsKey(url)) {
                    bitmap = mapBitmaps.get(url);
                    msg.what = 2;
                }
                if (bitmap == null) { // Netowrk bit
                    // The download helper falls back to a bundled drawable after two failed
                    // attempts, so this is rarely null.
                    bitmap = getNetBitmap(url);
                    msg.what = 1;
                    data.putParcelable("bitmap", bitmap);
                    // The result, including any fallback image, is cached under the URL, so later
                    // calls reuse it without going back to the network.
                    mapBitmaps.put(url, bitmap);
                }

                // A message is sent only with a non-null bitmap, so the view keeps its current
                // image otherwise.
                if (bitmap != null) {
                    msg.setData(data);
                    msg.obj = icon_;
                    handler_bit.sendMessage(msg);
                }
            }
        });
    }
    
    /**
     * Loads two images, one for the default state and one for the pressed state, and sets a
     * state-list drawable on the view once both have arrived.
     */
    public void getNetBitmap(String path_0, String path_1,
            ImageView icon) {
        if (TextUtils.isEmpty(path_0) || TextUtils.isEmpty(path_1)) {
            return;
        }
        final String url_0 = path_0;
        final String url_1 = path_1;
        final ImageView icon_ = icon;

        // A new Handler per call, on the calling thread's looper; its two fields collect the
        // images across the two messages, so the two loads can finish in either order.
        final Handler handler_bit = new Handler() {
            Bitmap bitmap_0, bitmap_1;

            public void handleMessage(Message msg) {
                // what 1 and 3 carry downloaded bitmaps in the Bundle, while 2 and 4 are cache
                // hits looked up again by URL.
                if (msg.what == 1) {// 默认状态图片
                    bitmap_0 = msg.getData().getParcelable("defaultBitmap");
                } else if (msg.what == 2) {// 默认状态本地图片
                    String url_0 = msg.getData().getString("defaultUrl");
                    if (mapBitmaps.containsKey(url_0)) {
                        bitmap_0 = mapBitmaps.get(url_0);
                    }
                } else if (msg.what == 3) {// 点击状态图片
                    bitmap_1 = msg.getData().getParcelable("clickBitmap");
                } else if (msg.what == 4) {// 点击状态本地图片
                    String url_1 = msg.getData().getString("clickUrl");
                    if (mapBitmaps.containsKey(url_1)) {
                        bitmap_1 = mapBitmaps.get(url_1);
                    }
                }
                // Applies the drawable only when both images are present. If the pressed image
                // arrives first, only bitmap_1 is set and nothing changes; when the default image
                // follows, both are set and the state list is applied.
                if (bitmap_0 != null && bitmap_1 != null) {
                    ImageView icon = (ImageView) msg.obj;
                    Drawable btnImage = Utils.getStateListDrawable(mContext, bitmap_0, bitmap_1);
                    icon.setImageDrawable(btnImage);
                }
            }
        };

        // Loads the default-state image with the same cache-then-network steps as the single-image
        // version, using the default* Bundle keys.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap_0 = null;
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("defaultUrl", url_0);
                if (mapBitmaps != null && mapBitmaps.containsKey(url_0)) {
                    bitmap_0 = mapBitmaps.get(url_0);
                    msg.what = 2;
                }
                if (bitmap_0 == null) { // Netowrk bit
                    bitmap_0 = getNetBitmap(url_0);
                    msg.what = 1;
                    data.putParcelable("defaultBitmap", bitmap_0);
                    mapBitmaps.put(url_0, bitmap_0);
                }

                if (bitmap_0 != null) {
                    msg.setData(data);
                    msg.obj = icon_;
                    handler_bit.sendMessage(msg);
                }
            }
        });
        
        // Loads the pressed-state image on its own pool task, using the click* keys and what 4 or
        // 3.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap_1 = null;
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("clickUrl", url_1);
                if (mapBitmaps != null && mapBitmaps.containsKey(url_1)) {
                    bitmap_1 = mapBitmaps.get(url_1);
                    msg.what = 4;
                }
                if (bitmap_1 == null) { // Netowrk bit
                    bitmap_1 = getNetBitmap(url_1);
                    msg.what = 3;
                    data.putParcelable("clickBitmap", bitmap_1);
                    mapBitmaps.put(url_1, bitmap_1);
                }

                if (bitmap_1 != null) {
                    msg.setData(data);
                    msg.obj = icon_;
                    handler_bit.sendMessage(msg);
                }
            }
        });
    }
    
    public Bitmap getNetBitmap(String path) {
        // Downloads and decodes an image synchronously with up to two attempts, and falls back to
        // the bundled "pb_cat" drawable when both fail.
        Bitmap bitmap = null;
        HttpClient client = getHttpClient(mContext);
        HttpGet get = new HttpGet(path);
        // Two attempts with no pause between them; a non-200 status or an I/O error moves on to
        // the next attempt.
        for (int i = 0; i < 2; i++) {
            try {
                HttpResponse httpResponse = client.execute(get);
                int status = httpResponse.getStatusLine().getStatusCode();
                Logger.d("status == " + status);
                // Only a 200 response is decoded, and the stream is closed after decoding.
                // decodeStream can still return null for data it cannot decode.
                if (status == HttpStatus.SC_OK) {
                    InputStream in = httpResponse.getEntity().getContent();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    return bitmap;
                }
            } catch (ClientProtocolException e) {
                Logger.d(e.getMessage());
            } catch (IOException e) {
                Logger.d(e.getMessage());
            }
        }
        // Reached only when no attempt returned; the fallback drawable is looked up by name at run
        // time.
        if (bitmap == null) {
            Drawable defaultdra = mContext.getResources().getDrawable(mContext.getResources().getIdentifier("pb_cat", "drawable", mContext.getPackageName()));
            bitmap = drawableToBitamp(defaultdra);
        }
        return bitmap;
    }
    
    private Bitmap drawableToBitamp(Drawable dra) {
        // The cast requires the fallback resource to be a bitmap drawable, since a shape or vector
        // drawable would fail here.
        BitmapDrawable bd = (BitmapDrawable) dra;
        return bd.getBitmap();
    }
    
    protected String readJsonData(InputStream is) {
        // Reads the whole stream into one string and closes it; a null stream or a read error
        // gives "".
        String result = "";
        if (is == null) {
            return result;
        }
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        try {
            String line;
            // Lines are joined without separators, so a body of "a\nb" becomes "ab"; this is
            // harmless for single-line JSON replies.
            while ((line = reader.readLine())!= null) {
                builder.append(line);
            }
            result = builder.toString();
        } catch (Exception e1) {
            result = "";
        } finally {
            // Both the reader and the stream are closed even after a read error, so callers of
            // doRequest need not close the stream themselves.
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }    
            }
        }
        return result;
    }

    protected String getUrl(HashMap<String, String> map) {
        // Appends every map entry to the game-center base URL as key=value pairs, with "?" before
        // the first and "&" before the rest. The order follows HashMap iteration, not insertion
        // order; for example, ct=user and ac=login can come out as ?ac=login&ct=user.
        String urlStr = Constants.BASIC_GAMECENTER_URL;
        if (map != null) {
            StringBuffer urlBuffer = null;
            Set<String> keys = map.keySet();
            for (String key : keys) {
                String value = map.get(key);
                // Null or empty values still appear as "key=".
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                if (urlBuffer == null) {
                    urlBuffer = new StringBuffer();
                    urlBuffer.append("?");
                } else {
                    urlBuffer.append("&");
                }
                urlBuffer.append(key);
                urlBuffer.append("=");
                urlBuffer.append(value);
            }
            // urlBuffer is null only when the map is empty, so this step expects at least one
            // entry; every caller shown puts at least ct, p and ts.
            urlStr+=urlBuffer.toString();
        }
        return urlStr;
    }
        
    protected String getLogUrl(HashMap<String, String> map) {
        // Same construction as getUrl, but based on the log endpoint.
        String urlStr = Constants.LOG_SEND_URL;
        if (map != null) {
            StringBuffer urlBuffer = null;
            Set<String> keys = map.keySet();
            for (String key : keys) {
                String value = map.get(key);
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                if (urlBuffer == null) {
                    urlBuffer = new StringBuffer();
                    urlBuffer.append("?");
                } else {
                    urlBuffer.append("&");
                }
                urlBuffer.append(key);
                urlBuffer.append("=");
                urlBuffer.append(value);
            }
            urlStr+=urlBuffer.toString();
        }
        return urlStr;
    }
    
    protected InputStream doRequest(String url, String logData) {
        // POSTs to the URL, returning the response stream on HTTP 200 or null when offline, when
        // there is no client, or after two failed attempts. The caller owns the stream;
        // readJsonData closes it.
        if (!isNetworkConnected(mContext)) {
            Logger.d("没有网络!");
            return null;
        }
        HttpClient client = getHttpClient(mContext);
        if (client == null) {
            return null;
        }
        HttpPost post = new HttpPost(url);
        // The header value is fixed regardless of the body.
        post.setHeader("content-type", "text/html");
        if (logData != null) {
            try {
                // The optional body is encoded with the platform's default charset.
                post.setEntity(new ByteArrayEntity(logData.getBytes()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Two attempts, each followed by a 2-second sleep when it fails, so a request that fails
        // twice blocks for about 4 seconds plus the connection timeouts.
        for (int i = 0; i < 2; i++) {
            try {
                HttpResponse httpResponse = client.execute(post);
                int status = httpResponse.getStatusLine().getStatusCode();
                Logger.d("status == " + status);
                if (status == HttpStatus.SC_OK) {
                    // Returns on the first 200; other statuses and I/O errors fall through to the
                    // sleep and the next attempt.
                    return httpResponse.getEntity().getContent();
                }
            } catch (ClientProtocolException e) {
                Logger.d(e.getMessage());
            } catch (IOException e) {
                Logger.d(e.getMessage());
            }
            try {
                Thread.sleep(2 * 1000);
            } catch (InterruptedException e) {
            }
        }
        return null;
    }
    
    protected InputStream doRequest(String url) {
        // GET counterpart of the POST overload above, with the same null returns, two attempts and
        // 2-second sleeps.
        if (!isNetworkConnected(mContext)) {
            Logger.d("没有网络!");
            return null;
        }
        HttpClient client = getHttpClient(mContext);
        if (client == null) {
            return null;
        }
        HttpGet get = new HttpGet(url);
        // No body is sent with a GET; only the header is set.
        get.setHeader("content-type", "application/json");
        for (int i = 0; i < 2; i++) {
            try {
                HttpResponse httpResponse = client.execute(get);
                int status = httpResponse.getStatusLine().getStatusCode();
                Logger.d("status == " + status);
                if (status == HttpStatus.SC_OK) {
                    return httpResponse.getEntity().getContent();
                }
            } catch (ClientProtocolException e) {
                Logger.d(e.getMessage());
            } catch (IOException e) {
                Logger.d(e.getMessage());
            }
            try {
                Thread.sleep(2 * 1000);
            } catch (InterruptedException e) {
            }
        }
        return null;
    }
    
    private static HttpClient getHttpClient(Context context) {
        // Returns null when there is no active network; otherwise builds a new client per call,
        // going through a fixed proxy on WAP-type connections.
        String curNetworkType = getNetworkTypeName(context);
        if (null == curNetworkType) {
            return null;
        }
        HttpClient client = null;
        // WAP access points get a client routed through a fixed proxy on port 80, with 15-second
        // connect and read timeouts, a 100 KB socket buffer and redirects enabled.
        if (isCmwapType(context)) {
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
            HttpConnectionParams.setSoTimeout(httpParameters, 15000);
            HttpConnectionParams.setSocketBufferSize(httpParameters, 102400);
            HttpClientParams.setRedirecting(httpParameters, true);
            HttpHost proxy = new HttpHost("10.0.0.172", 80);
            httpParameters.setParameter("http.route.default-proxy", proxy);
            client = new DefaultHttpClient(httpParameters);
        } else {
            // Other connections get a plain client with 10-second connect and read timeouts.
            client = new DefaultHttpClient();
            HttpParams params = client.getParams();
            params.setParameter("http.connection.timeout", 10000);
            params.setParameter("http.socket.timeout", 10000);
        }
        return client;
    }
    
    /**
     * check if wifi or mobile network is available
     * 
     * @param context the context
     * @return true if success, false for otherwise
     */
    public static boolean isNetworkConnected(Context context) {
        // True when an active network is connected or still connecting, so a link that is still
        // coming up counts as available.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
    
    /**
     * check if network is cmwap type
     * 
     * @param context the context
     * @return true if success, false for otherwise
     */
    private static boolean isCmwapType(Context context) {
        // Compares the active network's extra info, the access point name on mobile,
        // case-insensitively with three WAP access point names; a null name means false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        String extraInfo = ni.getExtraInfo();
        if (null == extraInfo) {
            return false;
        }
        if ("cmwap".equalsIgnoreCase(extraInfo) || "3gwap".equalsIgnoreCase(extraInfo) || "uniwap".equalsIgnoreCase(extraInfo)) {
            return true;
        }
        return false;
    }
    
    /**
     * get the type name of the current newtwork
     * 
     * @param context the context
     * @return type name
     */
    public static String getNetworkTypeName(Context context) {
        // Prefers the non-empty extra info, such as the access point name, and otherwise uses the
        // type name; returns null when there is no active network, which getHttpClient uses as its
        // offline check.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        if (networkinfo == null) {
            return null;
        }
        String extraInfo = networkinfo.getExtraInfo();
        if (null != extraInfo && extraInfo.length() > 0) {
            return extraInfo;
        }
        return networkinfo.getTypeName();
    }
    
    
    public void runThread(final String url, final String logData, final ApiCallBack callBack) {
        // When offline the callback runs at once on the calling thread with "", and no Handler or
        // task is created.
        if(!isNetworkConnected(mContext)) {
            if (callBack != null) {
                callBack.onFinish("");
            }
            return;
        }
        // Bound to the calling thread's looper, so runThread needs a thread with a looper, and
        // callBack.onFinish runs on that thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String result = (String) msg.obj;
                if (callBack != null) {
                    callBack.onFinish(result);
                }
            }
        };
        // The POST and its retries run on the pool; the reply, or "" on failure, comes back
        // through the Handler.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String resultStream = readJsonData(doRequest(url, logData));
                if (TextUtils.isEmpty(resultStream)) {
                    resultStream = "";
                }
                Logger.d("response result:" + resultStream);
                Message msg = new Message();
                msg.obj = resultStream;
                handler.sendMessage(msg);
            }
        });
    }

    public String decryptResponseResult(String response) throws JSONException {
        // Expects {"data":{"d":...,"ts":...}} and throws JSONException when data, d or ts is
        // missing. The key is MD5 of the reply's ts, doubled and passed through getEvenStr, as in
        // the request builders.
        JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
        String result = jsonObject.getString("d");
        String ts = EncoderUtil.encodeByMD5(jsonObject.getString("ts"));
        ts += ts;
        ts = StrUtil.getEvenStr(ts);
        String decrypt = Encryption.decrypt(result, ts);
        Logger.d("decrypt result: "+ decrypt);
        return decrypt;
    }
    
    private void dealLogSendResult(int type, String result) {
        // Clears the stored log named by type once the server replies with code "0": 1 is floating
        // view, 2 is login/register and 3 is menu. Empty or unparseable replies keep the log for
        // the next send.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            Logger.d(result, "sendLog");
            String code = new JSONObject(result).getString("code");
            // Any other code, or an unknown type, leaves the stored logs in place.
            if ("0".equals(code)) {
                if (type == 1) {
                    LogUtil.resetFloatViewLog(mContext);
                    firstSend = false;
                } else if (type == 2){
                    LogUtil.resetLoginRegisterLog(mContext);
                } else if (type == 3){
                    LogUtil.resetMenulog(mContext);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String parseJsonData(String response) {
        // Lenient form of decryptResponseResult that returns null instead of throwing when the
        // reply has no data object or fails to parse.
        String decrypt = null;
        try {
            JSONObject respJson = new JSONObject(response);
            if (respJson.has("data")) {
                String result = respJson.getJSONObject("data").getString("d");
                String ts = EncoderUtil.encodeByMD5(respJson.getJSONObject("data").getString("ts"));
                ts += ts;
                ts = StrUtil.getEvenStr(ts);
                decrypt = Encryption.decrypt(result, ts);
                Logger.d("parseJsonData = " + decrypt);
            }
        } catch (JSONException e) {
            Logger.d("parseJsonData exception ");
            e.printStackTrace();
        } finally {
            // Returning from finally also suppresses any exception other than JSONException, so
            // callers see null instead.
            return decrypt;
        }
    }
}
