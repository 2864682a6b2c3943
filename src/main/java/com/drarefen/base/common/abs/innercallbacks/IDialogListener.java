/*
 * Callback for a dialog's confirm, cancel and dismiss events.
 */
package com.drarefen.base.common.abs.innercallbacks;

public interface IDialogListener {
    void clickConfirm();
    void clickCancel();
    void onDismiss();
}
