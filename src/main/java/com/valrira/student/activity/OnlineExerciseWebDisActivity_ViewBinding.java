/*
 * Connects OnlineExerciseWebDisActivity's view fields to its layout. The constructor looks up each
 * id under the source view and assigns the result to the matching field on target, and unbind()
 * clears those fields again. The two are meant as a pair: one constructor call, then at most one
 * unbind(), because a second unbind() throws once target is null. Each lookup goes through
 * ButterKnife's Utils, whose description string names the field in the error raised when a
 * required view is missing or has another type.
 */
package com.valrira.student.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class OnlineExerciseWebDisActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(); null afterwards marks the bindings as cleared.
   */
  private OnlineExerciseWebDisActivity target;

  /**
   * Every lookup is required, so a layout that lacks any of these ids fails here at binding time
   * rather than later, when the field is first used.
   */
  public OnlineExerciseWebDisActivity_ViewBinding(OnlineExerciseWebDisActivity target, View source) {
    this.target = target;

    target.iconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'iconBack'", TextView.class);
    target.layoutBack = Utils.findRequiredViewAsType(source, R.id.layout_back, "field 'layoutBack'", RelativeLayout.class);
    target.tvCheckrule = Utils.findRequiredViewAsType(source, R.id.tv_checkrule, "field 'tvCheckrule'", TextView.class);
    target.layoutTopbar = Utils.findRequiredViewAsType(source, R.id.layout_topbar, "field 'layoutTopbar'", RelativeLayout.class);
    target.tvTitlename = Utils.findRequiredViewAsType(source, R.id.tv_titlename, "field 'tvTitlename'", TextView.class);
    target.tvMaxnum = Utils.findRequiredViewAsType(source, R.id.tv_maxnum, "field 'tvMaxnum'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
    // findRequiredView returns a plain View without casting it to a subclass.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.iconGrade = Utils.findRequiredViewAsType(source, R.id.icon_grade, "field 'iconGrade'", TextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    target.iconCridits = Utils.findRequiredViewAsType(source, R.id.icon_cridits, "field 'iconCridits'", TextView.class);
    target.tvCridits = Utils.findRequiredViewAsType(source, R.id.tv_cridits, "field 'tvCridits'", TextView.class);
    target.iconTime = Utils.findRequiredViewAsType(source, R.id.icon_time, "field 'iconTime'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.iconRightrate = Utils.findRequiredViewAsType(source, R.id.icon_rightrate, "field 'iconRightrate'", TextView.class);
    target.tvRightrate = Utils.findRequiredViewAsType(source, R.id.tv_rightrate, "field 'tvRightrate'", TextView.class);
    target.layoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'layoutInfo'", LinearLayout.class);
    // The WebView is looked up like any other view; this binding only assigns it and sets no
    // WebView options.
    target.webviewContent = Utils.findRequiredViewAsType(source, R.id.webview_content, "field 'webviewContent'", WebView.class);
    target.viewBlank = Utils.findRequiredView(source, R.id.view_blank, "field 'viewBlank'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.imageMultiple = Utils.findRequiredViewAsType(source, R.id.image_multiple, "field 'imageMultiple'", ImageView.class);
    target.tvMultiple = Utils.findRequiredViewAsType(source, R.id.tv_multiple, "field 'tvMultiple'", TextView.class);
    target.layoutMultiple = Utils.findRequiredViewAsType(source, R.id.layout_multiple, "field 'layoutMultiple'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // This id is bound as a TextView, so the layout's view with this id must be a TextView or the
    // lookup fails.
    target.imageLogo = Utils.findRequiredViewAsType(source, R.id.image_logo, "field 'imageLogo'", TextView.class);
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layoutProgress'", LinearLayout.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layoutLoading'", FrameLayout.class);
    target.process = Utils.findRequiredViewAsType(source, R.id.process, "field 'process'", ProgressBar.class);
    target.layoutCommiting = Utils.findRequiredViewAsType(source, R.id.layout_commiting, "field 'layoutCommiting'", FrameLayout.class);
    target.layoutBuleBg = Utils.findRequiredViewAsType(source, R.id.layout_bule_bg, "field 'layoutBuleBg'", RelativeLayout.class);
    target.imageAnswerResult = Utils.findRequiredViewAsType(source, R.id.image_answer_result, "field 'imageAnswerResult'", ImageView.class);
    target.tvAnswerResult = Utils.findRequiredViewAsType(source, R.id.tv_answer_result, "field 'tvAnswerResult'", TextView.class);
    target.layoutAnswerResult = Utils.findRequiredViewAsType(source, R.id.layout_answer_result, "field 'layoutAnswerResult'", RelativeLayout.class);
    target.LayoutAll = Utils.findRequiredViewAsType(source, R.id.Layout_all, "field 'LayoutAll'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after this.target has been reset.
    OnlineExerciseWebDisActivity target = this.target;
    // Guards against a second unbind(), because after the first one this.target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference means this binding object no longer keeps the activity reachable.
    this.target = null;

    // Nulling every field lets the activity let go of the views once they are unbound. The list
    // matches the fields set in the constructor, so a field added there needs a line here as well.
    target.iconBack = null;
    target.layoutBack = null;
    target.tvCheckrule = null;
    target.layoutTopbar = null;
    target.tvTitlename = null;
    target.tvMaxnum = null;
    target.tvProgress = null;
    target.layoutTitle = null;
    target.viewLine = null;
    target.iconGrade = null;
    target.tvGrade = null;
    target.iconCridits = null;
    target.tvCridits = null;
    target.iconTime = null;
    target.tvTime = null;
    target.iconRightrate = null;
    target.tvRightrate = null;
    target.layoutInfo = null;
    target.webviewContent = null;
    target.viewBlank = null;
    target.scrollView = null;
    target.imageMultiple = null;
    target.tvMultiple = null;
    target.layoutMultiple = null;
    target.progressBar = null;
    target.imageLogo = null;
    target.layoutProgress = null;
    target.layoutLoading = null;
    target.process = null;
    target.layoutCommiting = null;
    target.layoutBuleBg = null;
    target.imageAnswerResult = null;
    target.tvAnswerResult = null;
    target.layoutAnswerResult = null;
    target.LayoutAll = null;
  }
}
