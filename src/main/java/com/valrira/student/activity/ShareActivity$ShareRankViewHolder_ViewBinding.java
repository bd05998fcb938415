/*
 * Binds the ten views of the ranking share card onto a ShareRankViewHolder and releases them.
 * Construction lets the parent bind the platform buttons first, then resolves each card view by id
 * with a type check. unbind clears these ten fields before handing off to the parent for the
 * buttons. Unlike the exercise card binding, it resolves tv_rank and has no tag image or
 * correct-rate view.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valrira.student.R;

public class ShareActivity$ShareRankViewHolder_ViewBinding extends ShareActivity$ShareLayoutViewHolder_ViewBinding {
    private ShareActivity.ShareRankViewHolder target;

    public ShareActivity$ShareRankViewHolder_ViewBinding(ShareActivity.ShareRankViewHolder target, View source) {
        super(target, source);

        this.target = target;

        target.ivAva = Utils.findRequiredViewAsType(source, R.id.iv_ava, "field 'ivAva'", ImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvCridits = Utils.findRequiredViewAsType(source, R.id.tv_cridits, "field 'tvCridits'", TextView.class);
        // The rank text view is the one id this card binds that the exercise card does not; a
        // layout lacking it throws when the holder is constructed.
        target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.tvFromRank = Utils.findRequiredViewAsType(source, R.id.tv_from_rank, "field 'tvFromRank'", TextView.class);
        target.rlShareContent = Utils.findRequiredViewAsType(source, R.id.rl_share_content, "field 'rlShareContent'", RelativeLayout.class);
        target.tvShareTitle = Utils.findRequiredViewAsType(source, R.id.tv_share_title, "field 'tvShareTitle'", TextView.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    }

    @Override
    public void unbind() {
        ShareActivity.ShareRankViewHolder target = this.target;
        // Clearing this.target before nulling the fields means any repeated unbind hits this check
        // and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAva = null;
        target.userName = null;
        target.tvContent = null;
        target.tvCridits = null;
        target.tvRank = null;
        target.llContent = null;
        target.tvFromRank = null;
        target.rlShareContent = null;
        target.tvShareTitle = null;
        target.btnCancel = null;

        super.unbind();
    }
}
