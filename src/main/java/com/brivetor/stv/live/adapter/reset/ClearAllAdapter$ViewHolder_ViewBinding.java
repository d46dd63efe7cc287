/*
 * Fills and clears the two text view fields of ClearAllAdapter.ViewHolder, the row title and the
 * switch label, from a given row view.
 */
package com.brivetor.stv.live.adapter.reset;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivetor.stv.blive.R;

public class ClearAllAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ClearAllAdapter.ViewHolder target;

  public ClearAllAdapter$ViewHolder_ViewBinding(ClearAllAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view that is not a TextView, fails here with the field named in the
    // message.
    target.tv_title_settings = Utils.findRequiredViewAsType(source, R.id.tv_title_settings, "field 'tv_title_settings'", TextView.class);
    target.tv_lock_switch = Utils.findRequiredViewAsType(source, R.id.tv_lock_switch, "field 'tv_lock_switch'", TextView.class);
  }

  @Override
  public void unbind() {
    ClearAllAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw.
    this.target = null;

    target.tv_title_settings = null;
    target.tv_lock_switch = null;
  }
}
