package standin;

import com.drarefen.base.common.utils.encode.Encryption;
import com.drarefen.base.common.utils.encode.MD5Provider;

import org.json.JSONObject;

/**
 * The stand-in's side of the back end's wire format. Requests carry p = encrypted JSON and ts;
 * replies are {code, msg, data:{d: encrypted JSON, ts}}. The cipher is the project's own
 * Encryption; the keys are derived from ts as the two clients derive them:
 * the platform API (CommonApiUtil) uses the first 16 characters of md5(ts)+md5(ts), the account
 * server (ApiClient) the characters at even positions (0, 2, 4, ...) of md5(ts)+md5(ts).
 */
public final class Envelope {
    public enum Scheme { PLATFORM, ACCOUNT }

    private Envelope() {
    }

    public static String key(Scheme scheme, String ts) {
        String md5 = MD5Provider.md5string(ts);
        String twice = md5 + md5;
        if (scheme == Scheme.PLATFORM) {
            return twice.substring(0, 16);
        }
        StringBuilder even = new StringBuilder();
        for (int i = 0; i < twice.length(); i += 2) {
            even.append(twice.charAt(i));
        }
        return even.toString();
    }

    /** The decrypted p of a request, or an empty object when it has none or it does not decrypt. */
    public static JSONObject open(Scheme scheme, StandInServer.Request request) throws Exception {
        String p = request.param("p"), ts = request.param("ts");
        if (p == null || ts == null) {
            return new JSONObject();
        }
        String plain = Encryption.decrypt(p, key(scheme, ts));
        return plain.isEmpty() ? new JSONObject() : new JSONObject(plain);
    }

    /** A reply whose data is sealed under a fresh ts; data may be null for a bare {code, msg}. */
    public static StandInServer.Response reply(Scheme scheme, int code, String msg, JSONObject data) throws Exception {
        JSONObject reply = new JSONObject().put("code", code).put("msg", msg);
        if (data != null) {
            String ts = String.valueOf(System.nanoTime());
            reply.put("data", new JSONObject().put("d", Encryption.encrypt(data.toString(), key(scheme, ts))).put("ts", ts));
        }
        return StandInServer.Response.json(reply.toString());
    }
}
