package standin;

import com.drarefen.base.common.utils.encode.MD5Provider;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the SDK's account server (ApiClient; https://platform-api.gamesdk.example/ and the
 * log host https://platform-log.gamesdk.example): init config, phone codes, login and register
 * (account + password, or phone + code), bind phone, real name, online time, user info, charge
 * check and the statistics logs. Requests and replies use the account scheme of {@link Envelope}.
 * Accounts live in memory until register(): register creates one, login checks the password or
 * the code. A phone code is made per send_code request and printed to this log. The login
 * payload carries sign = md5(user_id + timestamp + SIGN_KEY), which {@link #checkSign} verifies.
 */
public final class AccountApi {
    static final String API = "platform-api.gamesdk.example/", LOG = "platform-log.gamesdk.example";
    private static final String SIGN_KEY = "standin_account_sign_key";
    private static final Envelope.Scheme S = Envelope.Scheme.ACCOUNT;
    private static final SecureRandom random = new SecureRandom();

    /** Every ct=log call received: its ac and decrypted p under "ac" and "p". */
    public static final List<JSONObject> logs = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** Every ct=user&ac=user_online_time call's decrypted p. */
    public static final List<JSONObject> onlineTimes = Collections.synchronizedList(new ArrayList<JSONObject>());

    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, String[]> codes = new HashMap<>();
    private static JSONObject initConfig;
    private static String initRefusal;
    private static int nextId, loginRealNameCfg, riskMode, riskShowType, chargeRealNameCfg, limitType, limitMode, nonageType, focusPackage;

    private static final class Account {
        String id, name, password, phone = "", realName = "";
        int age;
    }

    private AccountApi() {
    }

    static synchronized void register() throws Exception {
        logs.clear();
        onlineTimes.clear();
        accounts.clear();
        codes.clear();
        nextId = 100001;
        initRefusal = null;
        loginRealNameCfg = riskMode = riskShowType = chargeRealNameCfg = limitType = limitMode = nonageType = focusPackage = 0;
        initConfig = new JSONObject()
                .put("help_url", "800012345_https://" + API + "help")
                .put("agreement_url", "https://" + API + "agreement")
                .put("phone_login_cfg", 1)
                .put("reg_auto_passwd_cfg", 1)
                .put("reg_ui_cfg", 0);
        StandInServer.route(API + "?ct=init", request -> init(Envelope.open(S, request)));
        StandInServer.route(API + "?ct=send_code", request -> sendCode(Envelope.open(S, request)));
        StandInServer.route(API + "?ct=user", request -> user(request.param("ac"), Envelope.open(S, request)));
        StandInServer.route(LOG + "/?ct=log", request -> log(request.param("ac"), Envelope.open(S, request)));
    }

    /** Sets one key of the init config (e.g. reg_ui_cfg, login_notice {id, title, content}). */
    public static synchronized void setInit(String key, Object value) throws Exception {
        initConfig.put(key, value);
    }

    /** Makes ct=init answer a non-zero code with this message (null accepts again). */
    public static synchronized void refuseInit(String msg) {
        initRefusal = msg;
    }

    public static synchronized void setLoginRealNameCfg(int cfg) {
        loginRealNameCfg = cfg;
    }

    public static synchronized void setRiskTipsCfg(int mode, int showType) {
        riskMode = mode;
        riskShowType = showType;
    }

    public static synchronized void setChargeRealNameCfg(int cfg) {
        chargeRealNameCfg = cfg;
    }

    public static synchronized void setChargeLimitCfg(int type, int mode) {
        limitType = type;
        limitMode = mode;
    }

    public static synchronized void setChargeNonageCfg(int type) {
        nonageType = type;
    }

    /** send_focus_package in user_info: 1 when the user has taken the follow gift (0, the default, puts the ball's red dot on). */
    public static synchronized void setFocusPackage(int value) {
        focusPackage = value;
    }

    /** An account that exists before the run, as if registered earlier; returns its user id. */
    public static synchronized String addAccount(String name, String password) {
        Account account = new Account();
        account.password = password;
        return add(account, name).id;
    }

    /** The code last sent to a phone, or null. */
    public static synchronized String codeFor(String phone) {
        String[] sent = codes.get(phone);
        return sent == null ? null : sent[0];
    }

    /** Whether sign is the login sign of this user id and timestamp, and the user exists. */
    public static synchronized boolean checkSign(String userId, String timestamp, String sign) {
        return find(userId) != null && sign(userId, timestamp).equals(sign);
    }

    private static String sign(String userId, String timestamp) {
        return MD5Provider.md5string(userId + timestamp + SIGN_KEY);
    }

    private static synchronized StandInServer.Response init(JSONObject p) throws Exception {
        if (!p.has("game_id") || !p.has("package_id")) {
            return Envelope.reply(S, 1, "参数错误", null);
        }
        if (initRefusal != null) {
            return Envelope.reply(S, 1, initRefusal, null);
        }
        return Envelope.reply(S, 0, "初始化成功", initConfig);
    }

    private static synchronized StandInServer.Response sendCode(JSONObject p) throws Exception {
        String phone = p.optString("phone");
        if (!phone.matches("1\\d{10}")) {
            return Envelope.reply(S, 1, "手机号格式错误", null);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String timeout = String.valueOf(System.currentTimeMillis() / 1000 + 300);
        String sign = MD5Provider.md5string(phone + code + timeout + SIGN_KEY);
        codes.put(phone, new String[]{code, sign, timeout});
        System.out.println("[stand-in] 验证码 " + phone + ": " + code);
        return Envelope.reply(S, 0, "发送成功", new JSONObject().put("code_sign", sign).put("timeout", timeout));
    }

    /** Null when the phone's code, sign and timeout are the ones sent and still valid (the code is used up), else the error. */
    private static String checkCode(String phone, JSONObject p) {
        String[] sent = codes.get(phone);
        if (sent == null || !sent[0].equals(p.optString("code")) || !sent[1].equals(p.optString("code_sign"))) {
            return "验证码错误";
        }
        if (!sent[2].equals(p.optString("code_timeout")) || Long.parseLong(sent[2]) < System.currentTimeMillis() / 1000) {
            return "验证码已过期";
        }
        codes.remove(phone);
        return null;
    }

    private static synchronized StandInServer.Response user(String ac, JSONObject p) throws Exception {
        if ("login".equals(ac)) {
            return login(p);
        } else if ("register".equals(ac)) {
            return register(p);
        }
        Account account = find(p.optString("user_id"));
        if ("user_online_time".equals(ac)) {
            onlineTimes.add(p);
            return Envelope.reply(S, 0, "上报成功", null);
        } else if (account == null) {
            return Envelope.reply(S, 1, "用户不存在", null);
        } else if ("bind_phone".equals(ac)) {
            String phone = p.optString("phone");
            String error = byPhone(phone) != null ? "该手机号已绑定其他账号" : checkCode(phone, p);
            if (error != null) {
                return Envelope.reply(S, 1, error, null);
            }
            account.phone = phone;
            return Envelope.reply(S, 0, "绑定成功", new JSONObject().put("phone", phone));
        } else if ("real_name".equals(ac)) {
            String error = realName(account, p);
            if (error != null) {
                return Envelope.reply(S, 1, error, null);
            }
            return Envelope.reply(S, 0, "认证成功", new JSONObject().put("real_name_status", "1").put("age", account.age));
        } else if ("user_info".equals(ac)) {
            return Envelope.reply(S, 0, "success", payload(account).put("send_focus_package", focusPackage));
        } else if ("charge_check".equals(ac)) {
            return Envelope.reply(S, 0, "success", new JSONObject()
                    .put("charge_real_name_cfg", chargeRealNameCfg)
                    .put("charge_limit_cfg", new JSONObject().put("type", limitType).put("mode", limitMode))
                    .put("charge_nonage_cfg", new JSONObject().put("type", nonageType)));
        }
        return Envelope.reply(S, 1, "未知接口", null);
    }

    private static StandInServer.Response login(JSONObject p) throws Exception {
        String name = p.optString("account");
        Account account;
        if (p.optInt("mode") == 0) {
            account = accounts.get(name);
            if (account == null) {
                return Envelope.reply(S, 1, "账号不存在", null);
            }
            if (!account.password.equals(p.optString("password"))) {
                return Envelope.reply(S, 1, "密码错误", null);
            }
        } else {
            String error = checkCode(name, p);
            if (error != null) {
                return Envelope.reply(S, 1, error, null);
            }
            account = byPhone(name);
            if (account == null) {
                account = new Account();
                account.phone = name;
                account = phoneAccount(account);
            }
        }
        return Envelope.reply(S, 0, "登录成功", payload(account));
    }

    private static StandInServer.Response register(JSONObject p) throws Exception {
        String name = p.optString("account");
        Account account = new Account();
        String error = p.has("real_name") ? realName(account, p) : null;
        if (error == null && p.optInt("mode") == 0) {
            account.password = p.optString("password");
            error = !name.matches("[A-Za-z0-9]{5,20}") || !account.password.matches("[A-Za-z0-9]{6,20}") ? "账号或密码格式错误"
                    : accounts.containsKey(name) ? "账号已存在" : null;
            if (error == null) {
                add(account, name);
            }
        } else if (error == null) {
            error = byPhone(name) != null ? "该手机号已注册" : checkCode(name, p);
            if (error == null) {
                account.phone = name;
                account = phoneAccount(account);
            }
        }
        return error != null ? Envelope.reply(S, 1, error, null) : Envelope.reply(S, 0, "注册成功", payload(account));
    }

    /** Null when the name and id number are accepted and set, else the error. */
    private static String realName(Account account, JSONObject p) {
        String idNumber = p.optString("id_number");
        if (p.optString("real_name").isEmpty() || !idNumber.matches("\\d{17}[\\dXx]|\\d{15}")) {
            return "姓名或身份证号码错误";
        }
        String birth = idNumber.length() == 18 ? idNumber.substring(6, 14) : "19" + idNumber.substring(6, 12);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - Integer.parseInt(birth.substring(0, 4));
        if (now.get(Calendar.MONTH) + 1 < Integer.parseInt(birth.substring(4, 6))
                || now.get(Calendar.MONTH) + 1 == Integer.parseInt(birth.substring(4, 6)) && now.get(Calendar.DAY_OF_MONTH) < Integer.parseInt(birth.substring(6, 8))) {
            age--;
        }
        account.realName = p.optString("real_name");
        account.age = age;
        return null;
    }

    /** The login/register payload that User.parseJson reads. */
    private static JSONObject payload(Account account) throws Exception {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        return new JSONObject()
                .put("user_id", account.id)
                .put("old_uid", account.id)
                .put("name", account.name)
                .put("password", account.password)
                .put("phone", account.phone)
                .put("email", "")
                .put("sign", sign(account.id, timestamp))
                .put("timestamp", timestamp)
                .put("charge_limit", 0)
                .put("real_name_status", account.realName.isEmpty() ? 0 : 1)
                .put("age", account.age)
                .put("login_real_name_cfg", account.realName.isEmpty() ? loginRealNameCfg : 0)
                .put("risk_tips_cfg", new JSONObject().put("mode", riskMode).put("showtype", riskShowType))
                .put("charge_limit_view_cfg", 0)
                .put("gm_url", "");
    }

    private static synchronized StandInServer.Response log(String ac, JSONObject p) throws Exception {
        logs.add(new JSONObject().put("ac", ac).put("p", p));
        return Envelope.reply(S, 0, "ok", null);
    }

    private static Account add(Account account, String name) {
        account.id = String.valueOf(nextId++);
        account.name = name;
        accounts.put(name, account);
        return account;
    }

    /** A new account for a phone: a generated free name (a letter and digits, as the register rules want) and password. */
    private static Account phoneAccount(Account account) {
        String name;
        do {
            name = "u" + (10000000 + random.nextInt(90000000));
        } while (accounts.containsKey(name));
        account.password = Long.toString(2176782336L + random.nextInt(Integer.MAX_VALUE), 36);
        return add(account, name);
    }

    private static Account find(String userId) {
        for (Account account : accounts.values()) {
            if (account.id.equals(userId)) {
                return account;
            }
        }
        return null;
    }

    private static Account byPhone(String phone) {
        for (Account account : accounts.values()) {
            if (!phone.isEmpty() && phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }
}
