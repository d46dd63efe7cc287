/*
 * Fills a BoxInfoAdapter.ViewHolder's three view fields from a row view and clears them again on
 * unbind, following ButterKnife's Unbinder contract.
 */
package com.brivetor.stv.live.adapter.reset;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.view.MarqueeTextView;

public class BoxInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  public BoxInfoAdapter.ViewHolder target;

  public BoxInfoAdapter$ViewHolder_ViewBinding(BoxInfoAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup finds the id under source and casts it to the given type. A missing or wrongly
    // typed view fails here, and the message names the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", MarqueeTextView.class);
    target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BoxInfoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw instead of quietly nulling the
    // fields again.
    this.target = null;

    target.tvTitle = null;
    target.tvTime = null;
    target.ll_item = null;
  }
}
