/*
 * Connects QrCodeVideoListActivity's top bar and list fields to their views by id, and clears them
 * again on unbind.
 */
package com.valrira.student.activity;

import butterknife.internal.Utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.valrira.student.R;
import com.valrira.student.view.TopBar;

public class QrCodeVideoListActivity_ViewBinding implements Unbinder {
  private QrCodeVideoListActivity target;

  public QrCodeVideoListActivity_ViewBinding(QrCodeVideoListActivity target, View source) {
    this.target = target;

    // Throws at once, naming the field, if the view is missing or of another type.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", TopBar.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    QrCodeVideoListActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.rv = null;
  }
}
