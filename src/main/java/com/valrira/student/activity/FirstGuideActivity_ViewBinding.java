/*
 * Connects FirstGuideActivity to its layout. The constructor finds the required root view, stores
 * it in target.activityFirstGuide and attaches a debouncing click listener; unbind reverses each
 * of those steps.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrira.student.R;

/**
 * Binds FirstGuideActivity's root layout. A tap anywhere on it forwards to target.onViewClicked.
 */
public class FirstGuideActivity_ViewBinding implements Unbinder {
  private FirstGuideActivity target;

  private View viewActivityFirstGuide;

  public FirstGuideActivity_ViewBinding(final FirstGuideActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.activity_first_guide, "field 'activityFirstGuide' and method 'onViewClicked'");
    target.activityFirstGuide = Utils.castView(view, R.id.activity_first_guide, "field 'activityFirstGuide'", RelativeLayout.class);
    viewActivityFirstGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FirstGuideActivity target = this.target;
    // A second unbind fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityFirstGuide = null;

    viewActivityFirstGuide.setOnClickListener(null);
    viewActivityFirstGuide = null;
  }
}
