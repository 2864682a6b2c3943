/*
 * Login callback: success hands over extras plus an IverifyListener, and logout says whether to
 * log in again.
 */
package com.drarefen.base.common.abs.innercallbacks;

import java.util.Map;

public interface IloginStateListener {
    void onLoginSuc(Map<String, String> extra, IverifyListener iVerifyListener);
    void onLoginFailed(String log);
    void onLogout(boolean shouldRelogin);
}
