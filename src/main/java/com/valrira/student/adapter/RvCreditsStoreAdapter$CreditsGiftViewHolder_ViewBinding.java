/*
 * Binds the four views of a gift row to RvCreditsStoreAdapter.CreditsGiftViewHolder and clears
 * them on unbind. Each view is found by id under the root and cast to the field's type. A missing
 * id or a wrong type throws with the quoted field name.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvCreditsStoreAdapter$CreditsGiftViewHolder_ViewBinding implements Unbinder {
  private RvCreditsStoreAdapter.CreditsGiftViewHolder target;

  public RvCreditsStoreAdapter$CreditsGiftViewHolder_ViewBinding(
      RvCreditsStoreAdapter.CreditsGiftViewHolder target, View source) {
    this.target = target;

    target.ivGiftImg = Utils.findRequiredViewAsType(source, R.id.iv_gift_img, "field 'ivGiftImg'", ImageView.class);
    target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tvGiftName'", TextView.class);
    target.tvGiftCredits = Utils.findRequiredViewAsType(source, R.id.tv_gift_credits, "field 'tvGiftCredits'", TextView.class);
    target.tvExchangeRecord = Utils.findRequiredViewAsType(source, R.id.tv_exchange_record, "field 'tvExchangeRecord'", TextView.class);
  }

  @Override
  public void unbind() {
    RvCreditsStoreAdapter.CreditsGiftViewHolder target = this.target;
    // unbind can run once; the first call nulls target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGiftImg = null;
    target.tvGiftName = null;
    target.tvGiftCredits = null;
    target.tvExchangeRecord = null;
  }
}
