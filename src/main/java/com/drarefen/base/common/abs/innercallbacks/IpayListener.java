/*
 * Callback for payment outcome, with the order id or a failure log.
 */
package com.drarefen.base.common.abs.innercallbacks;

public interface IpayListener {
    void onPaySuc(String orderID);
    void onPayFail(String log);
}
