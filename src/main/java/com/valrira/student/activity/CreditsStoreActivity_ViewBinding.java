/*
 * Copies references to the screen's views into fields of the given activity, then clears them
 * again later. The constructor looks up each view by id inside the source view and casts it to the
 * field's type. unbind() undoes the binding by nulling the same fields. The two must run in that
 * order, and unbind() may run only once per binding object.
 */
package com.valrira.student.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.PullToRefreshView;
import com.valrira.student.view.TasselsView;

public class CreditsStoreActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields were filled. unbind() sets it to null, which is how a second
     * unbind call is detected.
     */
    private CreditsStoreActivity target;

    /**
     * Each lookup is a required ButterKnife lookup. If an id is absent from source or the view has
     * another type, construction fails with an exception, so the layout must contain all twenty
     * ids.
     */
    public CreditsStoreActivity_ViewBinding(CreditsStoreActivity target, View source) {
        this.target = target;

        // The quoted description only serves as the field name in the exception message when a
        // lookup fails.
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", RelativeLayout.class);
        target.llCredits = Utils.findRequiredViewAsType(source, R.id.ll_credits, "field 'llCredits'", LinearLayout.class);
        target.ivChangeAddr = Utils.findRequiredViewAsType(source, R.id.iv_change_addr, "field 'ivChangeAddr'", ImageView.class);
        target.llShelfTime = Utils.findRequiredViewAsType(source, R.id.ll_shelf_time, "field 'llShelfTime'", LinearLayout.class);
        target.llCreditNeed = Utils.findRequiredViewAsType(source, R.id.ll_credit_need, "field 'llCreditNeed'", LinearLayout.class);
        target.llExchangeNum = Utils.findRequiredViewAsType(source, R.id.ll_exchange_num, "field 'llExchangeNum'", LinearLayout.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.tvCanExchangeCredits = Utils.findRequiredViewAsType(source, R.id.tv_can_exchange_credits, "field 'tvCanExchangeCredits'", TextView.class);
        target.tvAddrsNum = Utils.findRequiredViewAsType(source, R.id.tv_addrs_num, "field 'tvAddrsNum'", TextView.class);
        target.ivOrder1 = Utils.findRequiredViewAsType(source, R.id.iv_order1, "field 'ivOrder1'", ImageView.class);
        target.ivOrder2 = Utils.findRequiredViewAsType(source, R.id.iv_order2, "field 'ivOrder2'", ImageView.class);
        target.ivOrder3 = Utils.findRequiredViewAsType(source, R.id.iv_order3, "field 'ivOrder3'", ImageView.class);
        target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
        target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
        target.tasselsView = Utils.findRequiredViewAsType(source, R.id.tassels, "field 'tasselsView'", TasselsView.class);
        target.iconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'iconBack'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.ptrvGift = Utils.findRequiredViewAsType(source, R.id.ptrv_gift, "field 'ptrvGift'", PullToRefreshView.class);
    }

    @Override
    public void unbind() {
        CreditsStoreActivity target = this.target;
        // A second call to unbind() throws here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its own reference first, then nulls every view field so the activity
        // no longer holds the views.
        this.target = null;

        target.topbar = null;
        target.llCredits = null;
        target.ivChangeAddr = null;
        target.llShelfTime = null;
        target.llCreditNeed = null;
        target.llExchangeNum = null;
        target.rv = null;
        target.tvCanExchangeCredits = null;
        target.tvAddrsNum = null;
        target.ivOrder1 = null;
        target.ivOrder2 = null;
        target.ivOrder3 = null;
        target.ll = null;
        target.llEdit = null;
        target.rlTop = null;
        target.tasselsView = null;
        target.iconBack = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.ptrvGift = null;
    }
}
