package com.drarefen.sdk.entry;

import org.json.JSONObject;

/**
 * The logged-in account as the account server described it (see User), plus local state.
 */
public class Session {
    /** user_id on the account server */
    public String sessionId;
    public String userName;
    public String password;
    public String newPassword;
    public String mobile;
    public String email;
    public String sign;
    public String timestamp;
    /** the id reported to the channel (old_uid) */
    public String oldId;
    public String gmUrl;
    public String gameId;
    /** 1 = real name verified */
    public int realNameStatus;
    public int age;
    public int loginRealNameCfg;
    /** 1 = came from an auto login */
    public int autoLogin;
    public int attentionHavePrizeStatus;
    public int chargeLimit;
    public int chargeLimitViewCfg;
    /** {mode, showtype} */
    public JSONObject riskTipsCfg;
}
