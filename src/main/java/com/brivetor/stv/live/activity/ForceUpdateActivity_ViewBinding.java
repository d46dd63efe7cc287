/*
 * Binds ForceUpdateActivity's views for Butter Knife. The constructor finds each required view in
 * source by id and assigns it to the matching activity field, naming that field in the error
 * raised when a view is missing or has the wrong type. unbind sets those fields back to null.
 */
package com.brivetor.stv.live.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivetor.stv.blive.R;

public class ForceUpdateActivity_ViewBinding implements Unbinder {

    public ForceUpdateActivity target;

    public ForceUpdateActivity_ViewBinding(ForceUpdateActivity target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'progressBar'", ProgressBar.class);
        target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
        target.tvNetSpeed = Utils.findRequiredViewAsType(source, R.id.tv_net_speed, "field 'tvNetSpeed'", TextView.class);
        target.tvConent = Utils.findRequiredViewAsType(source, R.id.tv_conent, "field 'tvConent'", TextView.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.mv_lock, "field 'tvMsg'", TextView.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws, because the first one sets target to null before clearing the
        // fields.
        ForceUpdateActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.progressBar = null;
        target.tvSpeed = null;
        target.tvNetSpeed = null;
        target.tvConent = null;
        target.tvMsg = null;
    }
}
