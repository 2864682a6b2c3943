/*
 * Collects a name and an ID number for real-name registration before a charge: onCreate inflates
 * the layout and initView wires up the two input fields and the commit button. A click on that
 * button passes both entered strings to RealNameView.addChargeRealName and then closes the
 * activity.
 */
package com.drarefen.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drarefen.sdk.ui.stackview.RealNameView;
import com.drarefen.sdk.util.ResourceUtil;

public class ChargeRealNameActivity extends Activity implements View.OnClickListener {

    private Activity activity;

    private EditText realName, idNumber;

    private Button addRealName;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by name at runtime, so renaming or removing that layout resource
        // breaks this screen even though it still compiles.
        setContentView(getResources().getIdentifier(
                "bqi_real_name_add", "layout", getPackageName()));
        activity = this;
        initView(this);
    }

    private void initView(Activity activity) {
        realName = (EditText) activity.findViewById(ResourceUtil.getId(activity, "bqi_id_real_name_add_name"));
        idNumber = (EditText) activity.findViewById(ResourceUtil.getId(activity, "bqi_id_real_name_add_id_number"));
        addRealName = (Button) activity.findViewById(ResourceUtil.getId(activity, "bqi_id_real_name_add_commit"));
        addRealName.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This activity is registered as the click listener only for the commit button, and the
        // check keeps any other view from triggering a submission.
        if (v == addRealName){
            RealNameView realNameView = new RealNameView(activity, this);
            realNameView.addChargeRealName(activity, realName.getText().toString(), idNumber.getText().toString());
            // The activity closes as soon as the call returns, whatever that call did with the
            // input.
            activity.finish();
        }
    }
}
