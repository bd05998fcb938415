/*
 * Binds the views of the exercise-result share card onto a ShareDialogViewHolder and later clears
 * them. The constructor first lets the parent binding fill the five platform buttons, then looks
 * up eleven card views by id and casts each to its widget type. unbind nulls those eleven fields
 * and then delegates to the parent to null the buttons. Each instance binds one holder once, and
 * unbind may run only once.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valrira.student.R;

public class ShareActivity$ShareDialogViewHolder_ViewBinding extends ShareActivity$ShareLayoutViewHolder_ViewBinding {
    /**
     * Holder being bound, kept apart from the parent's own target so each level clears its own
     * fields; unbind sets it to null to mark the bindings cleared.
     */
    private ShareActivity.ShareDialogViewHolder target;

    public ShareActivity$ShareDialogViewHolder_ViewBinding(ShareActivity.ShareDialogViewHolder target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws IllegalStateException naming the quoted field if the id is absent
        // from source or the view is not the expected class, so a layout missing any of these ids
        // fails at bind time.
        target.ivAva = Utils.findRequiredViewAsType(source, R.id.iv_ava, "field 'ivAva'", ImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvCridits = Utils.findRequiredViewAsType(source, R.id.tv_cridits, "field 'tvCridits'", TextView.class);
        target.tvCorrectDegree = Utils.findRequiredViewAsType(source, R.id.tv_correct_degree, "field 'tvCorrectDegree'", TextView.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.tvFromRank = Utils.findRequiredViewAsType(source, R.id.tv_from_rank, "field 'tvFromRank'", TextView.class);
        target.rlShareContent = Utils.findRequiredViewAsType(source, R.id.rl_share_content, "field 'rlShareContent'", RelativeLayout.class);
        target.tvShareTitle = Utils.findRequiredViewAsType(source, R.id.tv_share_title, "field 'tvShareTitle'", TextView.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
        target.ivTag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'ivTag'", ImageView.class);
    }

    @Override
    public void unbind() {
        ShareActivity.ShareDialogViewHolder target = this.target;
        // A second call fails here instead of nulling an already-cleared holder again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAva = null;
        target.userName = null;
        target.tvContent = null;
        target.tvCridits = null;
        target.tvCorrectDegree = null;
        target.llContent = null;
        target.tvFromRank = null;
        target.rlShareContent = null;
        target.tvShareTitle = null;
        target.btnCancel = null;
        target.ivTag = null;

        // Runs after this level's fields are cleared; the parent then nulls the shared buttons and
        // makes its own second-call check.
        super.unbind();
    }
}
