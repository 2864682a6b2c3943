/*
 * A plain dialog showing an update message, a version string, a progress bar and an image button,
 * all found by resource name in the dx_notice_action layout. The dialog registers itself as the
 * button's click handler and forwards each click to a listener set by the caller. The button and
 * progress bar are public so callers can change them directly, while setProgress passes values
 * straight to the bar.
 */
package com.drarefen.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarefen.sdk.util.GetResouesId;

public class UpdateDialog extends Dialog implements
        View.OnClickListener {
    private View mView;
    private TextView title, content;
    public ImageView button;
    private View.OnClickListener listener;
    public ProgressBar progressBar;


    public UpdateDialog(Context context, String msg, String version) {

        super(context);
        // A fully transparent window, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mView = getFatherView(context, "dx_notice_action", "layout");
        this.setContentView(mView);

        // Views are located by name inside the inflated mView, so each id must exist in that
        // layout or the casts and calls below fail.
        title = (TextView) GetResouesId.getView(mView, context, "bqi_id_notice_action_title", "id");
        content = (TextView) GetResouesId.getView(mView, context, "bqi_id_notice_action_content", "id");
        button = (ImageView) GetResouesId.getView(mView, context, "bqi_id_notice_action_ok", "id");
        progressBar = (ProgressBar) GetResouesId.getView(mView, context, "bqi_id_notice_action_progress", "id");
        // Clicks reach onClick below, which relays them to the external listener.
        button.setOnClickListener(this);
        title.setText(msg);
        content.setText(version);

    }


    /**
     * The value goes to the bar unchanged, with no clamping here.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setBtOnclickListener(View.OnClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        // Clicks made before setBtOnclickListener is called are silently dropped.
        if (listener != null)
            listener.onClick(v);
    }


    /**
     * 获取需要填充的View
     */
    public static View getFatherView(Context context, String fatherViewName, String type) {
        return LayoutInflater.from(context).inflate(getId(context, fatherViewName, type), null);
    }


    /**
     * 获取控件view的ID
     */
    public static int getId(Context context, String id, String type) {
        // getIdentifier returns 0 when no resource matches the name and type, and getFatherView
        // would then pass that 0 to inflate.
        return context.getResources().getIdentifier(id, type, context.getPackageName());
    }

}
