/*
 * Shows one row per credit rule with its name, description and credit amount, reusing rows the
 * list passes back.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.activity.CriditsRuleActivity;

import java.util.List;

/**积分规则适配器：每行显示规则名称、说明和可得积分*/
public class RuleAdapter extends ArrayAdapter<CriditsRuleActivity.RuleItem> {

    public RuleAdapter(Context context, List<CriditsRuleActivity.RuleItem> rules) {
        // The resource id 0 is never used for inflation, because getView inflates item_credit_rule
        // itself.
        super(context, 0, rules);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_credit_rule, parent, false);
        }
        // The credit amount is shown with a leading plus sign, so credits of 5 show as "+5"; name
        // and desc are written as they are.
        CriditsRuleActivity.RuleItem rule = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_rule_name)).setText(rule.name);
        ((TextView) convertView.findViewById(R.id.tv_rule_desc)).setText(rule.desc);
        ((TextView) convertView.findViewById(R.id.tv_rule_credits)).setText("+" + rule.credits);
        return convertView;
    }
}
