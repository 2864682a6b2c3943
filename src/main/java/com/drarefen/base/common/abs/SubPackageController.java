/*
 * Gathers the host app's component names and signing-certificate fingerprints from PackageManager
 * and posts them to a restriction endpoint. It then reports any restriction the server returns to
 * a listener. check hands the work to ThreadManager, and collectInfo builds the JSON with every
 * list sorted, so the same install always yields the same text. The MD5 of that JSON, taken
 * without its signature key, is sent alongside it as md. The listener is called only from inside
 * that task, and only when the reply holds a non-empty restrict_package object.
 */
package com.drarefen.base.common.abs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.drarefen.base.common.api.CommonApiUtil;
import com.drarefen.base.common.api.CommonApis;
import com.drarefen.base.common.bean.InitResult;
import com.drarefen.base.common.utils.encode.MD5Provider;
import com.drarefen.base.common.utils.misc.ThreadManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubPackageController {

    /**
     * May be null; check tests it before calling.
     */
    Listener listener;

    public interface Listener {

        /**
         * 回调限制的结果
         *
         * @param resStatus 限制状态
         * @param message   限制提示语
         */
        void onRestrict(int resStatus, String message);

    }

    public SubPackageController(Listener listener) {
        this.listener = listener;
    }

    /**
     * All work runs inside the Runnable given to ThreadManager. channel and version are only
     * passed on to postNafCommonApi.
     */
    public void check(final Context context, final String channel, final String version) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = collectInfo(context);
                // Null means the package info could not be read; nothing is sent and the listener
                // is not called.
                if (jsonObject == null) {
                    return;
                }
                Map<String, String> params = new HashMap<>();
                // The data string is captured before the signature is removed, so the server
                // receives the full JSON, signatures included.
                params.put("data", jsonObject.toString());

                String data;
                // This mutates the object in place, so md covers only the four component lists.
                // Moving this line above the data put would also strip signatures from data.
                jsonObject.remove("signature");
                data = MD5Provider.md5string(jsonObject.toString());
                // If md5string gives null, md is sent as an empty string rather than left out.
                if (data == null) {
                    data = "";
                }
                params.put("md", data);

                InitResult result = CommonApiUtil.postNafCommonApi(channel,version,
                        CommonApis.BASIC_URL_INIT_SDK_RESTRICT,params,InitResult.class);
                // A missing result, data or d ends the task silently with no callback.
                if (result == null) {
                    return;
                }
                if (result.getData() == null) {
                    return;
                }
                if (result.getData().getD() == null) {
                    return;
                }
                try {
                    // d is itself JSON text, and restrict_package inside it is another JSON
                    // string, so it is parsed a second time.
                    JSONObject obj = new JSONObject(result.getData().getD());
                    String restrict_package = obj.optString("restrict_package", "");
                    if (!TextUtils.isEmpty(restrict_package)) {
                        obj = new JSONObject(restrict_package);
                        // Absent keys fall back to status 0 and an empty message.
                        int res_status = obj.optInt("res_status", 0);
                        String message = obj.optString("message", "");
                        if (listener != null) {
                            listener.onRestrict(res_status, message);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON at either level is printed and swallowed, and the listener is
                    // not called.
                    e.printStackTrace();
                }
            }
        });
    }

    @SuppressLint("PackageManagerGetSignatures")
    private JSONObject collectInfo(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo pkgInfo = null;
        try {
            // The flags request signatures, all four component types, meta-data and
            // configurations, but only signatures and the component names are used.
            pkgInfo = manager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS
                            | PackageManager.GET_PROVIDERS | PackageManager.GET_SIGNATURES
                            | PackageManager.GET_SERVICES | PackageManager.GET_META_DATA
                            | PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pkgInfo == null) {
            return null;
        }
        JSONObject object = new JSONObject();

        JSONArray signatureArray = new JSONArray();
        // Each section is null-checked, so a missing one becomes an empty JSON array instead of
        // being omitted.
        if (pkgInfo.signatures != null) {
            String[] strings = new String[pkgInfo.signatures.length];
            // Filling from the end has no effect on the result, because the array is sorted next.
            for (int i = pkgInfo.signatures.length - 1; i >= 0; i--) {
                strings[i] = getSignatureString(pkgInfo.signatures[i], "MD5");
            }
            // Sorting makes the order independent of how PackageManager lists entries, so the same
            // set always gives the same md hash.
            Arrays.sort(strings);
            for (String str : strings) {
                signatureArray.put(str);
            }
        }


        JSONArray activities = new JSONArray();
        if (pkgInfo.activities != null) {
            String[] strings = new String[pkgInfo.activities.length];
            for (int i = pkgInfo.activities.length - 1; i >= 0; i--) {
                strings[i] = pkgInfo.activities[i].name;
            }
            Arrays.sort(strings);
            for (String str : strings) {
                activities.put(str);
            }
        }

        JSONArray services = new JSONArray();
        if (pkgInfo.services != null) {
            String[] strings = new String[pkgInfo.services.length];
            for (int i = pkgInfo.services.length - 1; i >= 0; i--) {
                strings[i] = pkgInfo.services[i].name;
            }
            Arrays.sort(strings);
            for (String str : strings) {
                services.put(str);
            }
        }

        JSONArray providers = new JSONArray();
        if (pkgInfo.providers != null) {
            String[] strings = new String[pkgInfo.providers.length];
            for (int i = pkgInfo.providers.length - 1; i >= 0; i--) {
                strings[i] = pkgInfo.providers[i].name;
            }
            Arrays.sort(strings);
            for (String str : strings) {
                providers.put(str);
            }
        }

        JSONArray receivers = new JSONArray();
        if (pkgInfo.receivers != null) {
            String[] strings = new String[pkgInfo.receivers.length];
            for (int i = pkgInfo.receivers.length - 1; i >= 0; i--) {
                strings[i] = pkgInfo.receivers[i].name;
            }
            Arrays.sort(strings);
            for (String str : strings) {
                receivers.put(str);
            }
        }
        // If a put fails, the exception is printed and the partly filled object is still returned.
        try {
            object.put("activities", activities);
            object.put("providers", providers);
            object.put("receivers", receivers);
            object.put("services", services);
            object.put("signature", signatureArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Digests the raw certificate bytes with the named algorithm and renders them as lowercase
     * hex, two characters per byte, so MD5 gives 32 characters.
     */
    public static String getSignatureString(Signature sig, String type) {
        byte[] hexBytes = sig.toByteArray();
        // This placeholder is returned when the algorithm is unavailable.
        String fingerprint = "error!";
        try {
            MessageDigest digest = MessageDigest.getInstance(type);
            if (digest != null) {
                byte[] digestBytes = digest.digest(hexBytes);
                StringBuilder sb = new StringBuilder();
                for (byte digestByte : digestBytes) {
                    // OR-ing 0x100 forces three hex digits, and taking characters 1 to 3 keeps a
                    // zero-padded pair; byte 0x0A gives "10a", which becomes "0a".
                    sb.append(Integer.toHexString((digestByte & 0xFF) | 0x100), 1, 3);
                }
                fingerprint = sb.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return fingerprint;
    }

}
