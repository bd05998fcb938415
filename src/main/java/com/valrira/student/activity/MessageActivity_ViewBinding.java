/*
 * Binds the message list screen's views into MessageActivity's fields through ButterKnife and
 * sends their clicks to the activity's single onClick method. The constructor looks up each id
 * under source and casts the view to the field's type. For the seven clickable views it also keeps
 * the view in a field of its own and attaches a debouncing listener. unbind later nulls the
 * activity's fields and detaches those listeners, and it may run only once per binding.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.SwipeMenuRecyclerView;
import com.valrira.student.view.refreshview.XRefreshView;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  /**
   * Each clickable view is held here as well as in the activity, so unbind can still remove its
   * listener after the activity field has been nulled.
   */
  private View viewIconBack;

  private View viewTvTitle;

  private View viewTvRight;

  private View viewCbAll;

  private View viewBtnReaded;

  private View viewBtnDelete;

  private View viewLayoutBtn;

  /**
   * source is the root that is searched. If an id is missing, or its view has the wrong type,
   * ButterKnife throws with the quoted field description, so the layout must contain every one of
   * these ids.
   */
  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.icon_back, "field 'iconBack' and method 'onClick'");
    target.iconBack = Utils.castView(view, R.id.icon_back, "field 'iconBack'", TextView.class);
    viewIconBack = view;
    // Every clickable view calls the same target.onClick, which has to tell them apart by view id.
    // The debouncing listener drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onClick'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    viewTvTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    viewTvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list and the refresh container get no click handler, so they are looked up and cast in
    // one step.
    target.rvMessage = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'rvMessage'", SwipeMenuRecyclerView.class);
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.xrv_activity_message, "field 'xRefreshView'", XRefreshView.class);
    view = Utils.findRequiredView(source, R.id.cb_all, "field 'cbAll' and method 'onClick'");
    target.cbAll = Utils.castView(view, R.id.cb_all, "field 'cbAll'", CheckBox.class);
    viewCbAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_readed, "field 'btnReaded' and method 'onClick'");
    target.btnReaded = Utils.castView(view, R.id.btn_readed, "field 'btnReaded'", Button.class);
    viewBtnReaded = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClick'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    viewBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // target.view is kept as a plain View, so no cast is needed.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    view = Utils.findRequiredView(source, R.id.layout_btn, "field 'layoutBtn' and method 'onClick'");
    target.layoutBtn = Utils.castView(view, R.id.layout_btn, "field 'layoutBtn'", RelativeLayout.class);
    viewLayoutBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityMessage = Utils.findRequiredViewAsType(source, R.id.activity_message, "field 'activityMessage'", RelativeLayout.class);
  }

  /**
   * Clearing this.target first makes a second call throw instead of running again. After the
   * activity fields are released, the listeners are removed so later clicks no longer reach the
   * detached activity.
   */
  @Override
  public void unbind() {
    MessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rvMessage = null;
    target.xRefreshView = null;
    target.cbAll = null;
    target.btnReaded = null;
    target.btnDelete = null;
    target.view = null;
    target.layoutBtn = null;
    target.activityMessage = null;

    viewIconBack.setOnClickListener(null);
    viewIconBack = null;
    viewTvTitle.setOnClickListener(null);
    viewTvTitle = null;
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
    viewCbAll.setOnClickListener(null);
    viewCbAll = null;
    viewBtnReaded.setOnClickListener(null);
    viewBtnReaded = null;
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
    viewLayoutBtn.setOnClickListener(null);
    viewLayoutBtn = null;
  }
}
