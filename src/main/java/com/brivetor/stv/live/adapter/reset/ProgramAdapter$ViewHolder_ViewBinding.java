/*
 * Binds the ten view fields of a ProgramAdapter.ViewHolder to the matching child views of one
 * program row, and clears them again on request. The constructor looks up each id inside the given
 * source view through ButterKnife's Utils. unbind nulls every field and drops the holder
 * reference, so the row's views are no longer held through this binding. unbind works once per
 * binding; a second call throws because the target is already null.
 */
package com.brivetor.stv.live.adapter.reset;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivetor.stv.blive.R;

public class ProgramAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ProgramAdapter.ViewHolder target;

  /**
   * Each lookup throws an exception naming the field if the id is missing from the row layout or
   * the view has another type, so the layout and the holder fields must stay in step.
   */
  public ProgramAdapter$ViewHolder_ViewBinding(ProgramAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv_program_play_number = Utils.findRequiredViewAsType(source, R.id.tv_program_play_number, "field 'tv_program_play_number'", TextView.class);
    target.iv_program_play_icon = Utils.findRequiredViewAsType(source, R.id.iv_program_play_icon, "field 'iv_program_play_icon'", ImageView.class);
    target.iv_program_icon = Utils.findRequiredViewAsType(source, R.id.iv_program_icon, "field 'iv_program_icon'", ImageView.class);
    target.tv_program_title = Utils.findRequiredViewAsType(source, R.id.tv_program_title, "field 'tv_program_title'", TextView.class);
    target.tv_program_epg = Utils.findRequiredViewAsType(source, R.id.tv_program_epg, "field 'tv_program_epg'", TextView.class);
    target.iv_fav = Utils.findRequiredViewAsType(source, R.id.iv_fav, "field 'iv_fav'", ImageView.class);
    target.iv_lock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'iv_lock'", ImageView.class);
    target.iv_playback = Utils.findRequiredViewAsType(source, R.id.iv_playback, "field 'iv_playback'", ImageView.class);
    target.fl_number = Utils.findRequiredViewAsType(source, R.id.fl_number, "field 'fl_number'", FrameLayout.class);
    target.ly_bg = Utils.findRequiredViewAsType(source, R.id.ly_bg, "field 'ly_bg'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ProgramAdapter.ViewHolder target = this.target;
    // The target field doubles as the bound flag: it is nulled just below, so a repeated unbind is
    // reported instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_program_play_number = null;
    target.iv_program_play_icon = null;
    target.iv_program_icon = null;
    target.tv_program_title = null;
    target.tv_program_epg = null;
    target.iv_fav = null;
    target.iv_lock = null;
    target.iv_playback = null;
    target.fl_number = null;
    target.ly_bg = null;
  }
}
