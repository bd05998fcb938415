/*
 * Wires the login screen's views into LoginActivity's fields and later clears them. The
 * constructor looks up each view by resource id inside the given source view and stores it on the
 * target activity. unbind nulls the same fields so the activity stops holding the views, and it
 * can succeed only once per binding. Construction must come before unbind, since unbind reads the
 * target stored here.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterward marks the binding as cleared.
   */
  private LoginActivity target;

  /**
   * source must be the inflated layout containing every id below. Utils.findRequiredViewAsType
   * throws if an id is absent or its view has the wrong type, naming the quoted field in the
   * message, so a layout change that drops or retypes a view fails here at bind time rather than
   * later.
   */
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.iconPhonenum = Utils.findRequiredViewAsType(source, R.id.icon_phonenum, "field 'iconPhonenum'", TextView.class);
    target.editPhonenum = Utils.findRequiredViewAsType(source, R.id.edit_phonenum, "field 'editPhonenum'", EditText.class);
    target.iconPassword = Utils.findRequiredViewAsType(source, R.id.icon_password, "field 'iconPassword'", TextView.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    target.layoutInput = Utils.findRequiredViewAsType(source, R.id.layout_input, "field 'layoutInput'", LinearLayout.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    // The register, forgot-password and social-login buttons are bound as RelativeLayout, not
    // Button, so the layout must declare those ids as RelativeLayout containers.
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btnRegister'", RelativeLayout.class);
    target.btnForgotpasw = Utils.findRequiredViewAsType(source, R.id.btn_forgotpasw, "field 'btnForgotpasw'", RelativeLayout.class);
    target.layoutOtherfunction = Utils.findRequiredViewAsType(source, R.id.layout_otherfunction, "field 'layoutOtherfunction'", RelativeLayout.class);
    target.tvOtherlogin = Utils.findRequiredViewAsType(source, R.id.tv_otherlogin, "field 'tvOtherlogin'", TextView.class);
    target.iconWeibologin = Utils.findRequiredViewAsType(source, R.id.icon_weibologin, "field 'iconWeibologin'", TextView.class);
    target.btnWeibologin = Utils.findRequiredViewAsType(source, R.id.btn_weibologin, "field 'btnWeibologin'", RelativeLayout.class);
    target.iconQqlogin = Utils.findRequiredViewAsType(source, R.id.icon_qqlogin, "field 'iconQqlogin'", TextView.class);
    target.btnQqlogin = Utils.findRequiredViewAsType(source, R.id.btn_qqlogin, "field 'btnQqlogin'", RelativeLayout.class);
    target.iconWechatlogin = Utils.findRequiredViewAsType(source, R.id.icon_wechatlogin, "field 'iconWechatlogin'", TextView.class);
    target.btnWechatlogin = Utils.findRequiredViewAsType(source, R.id.btn_wechatlogin, "field 'btnWechatlogin'", RelativeLayout.class);
    target.layoutOtherlogin = Utils.findRequiredViewAsType(source, R.id.layout_otherlogin, "field 'layoutOtherlogin'", LinearLayout.class);
    target.imageStarBig = Utils.findRequiredViewAsType(source, R.id.image_star_big, "field 'imageStarBig'", ImageView.class);
    target.imageYellowStar = Utils.findRequiredViewAsType(source, R.id.image_yellow_star, "field 'imageYellowStar'", ImageView.class);
    target.imageBlueStar = Utils.findRequiredViewAsType(source, R.id.image_blue_star, "field 'imageBlueStar'", ImageView.class);
    target.layoutLogin = Utils.findRequiredViewAsType(source, R.id.layout_login, "field 'layoutLogin'", RelativeLayout.class);
    target.tvRegist = Utils.findRequiredViewAsType(source, R.id.tv_regist, "field 'tvRegist'", TextView.class);
    // The field name urlChange does not match its id tv_url_change; keep this pairing when
    // renaming either side.
    target.urlChange = Utils.findRequiredViewAsType(source, R.id.tv_url_change, "field 'urlChange'", TextView.class);
    target.etUrlChange = Utils.findRequiredViewAsType(source, R.id.et_url_change, "field 'etUrlChange'", EditText.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding drops its own reference to the activity.
    this.target = null;

    // Nulls all 24 fields set by the constructor, letting the views be reclaimed; code in the
    // activity that reads them after this gets null.
    target.iconPhonenum = null;
    target.editPhonenum = null;
    target.iconPassword = null;
    target.editPassword = null;
    target.layoutInput = null;
    target.btnLogin = null;
    target.btnRegister = null;
    target.btnForgotpasw = null;
    target.layoutOtherfunction = null;
    target.tvOtherlogin = null;
    target.iconWeibologin = null;
    target.btnWeibologin = null;
    target.iconQqlogin = null;
    target.btnQqlogin = null;
    target.iconWechatlogin = null;
    target.btnWechatlogin = null;
    target.layoutOtherlogin = null;
    target.imageStarBig = null;
    target.imageYellowStar = null;
    target.imageBlueStar = null;
    target.layoutLogin = null;
    target.tvRegist = null;
    target.urlChange = null;
    target.etUrlChange = null;
  }
}
