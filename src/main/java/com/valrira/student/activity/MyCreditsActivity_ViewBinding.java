/*
 * Assigns MyCreditsActivity's eight view fields from views found by id under a source view, and
 * nulls them again on unbind. Each lookup goes through Utils.findRequiredViewAsType, which throws
 * with the quoted field name when a view is missing or not of the expected class, so the layout
 * must contain all eight ids.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;
import com.valrira.student.view.PullToRefreshView;
import com.valrira.student.view.TopBar;

import butterknife.internal.Utils;

public class MyCreditsActivity_ViewBinding implements Unbinder {

    private MyCreditsActivity target;

    /**
     * Fields are set one by one, so a failed lookup stops the constructor and leaves the fields
     * after it unassigned.
     */
    public MyCreditsActivity_ViewBinding(MyCreditsActivity target, View source) {
        this.target = target;

        target.tvMyCredits = Utils.findRequiredViewAsType(source, R.id.tv_my_credits, "field 'tvMyCredits'", TextView.class);
        target.ivLuckDraw = Utils.findRequiredViewAsType(source, R.id.iv_luck_draw, "field 'ivLuckDraw'", ImageView.class);
        target.ivCreditStore = Utils.findRequiredViewAsType(source, R.id.iv_credit_store, "field 'ivCreditStore'", ImageView.class);
        target.refreshView = Utils.findRequiredViewAsType(source, R.id.ptfv_credit, "field 'refreshView'", PullToRefreshView.class);
        target.creditListView = Utils.findRequiredViewAsType(source, R.id.lv_credit, "field 'creditListView'", ListView.class);
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
        target.tvAddCredits = Utils.findRequiredViewAsType(source, R.id.tv_add_credits, "field 'tvAddCredits'", TextView.class);
        target.tvConsumeCredits = Utils.findRequiredViewAsType(source, R.id.tv_consume_credits, "field 'tvConsumeCredits'", TextView.class);
    }

    @Override
    public void unbind() {
        MyCreditsActivity target = this.target;
        // The target is cleared before the fields, so calling unbind a second time throws rather
        // than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvMyCredits = null;
        target.ivLuckDraw = null;
        target.ivCreditStore = null;
        target.refreshView = null;
        target.creditListView = null;
        target.topbar = null;
        target.tvAddCredits = null;
        target.tvConsumeCredits = null;
    }
}
