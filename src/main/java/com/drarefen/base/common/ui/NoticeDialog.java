/*
 * Builds one of three alert dialogs from caller-supplied texts and forwards button clicks and
 * dismissal to an IDialogListener: a custom-layout normal dialog, a custom-layout warning dialog,
 * or a button-based exit dialog. show picks a builder by type only when no dialog is cached, so
 * the first type shown is kept until that dialog is dismissed. Each builder registers a dismiss
 * listener that notifies the listener and clears mDialog, which lets the next show build a fresh
 * dialog. Layouts and view ids are resolved by name through ResUtils.
 */
package com.drarefen.base.common.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarefen.base.common.abs.innercallbacks.IDialogListener;
import com.drarefen.base.common.utils.misc.FLogger;
import com.drarefen.base.common.utils.misc.ResUtils;

public class NoticeDialog {
    private Activity mActivity; 
    
    /**
     * Type codes accepted by show; any other value builds no dialog.
     */
    public final static int TYPE_NORMAL = 0x00000001;
    
    public final static int TYPE_WARNING = 0X00000002;
    
    public final static int TYPE_EXIT = 0X000000003;
    
    private IDialogListener listener;
    
    /**
     * Non-null from creation in show until its dismiss listener runs; click handlers dismiss
     * through this field.
     */
    private AlertDialog mDialog;
    
    /**
     * These initial texts are always overwritten by the only constructor.
     */
    private String title = "你瞅啥?";
       
    private String msg = "瞅你咋的!";
    
    private String msg2 = "你再瞅试试?";
    
    /**
     * Only stores the texts and listener; nothing is built until show. A null listener is allowed
     * because every handler checks for it before calling.
     */
    public NoticeDialog(Activity context,String title,String msg,String msg2,IDialogListener listener){
        this.title = title;
        
        this.msg = msg;
        
        this.msg2 = msg2;
        
        this.mActivity = context;
        
        this.listener = listener;
    }
    
    public void show(int type){
        // A cached dialog is reused, so the type argument is ignored while a previous dialog has
        // not been dismissed.
        if(mDialog == null){
            if(type == TYPE_NORMAL){
                mDialog = initNormalDialog();
            }else if(type == TYPE_WARNING){
                mDialog = initWainningDialog();
            }else if(type == TYPE_EXIT){
                mDialog = initExitDialog();
            }
        }
        
        // If type matched no constant, mDialog is still null here, and the resulting exception is
        // caught and logged rather than thrown.
        try {
            // A dialog that is already visible is not shown again; only a log line is written.
            if(!mDialog.isShowing())
                mDialog.show();
            else
                FLogger.d("bqi_sdk","dialog is showing...");
        } catch (Exception e) {
            FLogger.Ex("bqi_sdk",e);
        }
    }
    
    public void disMiss(){
       // Does nothing when no dialog exists or it is already hidden; a real dismiss fires the
       // dismiss listener, which clears mDialog.
       if(mDialog != null && mDialog.isShowing()){
           FLogger.v("bqi_sdk","disMiss");
           mDialog.dismiss();
       }
    }
    
    @SuppressLint("NewApi")
	private AlertDialog initExitDialog(){
        AlertDialog.Builder builder = null;
        // The theme depends on the API level: Material light alert on Lollipop and above, Holo
        // light below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(mActivity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT);
        }
        
        // The title text is used as the dialog message, and no separate title is set.
        builder.setMessage(title);
        
        builder.setCancelable(true);
        
        // The positive button shows msg but reports clickCancel, while the neutral button shows
        // msg2 and reports clickConfirm.
        builder.setPositiveButton(msg, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if(listener != null)
                    listener.clickCancel();
                
                // Dismissing here fires the dismiss listener below, so onDismiss is reported after
                // the click callback.
                mDialog.dismiss();
            }
        });
        
        builder.setNeutralButton(msg2, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if(listener != null)
                    listener.clickConfirm();
                
                mDialog.dismiss();
            }
        });
        
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(listener != null)
                    listener.onDismiss();
                
                // Clearing the cache lets the next show call build a new dialog, possibly of a
                // different type.
                mDialog = null;
            }
        });
        
        return builder.create();
        
    }
    
    @SuppressLint("NewApi")
	private AlertDialog initWainningDialog(){
        AlertDialog.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(mActivity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT);
        }
        
        View v = View.inflate(mActivity, ResUtils.getInstance().getLayoutResByName("drarefen_sdk_wdialog"), null);
        
        TextView tv_title = (TextView) v.findViewById(ResUtils.getInstance().getIdResByName("tv_title"));
        
        tv_title.getPaint().setFakeBoldText(true);
        
        tv_title.setText(title);
        
        TextView tv_msg = (TextView) v.findViewById(ResUtils.getInstance().getIdResByName("tv_msg"));
        
        // The message is indented with two leading tab characters.
        tv_msg.setText("\t\t"+msg);
        
        TextView conf_btn = (TextView) v.findViewById(ResUtils.getInstance().getIdResByName("confi"));
        
        conf_btn.getPaint().setFakeBoldText(true);
        
        conf_btn.setText("确定");
        
        // Clicks are taken on this surrounding layout rather than on the confi text view, so the
        // whole row acts as the button.
        RelativeLayout rl_confi = (RelativeLayout) v.findViewById(ResUtils.getInstance().getIdResByName("rl_confrim"));
        
        builder.setView(v);
        
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(listener != null)
                    listener.onDismiss();
                
                mDialog = null;
            }
        });      
         
        rl_confi.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                if(listener != null)
                    listener.clickConfirm();
                
                // After clickConfirm, the dismiss triggers the listener above, which reports
                // onDismiss and clears mDialog.
                mDialog.dismiss();
            }
        });
         
        return builder.create();
        
    }
    
    @SuppressLint("NewApi")
	private AlertDialog initNormalDialog(){
        AlertDialog.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(mActivity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT);
        }
        
        View v = View.inflate(mActivity, ResUtils.getInstance().getLayoutResByName("drarefen_sdk_ndialog"), null);
        
        TextView tv_title = (TextView) v.findViewById(ResUtils.getInstance().getIdResByName("bqibase_id_commonsdk_tv_title"));
        
        tv_title.setText(title);
        
        TextView tv_msg = (TextView) v.findViewById(ResUtils.getInstance().getIdResByName("bqibase_id_commonsdk_tv_content"));
        
        tv_msg.setText(msg);
        
        // This is the only wired click target; back-press cancellation, which the builder allows
        // by default, still reaches the dismiss listener.
        TextView tv_comfi = (TextView)v.findViewById(ResUtils.getInstance().getIdResByName("bqibase_id_commonsdk_tv_comfi"));
        
        tv_comfi.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                if(listener != null)
                    listener.clickConfirm();
                
                mDialog.dismiss();
            }
        });
        
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(listener != null)
                    listener.onDismiss();
                
                mDialog = null;
            }
        });
        
        builder.setView(v);

        return builder.create();
               
    }
    
}
