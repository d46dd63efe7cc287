/*
 * Fills and clears the two view fields of CategoryMagAdapter.ViewHolder, the title text and the
 * check image, from a given row view.
 */
package com.brivetor.stv.live.adapter.reset;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivetor.stv.blive.R;

public class CategoryMagAdapter$ViewHolder_ViewBinding implements Unbinder {
  public CategoryMagAdapter.ViewHolder target;

  public CategoryMagAdapter$ViewHolder_ViewBinding(CategoryMagAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Both lookups fail at once if the id is absent under source or holds a different view type.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_check = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'iv_check'", ImageView.class);
  }

  @Override
  public void unbind() {
    CategoryMagAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a repeated unbind call throws.
    this.target = null;

    target.tv_title = null;
    target.iv_check = null;
  }
}
