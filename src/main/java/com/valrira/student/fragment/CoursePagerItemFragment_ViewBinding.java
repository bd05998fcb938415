/*
 * Connects the fragment's annotated view fields to views in its layout and later clears them. The
 * constructor finds each view by id under `source` and casts it to the field's type.
 * `Utils.findRequiredViewAsType` throws if a view is missing or has the wrong type, and the field
 * description passed to it names the field in that error. `unbind` can run only once: it nulls the
 * stored fragment first, so a second call finds null and throws.
 */
package com.valrira.student.fragment;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.PullToRefreshView;

public class CoursePagerItemFragment_ViewBinding implements Unbinder {
    private CoursePagerItemFragment fragment;

    public CoursePagerItemFragment_ViewBinding(CoursePagerItemFragment fragment, View source) {
        this.fragment = fragment;
        fragment.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", IconTextView.class);
        fragment.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", IconTextView.class);
        fragment.cbVersion = Utils.findRequiredViewAsType(source, R.id.cb_version, "field 'cbVersion'", CheckBox.class);
        fragment.cbGrade = Utils.findRequiredViewAsType(source, R.id.cb_grade, "field 'cbGrade'", CheckBox.class);
        fragment.fmFilter = Utils.findRequiredViewAsType(source, R.id.fm_filter, "field 'fmFilter'", FrameLayout.class);
        fragment.tlCouseModule = Utils.findRequiredViewAsType(source, R.id.tl_couse_module, "field 'tlCouseModule'", TabLayout.class);
        fragment.rvCourse = Utils.findRequiredViewAsType(source, R.id.rv_course, "field 'rvCourse'", RecyclerView.class);
        fragment.tvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
        fragment.tvTofind = Utils.findRequiredViewAsType(source, R.id.tv_tofind, "field 'tvTofind'", TextView.class);
        fragment.layoutBlank = Utils.findRequiredViewAsType(source, R.id.layout_blank, "field 'layoutBlank'", FrameLayout.class);
        fragment.refreshView = Utils.findRequiredViewAsType(source, R.id.ptrv_course, "field 'refreshView'", PullToRefreshView.class);
    }

    @Override
    public void unbind() {
        // A local copy is taken so the stored reference can be cleared before the fields are
        // reset.
        CoursePagerItemFragment fragment = this.fragment;
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        // Clearing every bound field drops the fragment's references to the destroyed view
        // hierarchy; any use of these fields after unbinding will see null.
        fragment.tvVersion = null;
        fragment.tvGrade = null;
        fragment.cbVersion = null;
        fragment.cbGrade = null;
        fragment.fmFilter = null;
        fragment.tlCouseModule = null;
        fragment.rvCourse = null;
        fragment.tvRefresh = null;
        fragment.tvTofind = null;
        fragment.layoutBlank = null;
        fragment.refreshView = null;
    }
}
