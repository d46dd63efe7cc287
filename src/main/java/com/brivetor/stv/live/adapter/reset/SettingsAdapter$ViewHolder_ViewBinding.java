/*
 * Binds the title and switch-label text views of a SettingsAdapter.ViewHolder to a settings row
 * and clears them in unbind. A second unbind throws because the target is already null.
 */
package com.brivetor.stv.live.adapter.reset;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivetor.stv.blive.R;

public class SettingsAdapter$ViewHolder_ViewBinding implements Unbinder {
  public SettingsAdapter.ViewHolder target;

  public SettingsAdapter$ViewHolder_ViewBinding(SettingsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing or the view has another type.
    target.tv_title_settings = Utils.findRequiredViewAsType(source, R.id.tv_title_settings, "field 'tv_title_settings'", TextView.class);
    target.tv_lock_switch = Utils.findRequiredViewAsType(source, R.id.tv_lock_switch, "field 'tv_lock_switch'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title_settings = null;
    target.tv_lock_switch = null;
  }
}
