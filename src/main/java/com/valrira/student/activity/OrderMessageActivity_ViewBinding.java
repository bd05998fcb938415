/*
 * Connects OrderMessageActivity's view fields to the views in a layout and sends clicks on four of
 * them to its onClick. The constructor finds each required view by id, casts it to the field's
 * type and assigns it on the target. The clickable views are also kept here so unbind can detach
 * their listeners. unbind clears the target's fields and listeners and may be called only once.
 */
package com.valrira.student.activity;

import butterknife.internal.DebouncingOnClickListener;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;
import com.valrira.student.view.SwipeMenuRecyclerView;
import com.valrira.student.view.refreshview.XRefreshView;

public class OrderMessageActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which marks the binding as cleared.
   */
  private OrderMessageActivity target;

  /**
   * Kept only so unbind can remove the click listener again.
   */
  private View iconBackView;
  private View tvRightView;
  private View btnReadedView;
  private View btnDeleteView;

  public OrderMessageActivity_ViewBinding(final OrderMessageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method in this description, when the id is
    // absent from the layout.
    view = Utils.findRequiredView(source, R.id.icon_back, "field 'iconBack' and method 'onClick'");
    target.iconBack = Utils.castView(view, R.id.icon_back, "field 'iconBack'", TextView.class);
    iconBackView = view;
    // The debouncing listener drops clicks that follow too closely on an earlier one and forwards
    // the rest to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are looked up and cast in one step.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cbAll = Utils.findRequiredViewAsType(source, R.id.cb_all, "field 'cbAll'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_readed, "field 'btnReaded' and method 'onClick'");
    target.btnReaded = Utils.castView(view, R.id.btn_readed, "field 'btnReaded'", Button.class);
    btnReadedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClick'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutBtn = Utils.findRequiredViewAsType(source, R.id.layout_btn, "field 'layoutBtn'", RelativeLayout.class);
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.xrv_activity_message, "field 'xRefreshView'", XRefreshView.class);
    target.rvOrderMessage = Utils.findRequiredViewAsType(source, R.id.menuRecyclerView_message, "field 'rvOrderMessage'", SwipeMenuRecyclerView.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OrderMessageActivity target = this.target;
    // A second unbind throws, because the target reference is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.cbAll = null;
    target.btnReaded = null;
    target.btnDelete = null;
    target.layoutBtn = null;
    target.xRefreshView = null;
    target.rvOrderMessage = null;
    target.rlNoData = null;

    // Detaching the listeners removes the views' references back to the activity.
    iconBackView.setOnClickListener(null);
    iconBackView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    btnReadedView.setOnClickListener(null);
    btnReadedView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}
