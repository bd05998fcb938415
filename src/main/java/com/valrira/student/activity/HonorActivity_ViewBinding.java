/*
 * Assigns HonorActivity's three view fields from a root view and clears them again on unbind. The
 * constructor looks up each view by id; findRequiredViewAsType throws when a view is missing or
 * has the wrong type. unbind nulls the target fields and drops the target, so a second call
 * throws.
 */
package com.valrira.student.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;

import butterknife.internal.Utils;

public class HonorActivity_ViewBinding implements Unbinder {
    private HonorActivity target;

    public HonorActivity_ViewBinding(HonorActivity target, View source) {
        this.target = target;

        target.iconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'iconBack'", IconTextView.class);
        target.tlHonor = Utils.findRequiredViewAsType(source, R.id.tl_honor, "field 'tlHonor'", TabLayout.class);
        target.vpHonor = Utils.findRequiredViewAsType(source, R.id.vp_honor, "field 'vpHonor'", ViewPager.class);
    }

    @Override
    public void unbind() {
        HonorActivity target = this.target;
        // Guards against a second unbind, since target is set to null just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconBack = null;
        target.tlHonor = null;
        target.vpHonor = null;
    }
}
