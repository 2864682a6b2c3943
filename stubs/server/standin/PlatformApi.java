package standin;

import com.drarefen.base.common.utils.encode.MD5Provider;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stand-in for the platform API of the base layer (CommonApiUtil, https://api.example/?ct=...):
 * init, login verify (the channel login is checked with the account server's sign), heartbeat, sub-package check, update check, orders, the H5 order check,
 * role and ad logs, and crash reports. Requests and replies are sealed as {@link Envelope}
 * describes (Scheme.PLATFORM). Answers are computed from the requests and the state kept here;
 * by default they are the plain case: init succeeds with no notice, ban, update or restriction,
 * and no user is forbidden. The static setters choose another case until the next register().
 * Billing is a stand-in too: an H5 order check never answers paid.
 */
public final class PlatformApi {
    private static final String HOST = "api.example/";
    /** The key this platform signs its login answers with (new_sign). */
    public static final String SIGN_KEY = "platform_demo_key";

    /** Recorded requests (the decrypted p), for runs and tests to read. */
    public static final List<JSONObject> orders = Collections.synchronizedList(new ArrayList<JSONObject>());
    public static final List<JSONObject> roles = Collections.synchronizedList(new ArrayList<JSONObject>());
    public static final List<JSONObject> tfLogs = Collections.synchronizedList(new ArrayList<JSONObject>());
    public static final List<JSONObject> crashReports = Collections.synchronizedList(new ArrayList<JSONObject>());

    /** Channel uid → platform user id, platform user id → guid. */
    private static final Map<String, String> users = new HashMap<>();
    private static final Map<String, String> guids = new HashMap<>();
    private static final Set<String> forbidden = new HashSet<>();
    private static JSONObject initNotice, update, restriction;
    private static boolean ban, h5Cashier;
    private static int initCode;
    private static String initMsg;

    private PlatformApi() {
    }

    static synchronized void register() {
        orders.clear();
        roles.clear();
        tfLogs.clear();
        crashReports.clear();
        users.clear();
        guids.clear();
        forbidden.clear();
        initNotice = update = restriction = null;
        ban = h5Cashier = false;
        initCode = 0;
        initMsg = null;
        StandInServer.route(HOST + "?ct=init", request -> init(open(request)));
        StandInServer.route(HOST + "?ct=init&ac=restrict_package", request -> restrictCheck(open(request)));
        StandInServer.route(HOST + "?ct=user&ac=login", request -> login(open(request)));
        StandInServer.route(HOST + "?ct=user&ac=forbids", request -> forbids(open(request)));
        StandInServer.route(HOST + "?ct=spread&ac=index", request -> spread(open(request)));
        StandInServer.route(HOST + "?ct=pay&ac=make_order", request -> makeOrder(open(request)));
        StandInServer.route(HOST + "?ct=order&ac=check_h5", request -> checkH5(open(request)));
        StandInServer.route(HOST + "?ct=role", request -> record(roles, open(request).put("ac", request.param("ac"))));
        StandInServer.route(HOST + "?ct=tf_log", request -> record(tfLogs, open(request)));
        StandInServer.route(HOST + "?ct=monitor&ac=error", request -> record(crashReports, open(request)));
    }

    /** Init answers with a notice page (AnnouncementActivity); typeId "1" makes it a forced exit. */
    public static synchronized void initNotice(String title, String content, String noticeCfg, String typeId) throws Exception {
        initNotice = new JSONObject().put("title", title).put("content", content).put("notice_cfg", noticeCfg).put("type_id", typeId);
    }

    /** Init answers that the game is banned (isBan): login asks init again. */
    public static synchronized void ban(boolean banned) {
        ban = banned;
    }

    /** Init is refused with this code and message (code 0 accepts it again). */
    public static synchronized void refuseInit(int code, String msg) {
        initCode = code;
        initMsg = msg;
    }

    /**
     * The update check offers this version to every game version but this one: type "1" is a
     * browser download, any other type an in-app download of link.
     */
    public static synchronized void forceUpdate(String gameVersion, String link, String type, String content) throws Exception {
        update = new JSONObject().put("game_version", gameVersion).put("link", link).put("type", type).put("content", content);
    }

    /** The sub-package check restricts the package: status 1 logs out, 2 ends the game. */
    public static synchronized void restrictPackage(int status, String message) throws Exception {
        restriction = new JSONObject().put("res_status", status).put("message", message);
    }

    /** The heartbeat answers 1001 for this platform user id, and its logins are refused. */
    public static synchronized void forbid(String userId) {
        forbidden.add(userId);
    }

    /** Orders are paid in the H5 cashier (chmethod true) instead of the channel's pay screen. */
    public static synchronized void h5Cashier(boolean h5) {
        h5Cashier = h5;
    }

    /** notice.json (served by ConfigFiles) puts now inside a downtime window with this content. */
    public static void downtime(String content) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        long now = System.currentTimeMillis();
        ConfigFiles.put("notice.json", new JSONObject().put("start_time", format.format(new Date(now - 3600 * 1000)))
                .put("end_time", format.format(new Date(now + 3600 * 1000))).put("content", content).toString());
    }

    private static JSONObject open(StandInServer.Request request) throws Exception {
        return Envelope.open(Envelope.Scheme.PLATFORM, request);
    }

    private static StandInServer.Response ok(JSONObject data) throws Exception {
        return Envelope.reply(Envelope.Scheme.PLATFORM, 0, "success", data);
    }

    /** A bare {code, msg} reply. */
    private static StandInServer.Response reply(int code, String msg) throws Exception {
        return Envelope.reply(Envelope.Scheme.PLATFORM, code, msg, null);
    }

    /** Every call carries the head CommonApiUtil builds; one without its game is not this platform's. */
    private static boolean unknownGame(JSONObject p) {
        return p.optString("game_id").isEmpty() || p.optString("channel").isEmpty();
    }

    private static synchronized StandInServer.Response init(JSONObject p) throws Exception {
        if (unknownGame(p)) {
            return reply(1001, "参数错误");
        }
        if (initCode != 0) {
            return reply(initCode, initMsg);
        }
        JSONObject data = new JSONObject()
                .put("isBan", ban)
                .put("is_debug", 0)
                .put("tf_planid", p.optString("tf_planid"))
                .put("tf_pfname", p.optString("tf_pfname"))
                .put("package_id", p.optString("package_id"))
                .put("pay_url", "https://pay.gameportal.example");
        if (initNotice != null) {
            data.put("init_notice", initNotice);
        }
        return ok(data);
    }

    private static synchronized StandInServer.Response restrictCheck(JSONObject p) throws Exception {
        if (unknownGame(p) || !p.has("data") || !p.has("md")) {
            return reply(1001, "参数错误");
        }
        return ok(new JSONObject().put("restrict_package", restriction == null ? "" : restriction.toString()));
    }

    private static synchronized StandInServer.Response login(JSONObject p) throws Exception {
        JSONObject login;
        try {
            login = new JSONObject(p.optString("data"));
        } catch (Exception e) {
            return reply(1001, "登录参数错误");
        }
        for (String name : new String[]{"uid", "sign", "time"}) {
            if (login.optString(name).isEmpty()) {
                return reply(1002, "登录验证失败: 缺少" + name);
            }
        }
        if (!AccountApi.checkSign(login.getString("uid"), login.getString("time"), login.getString("sign"))) {
            return reply(1002, "渠道登录验证失败");
        }
        String account = p.optString("game_id") + ":" + login.getString("uid");
        String userId = users.get(account);
        boolean registered = userId == null;
        if (registered) {
            userId = String.valueOf(200001 + users.size());
            users.put(account, userId);
            guids.put(userId, UUID.randomUUID().toString());
        }
        if (forbidden.contains(userId)) {
            return reply(1003, "账号已被封禁");
        }
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        return ok(new JSONObject()
                .put("user_id", userId)
                .put("new_sign", MD5Provider.md5string(userId + timestamp + SIGN_KEY))
                .put("timestamp", timestamp)
                .put("guid", guids.get(userId))
                .put("cp_ext", "")
                .put("ext", new JSONObject().put("type", registered ? "registerAndLogin" : "login")));
    }

    private static synchronized StandInServer.Response forbids(JSONObject p) throws Exception {
        boolean off = forbidden.contains(p.optString("user_id"));
        return ok(new JSONObject().put("code", off ? 1001 : 0).put("msg", off ? "账号已被封禁" : "正常"));
    }

    /** No update is a reply without data: the client treats any data as an update. */
    private static synchronized StandInServer.Response spread(JSONObject p) throws Exception {
        if (update == null || update.getString("game_version").equals(p.optString("game_version"))) {
            return reply(0, "已是最新版本");
        }
        return ok(new JSONObject().put("spread", update));
    }

    private static synchronized StandInServer.Response makeOrder(JSONObject p) throws Exception {
        if (!users.containsValue(p.optString("user_id"))) {
            return reply(1004, "用户未登录");
        }
        int amount;
        try {
            amount = Integer.parseInt(p.optString("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return reply(1005, "金额错误");
        }
        String orderId = String.format(Locale.US, "BQ%d%04d", System.currentTimeMillis(), orders.size() + 1);
        orders.add(new JSONObject(p.toString()).put("order_id", orderId).put("amount", amount));
        return ok(new JSONObject()
                .put("order_id", orderId)
                .put("order_sign", MD5Provider.md5string(orderId + p.optString("user_id") + amount + SIGN_KEY))
                .put("chmethod", h5Cashier));
    }

    /** The billing stand-in: an order it made is found, and never reported paid. */
    private static synchronized StandInServer.Response checkH5(JSONObject p) throws Exception {
        for (JSONObject order : orders) {
            if (order.getString("order_id").equals(p.optString("order_id"))) {
                return ok(new JSONObject()
                        .put("cp_order_id", p.optString("cp_order_id"))
                        .put("stauts", false)
                        .put("type", "0")
                        .put("amount", order.getInt("amount"))
                        .put("equal_date", ""));
            }
        }
        return reply(1006, "订单不存在");
    }

    private static StandInServer.Response record(List<JSONObject> into, JSONObject p) throws Exception {
        if (unknownGame(p)) {
            return reply(1001, "参数错误");
        }
        into.add(p);
        return reply(0, "success");
    }
}
