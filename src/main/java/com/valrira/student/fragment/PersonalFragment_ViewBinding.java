/*
 * Binds the personal page's views into a PersonalFragment and later releases them. The constructor
 * looks up each view by id under the given root view and stores it, cast to its widget type, in
 * the matching field of the fragment. unbind() then sets every one of those fields to null and
 * drops the fragment reference. An instance is meant to be unbound once, because a second call
 * finds the reference gone and throws.
 */
package com.valrira.student.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.ObservableScrollView;
import com.valrira.student.view.PersonalItemView;
import com.valrira.student.view.WaveView;

public class PersonalFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; it stays non-null from construction until unbind(), and
   * null afterwards marks the bindings as cleared.
   */
  private PersonalFragment target;

  /**
   * source is the root of the inflated layout that every id is looked up under. Each lookup is a
   * required one, so a missing id or a view of another class makes Butter Knife throw, and the
   * quoted text such as "field 'btnLogin'" names the field in that error. The lookups run top to
   * bottom, so a failure leaves only the fields above it set.
   */
  public PersonalFragment_ViewBinding(PersonalFragment target, View source) {
    this.target = target;

    // The wave view lets the fragment reach its custom drawing view; other fields follow the same
    // pattern with a different id, field name and widget class.
    target.waveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'waveView'", WaveView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.tvUnlogin = Utils.findRequiredViewAsType(source, R.id.tv_unlogin, "field 'tvUnlogin'", TextView.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
    target.layoutUnlogin = Utils.findRequiredViewAsType(source, R.id.layout_unlogin, "field 'layoutUnlogin'", LinearLayout.class);
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
    target.iconEdit = Utils.findRequiredViewAsType(source, R.id.icon_edit, "field 'iconEdit'", TextView.class);
    target.layoutAvatar = Utils.findRequiredViewAsType(source, R.id.layout_avatar, "field 'layoutAvatar'", RelativeLayout.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.layoutMajor = Utils.findRequiredViewAsType(source, R.id.layout_major, "field 'layoutMajor'", RelativeLayout.class);
    target.tvCriditsvalue = Utils.findRequiredViewAsType(source, R.id.tv_criditsvalue, "field 'tvCriditsvalue'", TextView.class);
    target.tvCridits = Utils.findRequiredViewAsType(source, R.id.tv_cridits, "field 'tvCridits'", TextView.class);
    target.layoutCridits = Utils.findRequiredViewAsType(source, R.id.layout_cridits, "field 'layoutCridits'", RelativeLayout.class);
    target.tvGradevalue = Utils.findRequiredViewAsType(source, R.id.tv_gradevalue, "field 'tvGradevalue'", TextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    target.layoutGrade = Utils.findRequiredViewAsType(source, R.id.layout_grade, "field 'layoutGrade'", RelativeLayout.class);
    target.tvCoinvalue = Utils.findRequiredViewAsType(source, R.id.tv_coinvalue, "field 'tvCoinvalue'", TextView.class);
    target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tvCoin'", TextView.class);
    target.layoutCoin = Utils.findRequiredViewAsType(source, R.id.layout_coin, "field 'layoutCoin'", RelativeLayout.class);
    // The custom ObservableScrollView class is what the fragment can cast to here, so a plain
    // ScrollView in the layout under this id would fail the type check.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ObservableScrollView.class);
    target.layoutSetting = Utils.findRequiredViewAsType(source, R.id.layout_setting, "field 'layoutSetting'", RelativeLayout.class);
    target.iconDownload = Utils.findRequiredViewAsType(source, R.id.icon_download, "field 'iconDownload'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutMessage = Utils.findRequiredViewAsType(source, R.id.layout_message, "field 'layoutMessage'", RelativeLayout.class);
    target.layoutTopbar = Utils.findRequiredViewAsType(source, R.id.layout_topbar, "field 'layoutTopbar'", RelativeLayout.class);
    // Looked up without a type, so any View subclass at this id is accepted and the field is
    // stored as a plain View.
    target.viewRead = Utils.findRequiredView(source, R.id.view_read, "field 'viewRead'");
    target.rlCridits = Utils.findRequiredViewAsType(source, R.id.rl_cridits, "field 'rlCridits'", RelativeLayout.class);
    target.rlCoin = Utils.findRequiredViewAsType(source, R.id.rl_coin, "field 'rlCoin'", RelativeLayout.class);
    // The menu rows from here down all share the PersonalItemView class, one field per row id.
    target.pivMyWallet = Utils.findRequiredViewAsType(source, R.id.piv_my_wallet, "field 'pivMyWallet'", PersonalItemView.class);
    target.pivMyOrder = Utils.findRequiredViewAsType(source, R.id.piv_my_order, "field 'pivMyOrder'", PersonalItemView.class);
    target.pivMyOndemand = Utils.findRequiredViewAsType(source, R.id.piv_my_ondemand, "field 'pivMyOndemand'", PersonalItemView.class);
    target.pivMyQuestionLibrary = Utils.findRequiredViewAsType(source, R.id.piv_my_question_library, "field 'pivMyQuestionLibrary'", PersonalItemView.class);
    target.pivMyShoppingCart = Utils.findRequiredViewAsType(source, R.id.piv_my_shopping_cart, "field 'pivMyShoppingCart'", PersonalItemView.class);
    target.pivMyTask = Utils.findRequiredViewAsType(source, R.id.piv_my_task, "field 'pivMyTask'", PersonalItemView.class);
    target.pivMyStore = Utils.findRequiredViewAsType(source, R.id.piv_my_store, "field 'pivMyStore'", PersonalItemView.class);
    target.pivMyMedal = Utils.findRequiredViewAsType(source, R.id.piv_my_medal, "field 'pivMyMedal'", PersonalItemView.class);
    target.pivCustomService = Utils.findRequiredViewAsType(source, R.id.piv_custom_service, "field 'pivCustomService'", PersonalItemView.class);
    target.pivInviteFriend = Utils.findRequiredViewAsType(source, R.id.piv_invite_friend, "field 'pivInviteFriend'", PersonalItemView.class);
    target.pivRank = Utils.findRequiredViewAsType(source, R.id.piv_rank, "field 'pivRank'", PersonalItemView.class);
    target.pivMyCredist = Utils.findRequiredViewAsType(source, R.id.piv_my_credist, "field 'pivMyCredist'", PersonalItemView.class);
    target.pivFeedback = Utils.findRequiredViewAsType(source, R.id.piv_feedback, "field 'pivFeedback'", PersonalItemView.class);
  }

  /**
   * Clears every field set by the constructor so the fragment no longer holds views from the
   * layout once it is unbound.
   */
  @Override
  public void unbind() {
    // The reference is read into a local and the field is nulled before the clearing, so a
    // repeated call hits the null check and throws instead of silently doing nothing.
    PersonalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled in the same order as they were bound; each one bound above must also
    // appear here or the fragment would keep that view.
    target.waveView = null;
    target.btnLogin = null;
    target.tvUnlogin = null;
    target.tvRegister = null;
    target.layoutUnlogin = null;
    target.imageAvatar = null;
    target.iconEdit = null;
    target.layoutAvatar = null;
    target.tvNick = null;
    target.layoutMajor = null;
    target.tvCriditsvalue = null;
    target.tvCridits = null;
    target.layoutCridits = null;
    target.tvGradevalue = null;
    target.tvGrade = null;
    target.layoutGrade = null;
    target.tvCoinvalue = null;
    target.tvCoin = null;
    target.layoutCoin = null;
    target.scrollView = null;
    target.layoutSetting = null;
    target.iconDownload = null;
    target.tvTitle = null;
    target.layoutMessage = null;
    target.layoutTopbar = null;
    target.viewRead = null;
    target.rlCridits = null;
    target.rlCoin = null;
    target.pivMyWallet = null;
    target.pivMyOrder = null;
    target.pivMyOndemand = null;
    target.pivMyQuestionLibrary = null;
    target.pivMyShoppingCart = null;
    target.pivMyTask = null;
    target.pivMyStore = null;
    target.pivMyMedal = null;
    target.pivCustomService = null;
    target.pivInviteFriend = null;
    target.pivRank = null;
    target.pivMyCredist = null;
    target.pivFeedback = null;
  }
}
