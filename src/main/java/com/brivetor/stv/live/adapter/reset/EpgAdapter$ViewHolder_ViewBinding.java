/*
 * Fills and clears the four view fields of EpgAdapter.ViewHolder from a given row view: the
 * programme title, its time span, a state text and a state image.
 */
package com.brivetor.stv.live.adapter.reset;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivetor.stv.blive.R;

public class EpgAdapter$ViewHolder_ViewBinding implements Unbinder {
  public EpgAdapter.ViewHolder target;

  public EpgAdapter$ViewHolder_ViewBinding(EpgAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent under source or holds another view type, and the
    // message names the field.
    target.tvEpgTitle = Utils.findRequiredViewAsType(source, R.id.tv_epg_title, "field 'tvEpgTitle'", TextView.class);
    target.tvEpgTime = Utils.findRequiredViewAsType(source, R.id.tv_epg_time, "field 'tvEpgTime'", TextView.class);
    target.tvEpgState = Utils.findRequiredViewAsType(source, R.id.tv_epg_state, "field 'tvEpgState'", TextView.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
  }

  @Override
  public void unbind() {
    EpgAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw.
    this.target = null;

    target.tvEpgTitle = null;
    target.tvEpgTime = null;
    target.tvEpgState = null;
    target.ivState = null;
  }
}
