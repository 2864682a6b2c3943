/*
 * Turns the account server's init reply into an InitResult. parseJson reads code and msg from the
 * outer JSON. When a data object is present, it derives a key from data.ts, decrypts data.d and
 * reads the config values and nested objects from the decrypted JSON. The nested FloatMenu,
 * FloatAd and UpdateInfo classes, and LoginNotice, each copy their fields from one JSON object in
 * their constructors. Any exception during parsing makes parseJson return null, while a reply
 * without data yields a result holding only code and message.
 */
package com.drarefen.sdk.entry;

import com.drarefen.base.common.utils.encode.Encryption;
import com.drarefen.sdk.util.EncoderUtil;
import com.drarefen.sdk.util.StrUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The account server's reply to ct=init: code, msg, and the config sealed in data.d.
 */
public class InitResult {
    private int code;
    private String message;
    private String helpUrl;
    private String agreementUrl;
    private int phoneLoginCfg;
    private int regAutoPwdCfg;
    private int regUiCfg;
    private LoginNotice loginNotice;
    private List<FloatMenu> floatMenus;
    private FloatAd floatAd;
    public String prompt;
    public String channelMessages;
    public String userSft;
    public UpdateInfo updateInfo;

    /**
     * @return the result, or null when the reply is not a readable init reply
     */
    public static InitResult parseJson(String response) {
        try {
            JSONObject json = new JSONObject(response);
            InitResult result = new InitResult();
            // getInt makes code mandatory: a reply without it, or with a non-numeric code, throws,
            // and the method returns null. msg instead falls back to an empty string through
            // optString.
            result.code = json.getInt("code");
            result.message = json.optString("msg");
            JSONObject data = json.optJSONObject("data");
            // Without a data object the result carries only code and message, and every config
            // field keeps its default: null for the objects and strings, 0 for the ints.
            if (data == null) {
                return result;
            }
            // The key depends on this reply's data.ts: its MD5 digest is joined to itself and
            // passed through StrUtil.getEvenStr. A missing ts or d, or decrypted text that is not
            // a JSON object, throws, and the result is null.
            String md5 = EncoderUtil.encodeByMD5(data.getString("ts"));
            JSONObject cfg = new JSONObject(Encryption.decrypt(data.getString("d"), StrUtil.getEvenStr(md5 + md5)));
            result.helpUrl = cfg.optString("help_url");
            result.agreementUrl = cfg.optString("agreement_url");
            result.phoneLoginCfg = cfg.optInt("phone_login_cfg");
            result.regAutoPwdCfg = cfg.optInt("reg_auto_passwd_cfg");
            result.regUiCfg = cfg.optInt("reg_ui_cfg");
            JSONObject notice = cfg.optJSONObject("login_notice");
            // Optional nested objects stay null when their key is absent, so callers of
            // getLoginNotice, getFloatAd and updateInfo have to check for null.
            result.loginNotice = notice == null ? null : new LoginNotice(notice);
            JSONArray menus = cfg.optJSONArray("float_menus");
            // floatMenus is created only when float_menus is an array, so without it getFloatMenus
            // returns null rather than an empty list. An element that is not an object makes
            // getJSONObject throw, and the whole parse then returns null.
            if (menus != null) {
                result.floatMenus = new ArrayList<FloatMenu>();
                for (int i = 0; i < menus.length(); i++) {
                    result.floatMenus.add(new FloatMenu(menus.getJSONObject(i)));
                }
            }
            JSONObject ad = cfg.optJSONObject("float_ad");
            result.floatAd = ad == null ? null : new FloatAd(ad);
            // These three values are kept as raw strings, each an empty string when its key is
            // missing.
            result.prompt = cfg.optString("prompt");
            result.channelMessages = cfg.optString("channel_messages");
            result.userSft = cfg.optString("user_sft");
            JSONObject update = cfg.optJSONObject("update_info");
            result.updateInfo = update == null ? null : new UpdateInfo(update);
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** "<qq>_<link>" */
    public String getHelpUrl() {
        return helpUrl;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public int getPhoneLoginCfg() {
        return phoneLoginCfg;
    }

    public int getRegAutoPwdCfg() {
        return regAutoPwdCfg;
    }

    public int getRegUiCfg() {
        return regUiCfg;
    }

    public LoginNotice getLoginNotice() {
        return loginNotice;
    }

    public List<FloatMenu> getFloatMenus() {
        return floatMenus;
    }

    public FloatAd getFloatAd() {
        return floatAd;
    }

    /** One floating-ball menu entry: its icon and its pressed icon. */
    public static class FloatMenu {
        private final String icon;
        private final String icon2;

        FloatMenu(JSONObject json) {
            icon = json.optString("icon");
            icon2 = json.optString("icon2");
        }

        public String getIcon() {
            return icon;
        }

        public String getIcon2() {
            return icon2;
        }
    }

    /** The floating-ball menu's ad image. */
    public static class FloatAd {
        private final String menuAdImageUrl;

        FloatAd(JSONObject json) {
            menuAdImageUrl = json.optString("menu_ad_image_url");
        }

        public String getMenuAdImageUrl() {
            return menuAdImageUrl;
        }
    }

    /** A newer charge package to install. */
    public static class UpdateInfo {
        public final String fileName;
        public final String updateVersionName;
        public final String updateContent;
        public final String updateUrl;

        UpdateInfo(JSONObject json) {
            // Every field becomes an empty string when its key is missing, because optString
            // defaults to "".
            fileName = json.optString("file_name");
            updateVersionName = json.optString("update_version_name");
            updateContent = json.optString("update_content");
            updateUrl = json.optString("update_url");
        }
    }
}
