/*
 * Connects the view fields of RvPackagelistAdapter.ViewHolder to the views of an inflated package
 * row, and clears them later. All thirteen lookups run in the constructor, so the row layout must
 * contain every id with a matching view type, or construction throws and names the field. unbind
 * may run once: it drops the target reference first and then nulls every field, and a second call
 * throws IllegalStateException. Holders built around a header view are never bound, because their
 * constructor skips ButterKnife.bind.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvPackagelistAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RvPackagelistAdapter.ViewHolder target;

    public RvPackagelistAdapter$ViewHolder_ViewBinding(RvPackagelistAdapter.ViewHolder target, View source) {
        this.target = target;


        // llPackage is looked up as a LinearLayout; the adapter makes this whole row area
        // clickable.
        target.llPackage = Utils.findRequiredViewAsType(source, R.id.ll_package, "field 'llPackage'", LinearLayout.class);

        target.ivPackagePic = Utils.findRequiredViewAsType(source, R.id.iv_package_pic, "field 'ivPackagePic'", ImageView.class);

        target.tvPackageBuyerNum = Utils.findRequiredViewAsType(source, R.id.tv_package_buyer_num, "field 'tvPackageBuyerNum'", TextView.class);

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);

        target.tvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'tvCourse'", TextView.class);

        target.tvCourseNum = Utils.findRequiredViewAsType(source, R.id.tv_course_num, "field 'tvCourseNum'", TextView.class);

        target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);

        target.tvVideoNum = Utils.findRequiredViewAsType(source, R.id.tv_video_num, "field 'tvVideoNum'", TextView.class);

        target.tvExercise = Utils.findRequiredViewAsType(source, R.id.tv_exercise, "field 'tvExercise'", TextView.class);

        target.tvExerciseNum = Utils.findRequiredViewAsType(source, R.id.tv_exercise_num, "field 'tvExerciseNum'", TextView.class);

        target.tvFavorableSuperCoinPrice = Utils.findRequiredViewAsType(source, R.id.tv_favorable_super_coin_price, "field 'tvFavorableSuperCoinPrice'", TextView.class);

        target.tvSuperCoinPrice = Utils.findRequiredViewAsType(source, R.id.tv_super_coin_price, "field 'tvSuperCoinPrice'", TextView.class);

        // The strike line is looked up as a TextView because the adapter sizes it with setWidth to
        // match the original price text.
        target.tvSuperCoinPriceLine = Utils.findRequiredViewAsType(source, R.id.tv_super_coin_price_line, "field 'tvSuperCoinPriceLine'", TextView.class);

    }

    @Override
    public void unbind() {
        RvPackagelistAdapter.ViewHolder target = this.target;
        // A null target means unbind already ran, so this guard turns a repeated call into an
        // exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llPackage = null;

        target.ivPackagePic = null;

        target.tvPackageBuyerNum = null;

        target.tvTitle = null;

        target.tvCourse = null;

        target.tvCourseNum = null;

        target.tvVideo = null;

        target.tvVideoNum = null;

        target.tvExercise = null;

        target.tvExerciseNum = null;

        target.tvFavorableSuperCoinPrice = null;

        target.tvSuperCoinPrice = null;

        target.tvSuperCoinPriceLine = null;

    }
}
