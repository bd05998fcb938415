/*
 * Assigns InfoCenterActivity's four view fields from a root view and clears them on unbind. Each
 * lookup uses findRequiredViewAsType, which throws when the id is missing or the view is not of
 * the named class; for example, the icon_back view must be a TextView. unbind nulls all four
 * fields and drops the target, so the activity's views can be released after unbinding.
 */
package com.valrira.student.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;
import com.valrira.student.view.refreshview.XRefreshView;

import butterknife.internal.Utils;

public class InfoCenterActivity_ViewBinding implements Unbinder {
    private InfoCenterActivity target;

    public InfoCenterActivity_ViewBinding(InfoCenterActivity target, View source) {
        this.target = target;

        target.iconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'iconBack'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rvInfoCenter = Utils.findRequiredViewAsType(source, R.id.rv_info_center, "field 'rvInfoCenter'", RecyclerView.class);
        target.refreshView = Utils.findRequiredViewAsType(source, R.id.xrefreshview, "field 'refreshView'", XRefreshView.class);
    }

    @Override
    public void unbind() {
        InfoCenterActivity target = this.target;
        // A second unbind throws, because the line below has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconBack = null;
        target.tvTitle = null;
        target.rvInfoCenter = null;
        target.refreshView = null;
    }
}
