/*
 * Assigns MyClassNewActivity's five view fields from views found by id under a source view, and
 * clears them again on unbind. Each lookup uses Utils.findRequiredViewAsType, which fails with the
 * quoted field name when a view is missing or has the wrong type.
 */
package com.valrira.student.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.valrira.student.R;
import com.valrira.student.view.TopBar;

import butterknife.internal.Utils;

public class MyClassNewActivity_ViewBinding implements Unbinder {

    private MyClassNewActivity target;

    public MyClassNewActivity_ViewBinding(MyClassNewActivity target, View source) {
        this.target = target;

        target.tl_class = Utils.findRequiredViewAsType(source, R.id.tl_class, "field 'tl_class'", TabLayout.class);
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", TopBar.class);
        target.vp_class = Utils.findRequiredViewAsType(source, R.id.vp_class, "field 'vp_class'", ViewPager.class);
        target.layout_all = Utils.findRequiredViewAsType(source, R.id.layout_all, "field 'layout_all'", RelativeLayout.class);
        target.fmNoNet = Utils.findRequiredViewAsType(source, R.id.fm_no_net, "field 'fmNoNet'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        MyClassNewActivity target = this.target;
        // The target reference is nulled below, so a second unbind call throws instead of clearing
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tl_class = null;
        target.topBar = null;
        target.vp_class = null;
        target.layout_all = null;
        target.fmNoNet = null;
    }
}
