/*
 * Connects UserSettingActivity's view fields and click handling to a view tree. The constructor
 * finds each required view by id, checks its type and stores it in the target. For sixteen
 * clickable views it also installs a click listener that forwards to the target's single
 * onViewClicked handler. The binding keeps its own reference to each clickable view so unbind can
 * detach those listeners after clearing the target's fields. Bind once and unbind once; a second
 * unbind throws.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;
import com.valrira.student.view.PersonalItemView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value marks the binding as already
   * cleared.
   */
  private UserSettingActivity target;

  /**
   * These view fields hold the clickable views apart from the target, because unbind clears the
   * target's fields before it removes the listeners.
   */
  private View layoutAvatarView;

  private View pivEmailView;

  private View pivNameView;

  private View pivNickView;

  private View pivSexView;

  private View pivBirthdayView;

  private View pivSubjectView;

  private View pivGradesView;

  private View pivPlaceView;

  private View pivSchoolView;

  private View btnBindQqView;

  private View layoutQqView;

  private View btnBindWeiboView;

  private View layoutWeiboView;

  private View btnBindWechatView;

  private View layoutWechatView;

  /**
   * Lookups run in order and stop at the first id missing from source. The description string
   * names the field and handler in the resulting error, so the target may be left partly bound.
   */
  public UserSettingActivity_ViewBinding(UserSettingActivity target, View source) {
    this.target = target;

    // The avatar image only receives a reference; it gets no click handling.
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
    View view;
    // findRequiredView and castView are split here so the untyped view can be kept for listener
    // removal while the typed one goes to the target.
    view = Utils.findRequiredView(source, R.id.layout_avatar, "field 'layoutAvatar' and method 'onViewClicked'");
    target.layoutAvatar = Utils.castView(view, R.id.layout_avatar, "field 'layoutAvatar'", RelativeLayout.class);
    layoutAvatarView = view;
    // Every clickable view forwards to the same handler and passes itself, so onViewClicked must
    // tell them apart by id. The debouncing base class suppresses rapid repeat clicks before
    // forwarding.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Each profile row is bound as a PersonalItemView using the same pattern as the avatar row.
    view = Utils.findRequiredView(source, R.id.piv_email, "field 'pivEmail' and method 'onViewClicked'");
    target.pivEmail = Utils.castView(view, R.id.piv_email, "field 'pivEmail'", PersonalItemView.class);
    pivEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_name, "field 'pivName' and method 'onViewClicked'");
    target.pivName = Utils.castView(view, R.id.piv_name, "field 'pivName'", PersonalItemView.class);
    pivNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_nick, "field 'pivNick' and method 'onViewClicked'");
    target.pivNick = Utils.castView(view, R.id.piv_nick, "field 'pivNick'", PersonalItemView.class);
    pivNickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_sex, "field 'pivSex' and method 'onViewClicked'");
    target.pivSex = Utils.castView(view, R.id.piv_sex, "field 'pivSex'", PersonalItemView.class);
    pivSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_birthday, "field 'pivBirthday' and method 'onViewClicked'");
    target.pivBirthday = Utils.castView(view, R.id.piv_birthday, "field 'pivBirthday'", PersonalItemView.class);
    pivBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_subject, "field 'pivSubject' and method 'onViewClicked'");
    target.pivSubject = Utils.castView(view, R.id.piv_subject, "field 'pivSubject'", PersonalItemView.class);
    pivSubjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_grades, "field 'pivGrades' and method 'onViewClicked'");
    target.pivGrades = Utils.castView(view, R.id.piv_grades, "field 'pivGrades'", PersonalItemView.class);
    pivGradesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_place, "field 'pivPlace' and method 'onViewClicked'");
    target.pivPlace = Utils.castView(view, R.id.piv_place, "field 'pivPlace'", PersonalItemView.class);
    pivPlaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_school, "field 'pivSchool' and method 'onViewClicked'");
    target.pivSchool = Utils.castView(view, R.id.piv_school, "field 'pivSchool'", PersonalItemView.class);
    pivSchoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Each account section has a plain label, a bind button and a surrounding row. Only the button
    // and the row take clicks.
    target.tvQq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tvQq'", TextView.class);
    // Both the bind button and the row around it are wired to onViewClicked, so a tap on either
    // one reaches the handler with its own view.
    view = Utils.findRequiredView(source, R.id.btn_bind_qq, "field 'btnBindQq' and method 'onViewClicked'");
    target.btnBindQq = Utils.castView(view, R.id.btn_bind_qq, "field 'btnBindQq'", Button.class);
    btnBindQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // This is the same wiring as the QQ button, applied to the whole QQ row.
    view = Utils.findRequiredView(source, R.id.layout_qq, "field 'layoutQq' and method 'onViewClicked'");
    target.layoutQq = Utils.castView(view, R.id.layout_qq, "field 'layoutQq'", RelativeLayout.class);
    layoutQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The Weibo section repeats the QQ layout of label, button and row.
    target.tvWeibo = Utils.findRequiredViewAsType(source, R.id.tv_weibo, "field 'tvWeibo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_bind_weibo, "field 'btnBindWeibo' and method 'onViewClicked'");
    target.btnBindWeibo = Utils.castView(view, R.id.btn_bind_weibo, "field 'btnBindWeibo'", Button.class);
    btnBindWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_weibo, "field 'layoutWeibo' and method 'onViewClicked'");
    target.layoutWeibo = Utils.castView(view, R.id.layout_weibo, "field 'layoutWeibo'", RelativeLayout.class);
    layoutWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The WeChat section follows the same three-view pattern as QQ and Weibo.
    target.tvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_bind_wechat, "field 'btnBindWechat' and method 'onViewClicked'");
    target.btnBindWechat = Utils.castView(view, R.id.btn_bind_wechat, "field 'btnBindWechat'", Button.class);
    btnBindWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // This is the last required lookup. If it fails, all the earlier fields on the target are
    // already set.
    view = Utils.findRequiredView(source, R.id.layout_wechat, "field 'layoutWechat' and method 'onViewClicked'");
    target.layoutWechat = Utils.castView(view, R.id.layout_wechat, "field 'layoutWechat'", RelativeLayout.class);
    layoutWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    UserSettingActivity target = this.target;
    // Calling unbind a second time fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeat call is caught by the check above even if this call
    // throws later.
    this.target = null;

    // The label and image fields have no listener and only need nulling.
    target.imageAvatar = null;
    target.layoutAvatar = null;
    target.pivEmail = null;
    target.pivName = null;
    target.pivNick = null;
    target.pivSex = null;
    target.pivBirthday = null;
    target.pivSubject = null;
    target.pivGrades = null;
    target.pivPlace = null;
    target.pivSchool = null;
    target.tvQq = null;
    target.btnBindQq = null;
    target.layoutQq = null;
    target.tvWeibo = null;
    target.btnBindWeibo = null;
    target.layoutWeibo = null;
    target.tvWechat = null;
    target.btnBindWechat = null;
    target.layoutWechat = null;

    // Removing each listener drops the anonymous object that holds the target, so the views no
    // longer keep the activity reachable.
    layoutAvatarView.setOnClickListener(null);
    layoutAvatarView = null;
    pivEmailView.setOnClickListener(null);
    pivEmailView = null;
    pivNameView.setOnClickListener(null);
    pivNameView = null;
    pivNickView.setOnClickListener(null);
    pivNickView = null;
    pivSexView.setOnClickListener(null);
    pivSexView = null;
    pivBirthdayView.setOnClickListener(null);
    pivBirthdayView = null;
    pivSubjectView.setOnClickListener(null);
    pivSubjectView = null;
    pivGradesView.setOnClickListener(null);
    pivGradesView = null;
    pivPlaceView.setOnClickListener(null);
    pivPlaceView = null;
    pivSchoolView.setOnClickListener(null);
    pivSchoolView = null;
    btnBindQqView.setOnClickListener(null);
    btnBindQqView = null;
    layoutQqView.setOnClickListener(null);
    layoutQqView = null;
    btnBindWeiboView.setOnClickListener(null);
    btnBindWeiboView = null;
    layoutWeiboView.setOnClickListener(null);
    layoutWeiboView = null;
    btnBindWechatView.setOnClickListener(null);
    btnBindWechatView = null;
    // The last clickable view is cleared the same way, leaving no reference held by this binding.
    layoutWechatView.setOnClickListener(null);
    layoutWechatView = null;
  }
}
