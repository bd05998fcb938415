/*
 * Binds and clears the five share-platform buttons common to both share card layouts; both
 * card-specific bindings extend it and reach it through super calls.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.valrira.student.R;

public class ShareActivity$ShareLayoutViewHolder_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled on unbind; a null value means the bindings were already
     * cleared.
     */
    private ShareActivity.ShareLayoutViewHolder target;

    public ShareActivity$ShareLayoutViewHolder_ViewBinding(ShareActivity.ShareLayoutViewHolder target, View source) {
        this.target = target;

        target.layoutWechat = Utils.findRequiredViewAsType(source, R.id.layout_wechat, "field 'layoutWechat'", LinearLayout.class);
        target.layoutMoment = Utils.findRequiredViewAsType(source, R.id.layout_moment, "field 'layoutMoment'", LinearLayout.class);
        target.layoutQq = Utils.findRequiredViewAsType(source, R.id.layout_qq, "field 'layoutQq'", LinearLayout.class);
        target.layoutQonze = Utils.findRequiredViewAsType(source, R.id.layout_qonze, "field 'layoutQonze'", LinearLayout.class);
        target.layoutWeibo = Utils.findRequiredViewAsType(source, R.id.layout_weibo, "field 'layoutWeibo'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ShareActivity.ShareLayoutViewHolder target = this.target;
        // Throws on a repeat call, which also guards the subclass chain, since each subclass
        // unbind calls this last.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutWechat = null;
        target.layoutMoment = null;
        target.layoutQq = null;
        target.layoutQonze = null;
        target.layoutWeibo = null;
    }
}
