/*
 * Connects the discussion-detail screen's view fields to its layout through ButterKnife's Unbinder
 * contract. The constructor looks up each view by ID in the given root and stores it on the
 * activity, and unbind later clears those same fields. Between the two calls the binding holds the
 * activity, and unbind may run only once.
 */
package com.valrira.student.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.TopBar;
import com.valrira.student.view.refreshview.XRefreshView;

public class DiscussDetailActivity_ViewBinding implements Unbinder {
  private DiscussDetailActivity target;

  /**
   * Each lookup fails at once, naming the field in its message, if the layout lacks that ID or the
   * view has another type. So any layout change must keep all twelve IDs and their view classes in
   * step with the activity's field types.
   */
  public DiscussDetailActivity_ViewBinding(DiscussDetailActivity target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.ll_rootview, "field 'rootView'", RelativeLayout.class);
    target.lvNormalDiscuss = Utils.findRequiredViewAsType(source, R.id.lv_normal_discuss, "field 'lvNormalDiscuss'", ListView.class);
    target.xrvDiscuss = Utils.findRequiredViewAsType(source, R.id.xrv_discuss, "field 'xrvDiscuss'", XRefreshView.class);
    target.etDiscuss = Utils.findRequiredViewAsType(source, R.id.et_discuss, "field 'etDiscuss'", EditText.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
    target.tvSendComment = Utils.findRequiredViewAsType(source, R.id.tv_send_comment, "field 'tvSendComment'", TextView.class);
    target.iconFace = Utils.findRequiredViewAsType(source, R.id.icon_face, "field 'iconFace'", IconTextView.class);
    target.faceViewpager = Utils.findRequiredViewAsType(source, R.id.face_viewpager, "field 'faceViewpager'", ViewPager.class);
    target.faceDotsContainer = Utils.findRequiredViewAsType(source, R.id.face_dots_container, "field 'faceDotsContainer'", LinearLayout.class);
    target.llFaceContainer = Utils.findRequiredViewAsType(source, R.id.ll_face_container, "field 'llFaceContainer'", LinearLayout.class);
    target.layoutInput = Utils.findRequiredViewAsType(source, R.id.layout_input, "field 'layoutInput'", LinearLayout.class);
    target.flNodiscussContainer = Utils.findRequiredViewAsType(source, R.id.fl_no_discuss_container, "field 'flNodiscussContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Copy the target into a local and null the member before clearing fields, so that a second
    // unbind call fails at the null check.
    DiscussDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled in the same set the constructor filled. Any field added there must
    // also be cleared here, or the activity keeps holding that view after unbinding.
    target.rootView = null;
    target.lvNormalDiscuss = null;
    target.xrvDiscuss = null;
    target.etDiscuss = null;
    target.topbar = null;
    target.tvSendComment = null;
    target.iconFace = null;
    target.faceViewpager = null;
    target.faceDotsContainer = null;
    target.llFaceContainer = null;
    target.layoutInput = null;
    target.flNodiscussContainer = null;
  }
}
