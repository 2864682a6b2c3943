package standin;

import com.brilevik.utils.MD5Util;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stand-in for the KLW platform's back end, the server of the com.brilevik facade: init, login
 * verify, pre-pay order, role sync, WeChat H5 order and its status query. Requests are signed as
 * SignUtils signs them: md5 of the parameters sorted by name, "k1=v1&k2=v2&...&key=KEY", with the
 * key of the game named by gameId; the WeChat calls carry that map and its sign as Base64 JSON in
 * the form field data. A bad sign or an unknown game is refused with a non-200 code and a message.
 * A login carries the platform's login answer (partnerContent), whose new_sign must be the one
 * PlatformApi makes. Replies are {code, message, data}; 200 is success. Logins, orders and roles
 * are kept in memory until register(); no payment is ever reported paid.
 */
public final class KlwApi {
    /** The game registered on this platform, with the key it signs with. */
    public static final String GAME_ID = "1001", GAME_KEY = "klw_demo_key";

    /** Accepted inits, role syncs and pre-pay orders (order_id → parameters), for runs and tests to read. */
    public static final List<Map<String, String>> inits = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public static final List<Map<String, String>> roles = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public static final Map<String, Map<String, String>> orders = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, String>>());
    private static final Map<String, String> keys = new HashMap<>();
    /** "gameId:channelId:channel user id" → platform user id; token → platform user id. */
    private static final Map<String, String> users = new HashMap<>();
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, Map<String, String>> wxOrders = new HashMap<>();

    private KlwApi() {
    }

    static synchronized void register() throws Exception {
        inits.clear();
        roles.clear();
        orders.clear();
        keys.clear();
        users.clear();
        tokens.clear();
        wxOrders.clear();
        keys.put(GAME_ID, GAME_KEY);
        StandInServer.route("sdk.example/sdk/v2/partner/init", request -> init(request.params));
        StandInServer.route("service.example/sdk/v2/partner/login", request -> login(request.params));
        StandInServer.route("gateway.example/sdk/v2/partner/order", request -> order(request.params));
        StandInServer.route("sdk.gameplatform.example/sdk/sync/role/login", request -> role(request.params));
        StandInServer.route("sdk.payment.example/sdk/v2/pay/weixin", request -> wxOrder(open(request)));
        StandInServer.route("sdk.payment.example/sdk/py/we/query", request -> wxQuery(open(request)));
        StandInServer.route("sdk.payment.example/sdk/py/we/mweb", request -> wxPage(request.param("outTradeNo")));
    }

    private static synchronized StandInServer.Response init(Map<String, String> p) throws Exception {
        StandInServer.Response refused = refuse(p);
        if (refused != null) {
            return refused;
        }
        inits.add(p);
        return reply(200, "初始化成功", null);
    }

    private static synchronized StandInServer.Response login(Map<String, String> p) throws Exception {
        StandInServer.Response refused = refuse(p);
        if (refused != null) {
            return refused;
        }
        JSONObject content;
        try {
            content = new JSONObject(p.get("partnerContent"));
        } catch (Exception e) {
            return reply(400, "partnerContent格式错误", null);
        }
        for (String name : new String[]{"userId", "new_sign", "timestamp", "guid", "cp_ext"}) {
            if (!content.has(name)) {
                return reply(400, "partnerContent缺少" + name, null);
            }
        }
        // new_sign is the platform's sign on its login answer (PlatformApi): md5(userId + timestamp + its key).
        if (!MD5Util.encrypt(content.getString("userId") + content.getString("timestamp") + PlatformApi.SIGN_KEY)
                .equals(content.getString("new_sign"))) {
            return reply(403, "渠道登录验证失败", null);
        }
        String account = p.get("gameId") + ":" + p.get("channelId") + ":" + content.getString("userId");
        String userId = users.get(account);
        if (userId == null) {
            userId = String.valueOf(100001 + users.size());
            users.put(account, userId);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return reply(200, "登录成功", new JSONObject().put("userId", userId).put("token", token));
    }

    /** The platform user a login token was issued to; null for a token it never issued. */
    public static synchronized String userOf(String token) {
        return tokens.get(token);
    }

    private static synchronized StandInServer.Response order(Map<String, String> p) throws Exception {
        StandInServer.Response refused = refuse(p);
        if (refused != null) {
            return refused;
        }
        if (!users.containsValue(p.get("user_id"))) {
            return reply(403, "用户未登录", null);
        }
        double money;
        try {
            money = Double.parseDouble(p.get("money"));
        } catch (Exception e) {
            money = 0;
        }
        if (money <= 0) {
            return reply(400, "金额错误", null);
        }
        String orderId = String.format("KLW%d%04d", System.currentTimeMillis(), orders.size() + 1);
        orders.put(orderId, p);
        return reply(200, "下单成功", new JSONObject().put("order_id", orderId));
    }

    private static synchronized StandInServer.Response role(Map<String, String> p) throws Exception {
        for (String name : new String[]{"gameId", "serverId", "roleId"}) {
            if (p.get(name) == null || p.get(name).isEmpty()) {
                return reply(400, "缺少参数" + name, null);
            }
        }
        roles.add(p);
        return reply(200, "同步成功", null);
    }

    private static synchronized StandInServer.Response wxOrder(Map<String, String> p) throws Exception {
        StandInServer.Response refused = refuse(p);
        if (refused != null) {
            return refused;
        }
        if (!users.containsValue(p.get("userId"))) {
            return reply(403, "用户未登录", null);
        }
        String outTradeNo = String.format("WX%d%04d", System.currentTimeMillis(), wxOrders.size() + 1);
        wxOrders.put(outTradeNo, p);
        return reply(200, "下单成功", new JSONObject().put("outTradeNo", outTradeNo)
                .put("mwebUrl", "https://sdk.payment.example/sdk/py/we/mweb?outTradeNo=" + outTradeNo));
    }

    private static synchronized StandInServer.Response wxQuery(Map<String, String> p) throws Exception {
        StandInServer.Response refused = refuse(p);
        if (refused != null) {
            return refused;
        }
        if (!wxOrders.containsKey(p.get("outTradeNo"))) {
            return reply(404, "订单不存在", null);
        }
        return reply(402, "订单未支付", null);
    }

    /** The H5 pay page mwebUrl points at: the order stays unpaid; its link is the one WXPay hands to WeChat. */
    private static synchronized StandInServer.Response wxPage(String outTradeNo) {
        if (!wxOrders.containsKey(outTradeNo)) {
            return StandInServer.Response.text(404, "text/plain; charset=utf-8", "订单不存在");
        }
        return StandInServer.Response.text(200, "text/html; charset=utf-8", "<html><body><p>订单 " + outTradeNo
                + " 未支付</p><p><a href=\"weixin://wap/pay?outTradeNo=" + outTradeNo + "\">微信支付</a></p></body></html>");
    }

    /** A refusal when the game is unknown or the sign does not match the other parameters; null when it holds. */
    private static StandInServer.Response refuse(Map<String, String> p) throws Exception {
        String key = keys.get(p.get("gameId"));
        if (key == null) {
            return reply(404, "游戏不存在", null);
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!e.getKey().equals("sign")) {
                text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        if (!MD5Util.encrypt(text.append("key=").append(key).toString()).equals(p.get("sign"))) {
            return reply(401, "签名错误", null);
        }
        return null;
    }

    /** The parameters of a WeChat call: its form field data, Base64 JSON; empty when it does not decode. */
    private static Map<String, String> open(StandInServer.Request request) {
        Map<String, String> p = new HashMap<>();
        try {
            JSONObject json = new JSONObject(new String(Base64.getDecoder().decode(request.param("data")), StandardCharsets.UTF_8));
            for (Iterator<String> names = json.keys(); names.hasNext(); ) {
                String name = names.next();
                p.put(name, json.getString(name));
            }
        } catch (Exception e) {
            p.clear();
        }
        return p;
    }

    private static StandInServer.Response reply(int code, String message, JSONObject data) throws Exception {
        JSONObject reply = new JSONObject().put("code", code).put("message", message);
        if (data != null) {
            reply.put("data", data);
        }
        return StandInServer.Response.json(reply.toString());
    }
}
