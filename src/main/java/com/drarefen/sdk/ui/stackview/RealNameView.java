/*
 * Submits the real-name details entered before a charge. addChargeRealName validates the name and
 * id number, posts them with the current session id through HttpRequestManager, and on a verified
 * reply marks BQiService.mSession as real-name verified and stores the age when one is given.
 * Outcomes are reported as toasts from the main-thread callbacks.
 */
package com.drarefen.sdk.ui.stackview;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.drarefen.base.monitor.utils.Logger;
import com.drarefen.sdk.BQiService;
import com.drarefen.sdk.api.ApiClient;
import com.drarefen.sdk.http.HttpRequestManager;
import com.drarefen.sdk.http.ResponseErrorListener;
import com.drarefen.sdk.http.ResponseListener;
import com.drarefen.sdk.util.ToastUitl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值前补填实名信息（ChargeRealNameActivity）：校验后提交，结果以提示告知；成功时更新当前会话。
 */
public class RealNameView extends BaseStackView {

    public RealNameView(Activity activity, View.OnClickListener listener) {
        super(activity);
    }

    public void addChargeRealName(Activity activity, String name, String idNumber) {
        // The base-class validation decides first, and when it fails no request is sent.
        if (!realNameAndIdNumberValidation(activity, name, idNumber)) {
            return;
        }
        // 提交页面随即关闭，提示用应用的 context
        final Context context = activity.getApplicationContext();
        // The details go into the URL built by ApiClient.addRealName, and params is null, so the
        // POST body is empty.
        HttpRequestManager.getInstance().submitStringHttpRequest(
                HttpRequestManager.EMETHOD.POST,
                ApiClient.getInstance(activity).addRealName(0, BQiService.mSession.sessionId, name, idNumber, "0"),
                null,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A nonzero code means the server refused. Its msg is appended to the
                            // failure toast, and the session is left as it was.
                            if (jsonObject.getInt("code") != 0) {
                                ToastUitl.ToastMessage(context, "实名验证失败" + jsonObject.getString("msg"));
                                return;
                            }
                            // The verification fields sit in the encrypted part of the reply, so
                            // the base-class helper decrypts it before real_name_status is read.
                            jsonObject = new JSONObject(decryptResponseResult(response));
                            // Only status "1" changes the session. Any other value leaves it as it
                            // was and shows no toast.
                            if ("1".equals(jsonObject.getString("real_name_status"))) {
                                BQiService.mSession.realNameStatus = 1;
                                if (jsonObject.has("age")) {
                                    BQiService.mSession.age = jsonObject.getInt("age");
                                }
                                ToastUitl.ToastMessage(context, "实名验证成功");
                            }
                        } catch (JSONException e) {
                            // Malformed JSON, such as a reply without real_name_status, ends here:
                            // it is only logged, and the user sees no toast.
                            Logger.d("charge real name JSONException: " + e.getMessage());
                        }
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(Exception e) {
                        ToastUitl.ToastMessage(context, "网络异常, 实名验证失败");
                    }
                });
    }
}
