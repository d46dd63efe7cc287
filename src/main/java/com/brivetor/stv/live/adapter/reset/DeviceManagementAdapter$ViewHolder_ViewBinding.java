/*
 * Fills and clears the three view fields of DeviceManagementAdapter.ViewHolder from a given row
 * view: two text lines and a delete image.
 */
package com.brivetor.stv.live.adapter.reset;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivetor.stv.blive.R;

public class DeviceManagementAdapter$ViewHolder_ViewBinding implements Unbinder {
  public DeviceManagementAdapter.ViewHolder target;

  public DeviceManagementAdapter$ViewHolder_ViewBinding(DeviceManagementAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has another type, and the
    // message names the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    DeviceManagementAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind throw.
    this.target = null;

    target.tvTitle = null;
    target.tvTime = null;
    target.ivDelete = null;
  }
}
