/*
 * ButterKnife-style binding for the sleep-time row holder: the constructor finds the hour text and
 * check image inside the row view and stores them on the holder, and unbind later nulls them so
 * the holder stops referencing the row's views.
 */
package com.brivetor.stv.live.adapter.reset;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivetor.stv.blive.R;

public class SleepTimeAdapter$ViewHolder_ViewBinding implements Unbinder {
  public SleepTimeAdapter.ViewHolder target;

  public SleepTimeAdapter$ViewHolder_ViewBinding(SleepTimeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvSleepHour = Utils.findRequiredViewAsType(source, R.id.tv_sleep_hour, "field 'tvSleepHour'", TextView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
  }

  @Override
  public void unbind() {
    SleepTimeAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSleepHour = null;
    target.ivCheck = null;
  }
}
