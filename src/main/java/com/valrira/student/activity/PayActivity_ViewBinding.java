/*
 * Looks up the pay screen's views by resource id inside a given root view and stores them in the
 * matching fields of a PayActivity, then clears those fields again when unbind is called. The
 * constructor must run before unbind, and unbind works only once per instance.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;

public class PayActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; set to null by unbind, which is how a second unbind is
     * detected.
     */
    private PayActivity target;

    /**
     * Each lookup searches source for the id and casts it to the stated class; a missing view or
     * wrong type fails at once with an error that names the field, so the layout must contain
     * every one of these ids.
     */
    public PayActivity_ViewBinding(PayActivity target, View source) {
        this.target = target;

        target.tvPaymoney = Utils.findRequiredViewAsType(source, R.id.tv_paymoney, "field 'tvPaymoney'", TextView.class);
        target.iconAlipay = Utils.findRequiredViewAsType(source, R.id.icon_alipay, "field 'iconAlipay'", TextView.class);
        target.iconAlipayCheck = Utils.findRequiredViewAsType(source, R.id.icon_alipay_check, "field 'iconAlipayCheck'", TextView.class);
        target.layoutAlipay = Utils.findRequiredViewAsType(source, R.id.layout_alipay, "field 'layoutAlipay'", RelativeLayout.class);
        target.iconWechatpay = Utils.findRequiredViewAsType(source, R.id.icon_wechatpay, "field 'iconWechatpay'", TextView.class);
        target.iconWechatpayCheck = Utils.findRequiredViewAsType(source, R.id.icon_wechatpay_check, "field 'iconWechatpayCheck'", TextView.class);
        target.layoutWechatpay = Utils.findRequiredViewAsType(source, R.id.layout_wechatpay, "field 'layoutWechatpay'", RelativeLayout.class);
        target.activityPay = Utils.findRequiredViewAsType(source, R.id.activity_pay, "field 'activityPay'", LinearLayout.class);
        target.tvSurepay = Utils.findRequiredViewAsType(source, R.id.tv_surepay, "field 'tvSurepay'", TextView.class);
        target.iconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'iconBack'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.layoutTopbar = Utils.findRequiredViewAsType(source, R.id.layout_topbar, "field 'layoutTopbar'", LinearLayout.class);
        // Looked up without a type, so this field is held as a plain View.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        // These two icons must be IconTextView instances, unlike the other icons, which only need
        // to be TextView.
        target.iconOppopay = Utils.findRequiredViewAsType(source, R.id.icon_oppopay, "field 'iconOppopay'", IconTextView.class);
        target.iconOppopayCheck = Utils.findRequiredViewAsType(source, R.id.icon_oppopay_check, "field 'iconOppopayCheck'", IconTextView.class);
        target.layoutOppopay = Utils.findRequiredViewAsType(source, R.id.layout_oppopay, "field 'layoutOppopay'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Copies the target into a local so the fields can still be cleared after this.target is
        // reset below.
        PayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later unbind call hits the exception above.
        this.target = null;

        target.tvPaymoney = null;
        target.iconAlipay = null;
        target.iconAlipayCheck = null;
        target.layoutAlipay = null;
        target.iconWechatpay = null;
        target.iconWechatpayCheck = null;
        target.layoutWechatpay = null;
        target.activityPay = null;
        target.tvSurepay = null;
        target.iconBack = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.layoutTopbar = null;
        target.line = null;
        target.iconOppopay = null;
        target.iconOppopayCheck = null;
        target.layoutOppopay = null;
    }
}
