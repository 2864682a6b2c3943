/*
 * A help dialog with two buttons, whose layout is inflated in onCreate when it is first shown. The
 * connect button starts ActivitySide from the stored Activity and then dismisses. The copy button
 * only dismisses.
 */
package com.drarefen.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.drarefen.sdk.BQiService;

public class HelpUIDialog extends AlertDialog implements View.OnClickListener{
	private Button copyQQ,connectQQ;
	private String qq;
	/**
	 * Set only by the Activity constructors; the Context-only constructor leaves it null, yet
	 * onCreate, initView and onClick all read it.
	 */
	private Activity context;

	public HelpUIDialog(Context context){
		super(context);
	}

	protected HelpUIDialog(Activity context, int themeResId) {
		super(context, themeResId);
		this.context=context;
	}

	protected HelpUIDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context=context;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(context.getResources().getIdentifier("bqi_dialog_help","layout", context.getPackageName()));

		initView();
	}

	public void initView(){
		// Keeps the text before the first underscore, e.g. "abc_12" gives "abc"; without an
		// underscore the whole string is kept. BQiService.initResult must be non-null by the first
		// show, or this call throws.
		qq = BQiService.initResult.getHelpUrl().split("_")[0];
		connectQQ = findViewById(context.getResources().getIdentifier("bqi_id_connectqq","id", context.getPackageName()));
		copyQQ= findViewById(context.getResources().getIdentifier("bqi_id_copy_qq","id", context.getPackageName()));

		connectQQ.setOnClickListener(this);
		copyQQ.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		if (v==connectQQ){
			Intent intent = new Intent(context, ActivitySide.class);
			context.startActivity(intent);
			// The new activity is started before the dialog is dismissed.
			dismiss();
		}else if(v == copyQQ){
			dismiss();
		}
	}

}
