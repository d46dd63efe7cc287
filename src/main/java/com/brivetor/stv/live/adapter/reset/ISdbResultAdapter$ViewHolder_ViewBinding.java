/*
 * Fills and clears the two text view fields of ISdbResultAdapter.ViewHolder, a row number and a
 * title, from a given row view.
 */
package com.brivetor.stv.live.adapter.reset;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivetor.stv.blive.R;

public class ISdbResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ISdbResultAdapter.ViewHolder target;

  public ISdbResultAdapter$ViewHolder_ViewBinding(ISdbResultAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view that is not a TextView, throws here with the field named.
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ISdbResultAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw.
    this.target = null;

    target.tvIndex = null;
    target.tvTitle = null;
  }
}
