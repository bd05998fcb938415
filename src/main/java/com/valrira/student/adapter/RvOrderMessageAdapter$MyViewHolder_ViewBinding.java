/*
 * Wires each view field of RvOrderMessageAdapter.MyViewHolder to its child view in an inflated
 * row, and releases those references again. The constructor does every lookup at once, so each
 * listed id must exist in the row layout with a compatible type or construction fails. unbind may
 * then run once, after which the holder's view fields are null and must not be touched.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvOrderMessageAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private RvOrderMessageAdapter.MyViewHolder target;

    public RvOrderMessageAdapter$MyViewHolder_ViewBinding(RvOrderMessageAdapter.MyViewHolder target, View source) {
        this.target = target;


        // Each lookup names its field in the error message, so a missing or mistyped view in the
        // layout reports which holder field could not be filled.
        target.negative = Utils.findRequiredViewAsType(source, R.id.negative, "field 'negative'", TextView.class);

        target.positive = Utils.findRequiredViewAsType(source, R.id.positive, "field 'positive'", TextView.class);

        target.cbViewBlank = Utils.findRequiredView(source, R.id.cb_view_blank, "field 'cbViewBlank'");

        target.tvIcon = Utils.findRequiredViewAsType(source, R.id.tv_icon, "field 'tvIcon'", ImageView.class);

        target.view_badge = Utils.findRequiredView(source, R.id.view_badge, "field 'view_badge'");

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);

        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);

        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);

        target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", LinearLayout.class);

        target.cbItem = Utils.findRequiredViewAsType(source, R.id.cb_item, "field 'cbItem'", CheckBox.class);

    }

    @Override
    public void unbind() {
        RvOrderMessageAdapter.MyViewHolder target = this.target;
        // Clearing this.target first makes a second unbind call fail loudly instead of quietly
        // nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.negative = null;

        target.positive = null;

        target.cbViewBlank = null;

        target.tvIcon = null;

        target.view_badge = null;

        target.tvTitle = null;

        target.tvTime = null;

        target.tvDesc = null;

        target.contentView = null;

        target.cbItem = null;

    }
}
