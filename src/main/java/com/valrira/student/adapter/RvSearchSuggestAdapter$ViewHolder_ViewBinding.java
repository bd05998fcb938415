/*
 * Binds the single title TextView of a search-suggestion row into the adapter's ViewHolder, and
 * releases it on unbind. unbind clears its own reference before nulling the field, so calling it
 * twice throws.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvSearchSuggestAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RvSearchSuggestAdapter.ViewHolder target;

  public RvSearchSuggestAdapter$ViewHolder_ViewBinding(RvSearchSuggestAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if R.id.title is missing from the row or is not a TextView.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    RvSearchSuggestAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
