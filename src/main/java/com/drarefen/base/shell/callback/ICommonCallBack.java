/*
 * Two-outcome callback: success or failure, each carrying an int type and a string.
 */
package com.drarefen.base.shell.callback;

public interface ICommonCallBack {
    public void onSuccess(int type, String str);

    public void onFailed(int type, String str);
}
