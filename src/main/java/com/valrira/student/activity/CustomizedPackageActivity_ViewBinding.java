/*
 * Binds the activity's eleven view fields from a root view and clears them again on unbind. The
 * constructor looks up each id under source, checks its type and stores it straight into the
 * activity's fields. unbind sets the same fields to null and drops the target, so a second call
 * throws.
 */
package com.valrira.student.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class CustomizedPackageActivity_ViewBinding implements Unbinder {
    private CustomizedPackageActivity target;

    public CustomizedPackageActivity_ViewBinding(CustomizedPackageActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with a message naming the field if the id is absent or the
        // view has a different type, so a layout mismatch surfaces here.
        target.vpCustomized = Utils.findRequiredViewAsType(source, R.id.vp_customized, "field 'vpCustomized'", ViewPager.class);
        target.llGuideCircle = Utils.findRequiredViewAsType(source, R.id.ll_guide_circle, "field 'llGuideCircle'", LinearLayout.class);
        target.tvCustomized = Utils.findRequiredViewAsType(source, R.id.tv_customized, "field 'tvCustomized'", TextView.class);
        target.tvChooseItem = Utils.findRequiredViewAsType(source, R.id.tv_choose_item, "field 'tvChooseItem'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
        target.tvChoosedClass = Utils.findRequiredViewAsType(source, R.id.tv_choosed_class, "field 'tvChoosedClass'", TextView.class);
        target.tvChoosedTextbook = Utils.findRequiredViewAsType(source, R.id.tv_choosed_textbook, "field 'tvChoosedTextbook'", TextView.class);
        target.tvReset = Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'tvReset'", TextView.class);
        target.lvCustomized = Utils.findRequiredViewAsType(source, R.id.lv_customized, "field 'lvCustomized'", ListView.class);
        target.rlCustomizedContainer = Utils.findRequiredViewAsType(source, R.id.rl_customized_container, "field 'rlCustomizedContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        CustomizedPackageActivity target = this.target;
        // target becomes null after the first unbind, which is how a repeated unbind is detected
        // and rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears each field the constructor set, dropping the activity's references to its views.
        target.vpCustomized = null;
        target.llGuideCircle = null;
        target.tvCustomized = null;
        target.tvChooseItem = null;
        target.ivBack = null;
        target.llContainer = null;
        target.tvChoosedClass = null;
        target.tvChoosedTextbook = null;
        target.tvReset = null;
        target.lvCustomized = null;
        target.rlCustomizedContainer = null;
    }
}
