/*
 * Wires SettingActivity to its layout through ButterKnife. The constructor looks up each view by
 * id in source, casts it and stores it in the matching activity field. For the eight ids handled
 * in onViewClicked it also installs a listener that forwards the click there. The views that got
 * listeners are kept in fields so unbind can detach them. unbind clears every field set here, and
 * a second call throws.
 */
package com.valrira.student.activity;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.PersonalItemView;
import com.valrira.student.view.SwitchButton;
import com.valrira.student.view.TopBar;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields receive the views. unbind sets it to null, which also marks the binding
   * as cleared.
   */
  private SettingActivity target;

  /**
   * Each view that got a click listener is kept here so unbind can remove that listener, which
   * still references the activity.
   */
  private View rlUserClickView;
  private View pivAccountSafeClickView;
  private View pivAboutClickView;
  private View pivDirStoreClickView;
  private View pivClearCacheClickView;
  private View pivEvaluateClickView;
  private View pivCheckUpdataClickView;
  private View cvLogoutClickView;

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, which needs both the raw View for its listener and the cast
    // value for the field.
    View view;
    // If the id is absent from source or has a different type, the lookup fails with an error
    // naming the field, so the layout and these fields must stay in step.
    target.tb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tb'", TopBar.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvPhonenum = Utils.findRequiredViewAsType(source, R.id.tv_phonenum, "field 'tvPhonenum'", TextView.class);
    target.tvUnlogin = Utils.findRequiredViewAsType(source, R.id.tv_unlogin, "field 'tvUnlogin'", TextView.class);
    target.iconUserSet = Utils.findRequiredViewAsType(source, R.id.icon_user_set, "field 'iconUserSet'", IconTextView.class);
    // For click targets the lookup and the cast are split so the same View can carry the listener.
    // The description names both the field and the method for error messages.
    view = Utils.findRequiredView(source, R.id.rl_user, "field 'rlUser' and method 'onViewClicked'");
    target.rlUser = Utils.castView(view, R.id.rl_user, "field 'rlUser'", RelativeLayout.class);
    rlUserClickView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run again after the
    // first one, so a fast double tap triggers a single onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // The switches, the network row and the scroll view get no listener here; SettingActivity sets
    // the switch listeners itself.
    target.sbNetSet = Utils.findRequiredViewAsType(source, R.id.sb_net_set, "field 'sbNetSet'", SwitchButton.class);
    target.sbPush = Utils.findRequiredViewAsType(source, R.id.sb_push, "field 'sbPush'", SwitchButton.class);
    target.rlNet = Utils.findRequiredViewAsType(source, R.id.rl_net, "field 'rlNet'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.piv_account_safe, "field 'pivAccountSafe' and method 'onViewClicked'");
    target.pivAccountSafe = Utils.castView(view, R.id.piv_account_safe, "field 'pivAccountSafe'", PersonalItemView.class);
    pivAccountSafeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_about, "field 'pivAbout' and method 'onViewClicked'");
    target.pivAbout = Utils.castView(view, R.id.piv_about, "field 'pivAbout'", PersonalItemView.class);
    pivAboutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_dir_store, "field 'pivDirStore' and method 'onViewClicked'");
    target.pivDirStore = Utils.castView(view, R.id.piv_dir_store, "field 'pivDirStore'", PersonalItemView.class);
    pivDirStoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_clear_cache, "field 'pivClearCache' and method 'onViewClicked'");
    target.pivClearCache = Utils.castView(view, R.id.piv_clear_cache, "field 'pivClearCache'", PersonalItemView.class);
    pivClearCacheClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_evaluate, "field 'pivEvaluate' and method 'onViewClicked'");
    target.pivEvaluate = Utils.castView(view, R.id.piv_evaluate, "field 'pivEvaluate'", PersonalItemView.class);
    pivEvaluateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_check_updata, "field 'pivCheckUpdata' and method 'onViewClicked'");
    target.pivCheckUpdata = Utils.castView(view, R.id.piv_check_updata, "field 'pivCheckUpdata'", PersonalItemView.class);
    pivCheckUpdataClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.cv_logout, "field 'cvLogout' and method 'onViewClicked'");
    target.cvLogout = Utils.castView(view, R.id.cv_logout, "field 'cvLogout'", CardView.class);
    cvLogoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws instead of running again, since target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released even if the activity object outlives them.
    target.tb = null;
    target.ivAvatar = null;
    target.tvNick = null;
    target.tvPhonenum = null;
    target.tvUnlogin = null;
    target.iconUserSet = null;
    target.rlUser = null;
    target.sbNetSet = null;
    target.sbPush = null;
    target.rlNet = null;
    target.pivAccountSafe = null;
    target.pivAbout = null;
    target.pivDirStore = null;
    target.pivClearCache = null;
    target.pivEvaluate = null;
    target.pivCheckUpdata = null;
    target.sv = null;
    target.cvLogout = null;

    // Detaching each listener drops its reference to target, and then the saved view reference is
    // dropped too.
    rlUserClickView.setOnClickListener(null);
    rlUserClickView = null;
    pivAccountSafeClickView.setOnClickListener(null);
    pivAccountSafeClickView = null;
    pivAboutClickView.setOnClickListener(null);
    pivAboutClickView = null;
    pivDirStoreClickView.setOnClickListener(null);
    pivDirStoreClickView = null;
    pivClearCacheClickView.setOnClickListener(null);
    pivClearCacheClickView = null;
    pivEvaluateClickView.setOnClickListener(null);
    pivEvaluateClickView = null;
    pivCheckUpdataClickView.setOnClickListener(null);
    pivCheckUpdataClickView = null;
    cvLogoutClickView.setOnClickListener(null);
    cvLogoutClickView = null;
  }
}
