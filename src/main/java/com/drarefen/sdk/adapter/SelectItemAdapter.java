/*
 * Holds the list it is given rather than a copy, so later changes show after notifyDataSetChanged.
 * Each row inflates one layout found by name and shows the account's user name.
 */
package com.drarefen.sdk.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarefen.sdk.entry.UserInfo;
import com.drarefen.sdk.util.ResourceUtil;

import java.util.ArrayList;

/**
 * Rows of the saved-accounts drop-down on the login screen (layout bqi_login_select_item); a null
 * list shows no rows.
 */
public class SelectItemAdapter extends BaseAdapter {

    private final Activity context;
    private final ArrayList<UserInfo> users;

    public SelectItemAdapter(Activity context, ArrayList<UserInfo> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        // With zero rows the list view never calls getItem or getView, which index the list
        // directly.
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is offered; attachToRoot is false because the
            // list view adds rows itself.
            convertView = LayoutInflater.from(context).inflate(
                    ResourceUtil.getLayoutId(context, "bqi_login_select_item"), parent, false);
        }
        TextView name = (TextView) convertView.findViewById(ResourceUtil.getId(context, "bqi_id_login_select_item_name"));
        name.setText(users.get(position).getUserName());
        return convertView;
    }
}
