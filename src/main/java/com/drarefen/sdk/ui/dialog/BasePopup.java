/*
 * Declares two view-returning hooks, initAnimaView and onCreatePopupView, for popups.
 */
package com.drarefen.sdk.ui.dialog;

import android.view.View;

public interface BasePopup {
     View initAnimaView();
     View onCreatePopupView();
}
