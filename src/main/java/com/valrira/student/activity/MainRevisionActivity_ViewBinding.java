/*
 * Connects MainRevisionActivity's six annotated view fields to views found by id in a source view,
 * and clears them again on unbind. The constructor stores the activity and fills each field
 * through ButterKnife's optional lookup, which leaves a field null when the layout lacks that id.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;

import com.valrira.student.R;

import butterknife.internal.Utils;

public class MainRevisionActivity_ViewBinding implements Unbinder {
  private MainRevisionActivity target;

  public MainRevisionActivity_ViewBinding(MainRevisionActivity target, View source) {
    this.target = target;

    // Each description string names the field for ButterKnife's lookup messages.
    target.flMainContainer = Utils.findOptionalViewAsType(source, R.id.fl_main_container, "field 'flMainContainer'", FrameLayout.class);
    target.rbHome = Utils.findOptionalViewAsType(source, R.id.rb_home, "field 'rbHome'", RadioButton.class);
    target.rbCouse = Utils.findOptionalViewAsType(source, R.id.rb_couse, "field 'rbCouse'", RadioButton.class);
    target.rbStatistics = Utils.findOptionalViewAsType(source, R.id.rb_statistics, "field 'rbStatistics'", RadioButton.class);
    target.rbMe = Utils.findOptionalViewAsType(source, R.id.rb_me, "field 'rbMe'", RadioButton.class);
    target.rgMain = Utils.findOptionalViewAsType(source, R.id.rg_main, "field 'rgMain'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    MainRevisionActivity target = this.target;
    // The target is cleared before the fields, so any second unbind call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flMainContainer = null;
    target.rbHome = null;
    target.rbCouse = null;
    target.rbStatistics = null;
    target.rbMe = null;
    target.rgMain = null;
  }
}
