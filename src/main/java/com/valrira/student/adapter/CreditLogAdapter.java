/*
 * Binds each CreditLog to one row by writing its desc, typeText, createTime and credits fields
 * into four text views; rows are reused when the list passes back a convertView.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.activity.CriditsDetailActivity;

import java.util.List;

/**积分明细适配器：每行显示说明、类型、时间和积分变化*/
public class CreditLogAdapter extends ArrayAdapter<CriditsDetailActivity.CreditLog> {

    public CreditLogAdapter(Context context, List<CriditsDetailActivity.CreditLog> logs) {
        // The resource id 0 is never used for inflation, because getView inflates item_credit_log
        // itself.
        super(context, 0, logs);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row is inflated; a recycled row is rebound by looking its text views up
        // again.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_credit_log, parent, false);
        }
        CriditsDetailActivity.CreditLog log = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_log_desc)).setText(log.desc);
        ((TextView) convertView.findViewById(R.id.tv_log_type)).setText(log.typeText);
        ((TextView) convertView.findViewById(R.id.tv_log_time)).setText(log.createTime);
        ((TextView) convertView.findViewById(R.id.tv_log_credits)).setText(log.credits);
        return convertView;
    }
}
