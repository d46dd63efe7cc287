/*
 * Connects the views of an inflated ActivityLivePlay layout to that activity's fields, and later
 * releases them. The constructor finds each view by its resource id under the given root view,
 * casts it to the declared type and assigns it to the activity. unbind clears the same twenty
 * fields, so the activity no longer holds those views. The binding keeps its activity reference
 * only between these two calls.
 */
package com.brivetor.stv.live.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.view.IjkRecorderVideoView;
import com.brivetor.stv.live.view.MarqueeTextView;

import master.flame.danmaku.ui.widget.DanmakuView;

public class ActivityLivePlay_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here as its "already cleared"
     * marker.
     */
    public ActivityLivePlay activity;

    /**
     * Each lookup is required. ButterKnife's Utils.findRequiredViewAsType throws
     * IllegalStateException, naming the quoted field in its message, if the id is missing under
     * view or the view is not of the given class. A layout change that drops or retypes one of
     * these ids therefore fails here, at bind time, rather than later.
     */
    public ActivityLivePlay_ViewBinding(ActivityLivePlay activity, View view) {
        this.activity = activity;
        activity.rlRoorView = Utils.findRequiredViewAsType(view, R.id.rl_rootView, "field 'rlRoorView'", RelativeLayout.class);
        activity.ijkLiveVideo = Utils.findRequiredViewAsType(view, R.id.ijk_live_video, "field 'ijkLiveVideo'", IjkRecorderVideoView.class);
        activity.fyColumn = Utils.findRequiredViewAsType(view, R.id.fy_column, "field 'fyColumn'", FrameLayout.class);
        activity.fyProgram = Utils.findRequiredViewAsType(view, R.id.fy_program, "field 'fyProgram'", FrameLayout.class);
        activity.ivPlayLoading = Utils.findRequiredViewAsType(view, R.id.iv_play_loading, "field 'ivPlayLoading'", ImageView.class);
        activity.tvPlayKbs = Utils.findRequiredViewAsType(view, R.id.tv_play_kbs, "field 'tvPlayKbs'", TextView.class);
        activity.mvLock = Utils.findRequiredViewAsType(view, R.id.mv_lock, "field 'mvLock'", TextView.class);
        activity.mv_send_log = Utils.findRequiredViewAsType(view, R.id.mv_send_log, "field 'mv_send_log'", TextView.class);
        activity.rlSubscribeCountDown = Utils.findRequiredViewAsType(view, R.id.rl_subscribe_countdown, "field 'rlSubscribeCountDown'", RelativeLayout.class);
        activity.mtSubscribeTitle = Utils.findRequiredViewAsType(view, R.id.mt_subscribe_title, "field 'mtSubscribeTitle'", TextView.class);
        activity.mtSubscribeInfo = Utils.findRequiredViewAsType(view, R.id.mt_subscribe_info, "field 'mtSubscribeInfo'", MarqueeTextView.class);
        activity.btSubscribePlay = Utils.findRequiredViewAsType(view, R.id.bt_subscribe_play, "field 'btSubscribePlay'", TextView.class);
        activity.btSubscribeCancel = Utils.findRequiredViewAsType(view, R.id.bt_subscribe_cancel, "field 'btSubscribeCancel'", TextView.class);
        activity.rlEpgDetail = Utils.findRequiredViewAsType(view, R.id.rl_epg_detail, "field 'rlEpgDetail'", RelativeLayout.class);
        activity.tvDetailTitle = Utils.findRequiredViewAsType(view, R.id.tv_detail_title, "field 'tvDetailTitle'", TextView.class);
        activity.tvDetailTime = Utils.findRequiredViewAsType(view, R.id.tv_detail_time, "field 'tvDetailTime'", TextView.class);
        activity.tvDetailContent = Utils.findRequiredViewAsType(view, R.id.tv_detail_content, "field 'tvDetailContent'", TextView.class);
        activity.ivRec = Utils.findRequiredViewAsType(view, R.id.iv_rec, "field 'ivRec'", ImageView.class);
        activity.dmkShowDanmu = Utils.findRequiredViewAsType(view, R.id.dmk_show_danmu, "field 'dmkShowDanmu'", DanmakuView.class);
        activity.rl_timeshift_top_right = Utils.findRequiredViewAsType(view, R.id.rl_timeshift_top_right, "field 'rl_timeshift_top_right'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so the activity's fields can still be cleared after the binding's own
        // reference is nulled.
        ActivityLivePlay activity = this.activity;
        // A second unbind finds activity null and throws, so each binding may be unbound at most
        // once.
        if (null == activity) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        // Every field assigned in the constructor is cleared here. A binding added above needs a
        // matching null here, or the activity keeps that view after unbind.
        activity.rlRoorView = null;
        activity.ijkLiveVideo = null;
        activity.fyColumn = null;
        activity.fyProgram = null;
        activity.ivPlayLoading = null;
        activity.tvPlayKbs = null;
        activity.mvLock = null;
        activity.mv_send_log = null;
        activity.rlSubscribeCountDown = null;
        activity.mtSubscribeTitle = null;
        activity.mtSubscribeInfo = null;
        activity.btSubscribePlay = null;
        activity.btSubscribeCancel = null;
        activity.rlEpgDetail = null;
        activity.tvDetailTitle = null;
        activity.tvDetailTime = null;
        activity.tvDetailContent = null;
        activity.ivRec = null;
        activity.dmkShowDanmu = null;
        activity.rl_timeshift_top_right = null;
    }
}
