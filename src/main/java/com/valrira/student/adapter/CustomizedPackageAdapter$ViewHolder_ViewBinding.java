/*
 * Looks up the eleven views of one package card (container, background image, class and textbook
 * labels, title, three counts and three price views) by id and stores them in the holder. unbind()
 * nulls every field and rejects a second call. The adapter's getView() reads these fields right
 * after binding. A missing view therefore leaves a null field that fails when the adapter first
 * uses it.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.valrira.student.R;

public class CustomizedPackageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CustomizedPackageAdapter.ViewHolder target;

  public CustomizedPackageAdapter$ViewHolder_ViewBinding(CustomizedPackageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The container found here is the view that the adapter gives the click handler for opening
    // package details.
    target.llPackageContainer = Utils.findOptionalViewAsType(source, R.id.ll_package_container, "field 'llPackageContainer'", LinearLayout.class);
    target.ivBg = Utils.findOptionalViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.tvClass = Utils.findOptionalViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
    target.tvTextbook = Utils.findOptionalViewAsType(source, R.id.tv_textbook, "field 'tvTextbook'", TextView.class);
    target.tvPackageName = Utils.findOptionalViewAsType(source, R.id.tv_package_name, "field 'tvPackageName'", TextView.class);
    target.tvCourseNum = Utils.findOptionalViewAsType(source, R.id.tv_course_num, "field 'tvCourseNum'", TextView.class);
    target.tvVideoNum = Utils.findOptionalViewAsType(source, R.id.tv_video_num, "field 'tvVideoNum'", TextView.class);
    target.tvExerciseNum = Utils.findOptionalViewAsType(source, R.id.tv_exercise_num, "field 'tvExerciseNum'", TextView.class);
    // The discounted price and the original price are separate text views. The third view, found
    // next, has its width set from the original price's text width.
    target.tvFavorableSuperCoinPrice = Utils.findOptionalViewAsType(source, R.id.tv_favorable_super_coin_price, "field 'tvFavorableSuperCoinPrice'", TextView.class);
    target.tvSuperCoinPrice = Utils.findOptionalViewAsType(source, R.id.tv_super_coin_price, "field 'tvSuperCoinPrice'", TextView.class);
    target.tvSuperCoinPriceLine = Utils.findOptionalViewAsType(source, R.id.tv_super_coin_price_line, "field 'tvSuperCoinPriceLine'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomizedPackageAdapter.ViewHolder target = this.target;
    // Throws when bindings were already cleared by an earlier unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llPackageContainer = null;
    target.ivBg = null;
    target.tvClass = null;
    target.tvTextbook = null;
    target.tvPackageName = null;
    target.tvCourseNum = null;
    target.tvVideoNum = null;
    target.tvExerciseNum = null;
    target.tvFavorableSuperCoinPrice = null;
    target.tvSuperCoinPrice = null;
    target.tvSuperCoinPriceLine = null;
  }
}
