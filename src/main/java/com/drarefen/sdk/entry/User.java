/*
 * Maps the decrypted login or register JSON onto a read-only User. parseJson copies each server
 * key into a field, and the getters return those fields unchanged. Missing string keys become
 * empty strings, missing int keys become 0, and a missing risk_tips_cfg stays null.
 */
package com.drarefen.sdk.entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The decrypted payload of a login or register reply (keys as the account server sends them).
 */
public class User {
    private String uid;
    private String old_uid;
    private String name;
    private String password;
    private String phone;
    private String email;
    private String sign;
    private String timestamp;
    private String gmUrl;
    private int chargeLimit;
    private int realNameStatus;
    private int loginRealNameCfg;
    private int chargeLimitViewCfg;
    private int age;
    private JSONObject riskTipsCfg;

    /**
     * Never returns null. If the text is not a JSON object, the JSONObject constructor throws and
     * the trace is printed, and a User is returned with every field at its Java default: null
     * strings, zero ints and a null riskTipsCfg.
     */
    public static User parseJson(String json) {
        User user = new User();
        try {
            JSONObject o = new JSONObject(json);
            // The server's user_id is stored in uid, while old_uid is kept apart under its own
            // key.
            user.uid = o.optString("user_id");
            user.old_uid = o.optString("old_uid");
            user.name = o.optString("name");
            user.password = o.optString("password");
            user.phone = o.optString("phone");
            user.email = o.optString("email");
            user.sign = o.optString("sign");
            user.timestamp = o.optString("timestamp");
            user.gmUrl = o.optString("gm_url");
            // optInt also converts numeric strings, so "1" gives 1, and a value that is not a
            // number gives 0.
            user.chargeLimit = o.optInt("charge_limit");
            user.realNameStatus = o.optInt("real_name_status");
            user.loginRealNameCfg = o.optInt("login_real_name_cfg");
            user.chargeLimitViewCfg = o.optInt("charge_limit_view_cfg");
            user.age = o.optInt("age");
            // getRiskTipsCfg hands out this same JSONObject rather than a copy.
            user.riskTipsCfg = o.optJSONObject("risk_tips_cfg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return user;
    }

    public String getUid() {
        return uid;
    }

    public String getOld_uid() {
        return old_uid;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getGmUrl() {
        return gmUrl;
    }

    public int getChargeLimit() {
        return chargeLimit;
    }

    public int getRealNameStatus() {
        return realNameStatus;
    }

    public int getLoginRealNameCfg() {
        return loginRealNameCfg;
    }

    public int getChargeLimitViewCfg() {
        return chargeLimitViewCfg;
    }

    public int getAge() {
        return age;
    }

    public JSONObject getRiskTipsCfg() {
        return riskTipsCfg;
    }
}
