/*
 * Binds SubmitFeedActivity's annotated view fields from the given root view, failing if a required
 * id is missing or has the wrong type, and clears them again on unbind. The constructor must run
 * before the activity touches those fields, and unbind can succeed only once.
 */
package com.valrira.student.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.TopBar;

public class SubmitFeedActivity_ViewBinding implements Unbinder {
  private SubmitFeedActivity target;

  /**
   * Each lookup finds the id under view and casts it to the field's type; the quoted field name
   * appears in the error if that fails.
   */
  public SubmitFeedActivity_ViewBinding(SubmitFeedActivity target, View view) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topbar'", TopBar.class);
    target.editFeedback = Utils.findRequiredViewAsType(view, R.id.edit_feedback, "field 'editFeedback'", EditText.class);
    target.ivAdd = Utils.findRequiredViewAsType(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.llIvs = Utils.findRequiredViewAsType(view, R.id.ll_ivs, "field 'llIvs'", LinearLayout.class);
    target.tvLength = Utils.findRequiredViewAsType(view, R.id.tv_length, "field 'tvLength'", TextView.class);
    target.vpPhotos = Utils.findRequiredViewAsType(view, R.id.vp_photos, "field 'vpPhotos'", ViewPager.class);
    target.btnRemove = Utils.findRequiredViewAsType(view, R.id.btn_remove, "field 'btnRemove'", TextView.class);
    target.rlPhoto = Utils.findRequiredViewAsType(view, R.id.rl_photo, "field 'rlPhoto'", RelativeLayout.class);
    target.etQq = Utils.findRequiredViewAsType(view, R.id.et_qq, "field 'etQq'", EditText.class);
    target.tv_pic_num = Utils.findRequiredViewAsType(view, R.id.tv_pic_num, "field 'tv_pic_num'", TextView.class);
  }

  @Override
  public void unbind() {
    SubmitFeedActivity target = this.target;
    // A second unbind throws, since target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.topbar = null;
    target.editFeedback = null;
    target.ivAdd = null;
    target.llIvs = null;
    target.tvLength = null;
    target.vpPhotos = null;
    target.btnRemove = null;
    target.rlPhoto = null;
    target.etQq = null;
    target.tv_pic_num = null;
  }
}
