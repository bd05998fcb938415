/*
 * Binds the TextView field tv of RvPopAdapter.ViewHolder to the row's R.id.tv view and clears it
 * on unbind. A missing id makes construction fail, and a second unbind throws
 * IllegalStateException.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvPopAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RvPopAdapter.ViewHolder target;

    public RvPopAdapter$ViewHolder_ViewBinding(RvPopAdapter.ViewHolder target, View source) {
        this.target = target;


        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);

    }

    @Override
    public void unbind() {
        RvPopAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv = null;

    }
}
