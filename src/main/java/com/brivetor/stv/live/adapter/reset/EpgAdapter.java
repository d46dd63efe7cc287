/*
 * Shows one channel's guide as rows with a title, a start-end time and a reminder or recording
 * mark, and highlights the programme on air. setEpgData stores the guide and channel id, resets
 * currentIndex, starts a background scan for the airing programme and triggers a redraw. Every row
 * reads only the first entry of channelEpg.getEpg(). A row's mark comes from a subscription
 * record, and its color from comparing the player's current time with the programme's span.
 */
package com.brivetor.stv.live.adapter.reset;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.database.LiveDaoUtil;
import app.database.LiveVideoSubscribe;
import app.player.PlayerManager;
import app.util.DateUtil;
import app.util.Logger;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.bean.ChannelEpgBean;
import com.brivetor.stv.live.bean.ProgrammesBean;
import com.brivetor.stv.live.view.CustomListView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class EpgAdapter extends BaseAdapter {

    /**
     * Channel id passed to setEpgData. It is part of each subscription key, and it must equal the
     * guide's own channel id for the airing row to turn yellow.
     */
    public String channelId;
    public String tag = "EpgAdapter";
    public Context context;
    public ChannelEpgBean channelEpg;

    public int currentIndex = 0;//当前正在播出的索引

    public EpgAdapter(Context context) {
        this.context = context;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public int getCount() {
        int count = 0;
        // Each null or empty step in the chain yields zero rows. With no guide, no first entry or
        // no programme list, nothing is shown.
        if (channelEpg != null && channelEpg.getEpg() != null && !channelEpg.getEpg().isEmpty() && channelEpg.getEpg().get(0) != null && channelEpg.getEpg().get(0).getProgrammes() != null) {
            count = channelEpg.getEpg().get(0).getProgrammes().size();
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        // Returns the whole guide entry list, whatever the position.
        return channelEpg.getEpg();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewholder;
        if (view != null) {
            viewholder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.epg_item, viewGroup, false);
            viewholder = new ViewHolder(view);
            view.setTag(viewholder);
        }
        // The parent must be a CustomListView or this cast throws. During its measuring pass the
        // row is returned unbound.
        if (((CustomListView) viewGroup).measuring) {
            return view;
        }

        viewholder.tvEpgTitle.setText(channelEpg.getEpg().get(0).getProgrammes().get(i).getTitle());
        String startTime = channelEpg.getEpg().get(0).getProgrammes().get(i).getStart();
        String endTime = channelEpg.getEpg().get(0).getProgrammes().get(i).getEnd();
        String start = null;
        String end = null;
        // Start and end are numbers held as strings. Each is parsed and formatted to hour and
        // minute, and a missing value becomes an empty string. A non-numeric value makes parseLong
        // throw.
        if (startTime != null) {
            start = DateUtil.formatHourMinute(Long.parseLong(startTime));
        }
        if (endTime != null) {
            end = DateUtil.formatHourMinute(Long.parseLong(endTime));
        }
        if (start == null) {
            start = "";
        }
        if (end == null) {
            end = "";
        }

        // The key joins the raw start and end strings, the trimmed title just written to the view,
        // and channelId, so this step must run after the title is set. For example, start "100",
        // end "200", title "News" and channel "7" give "100200News7".
        String startAndEnd = startTime + endTime + viewholder.tvEpgTitle.getText().toString().trim() + channelId;
        LiveVideoSubscribe dbsubscribe = LiveDaoUtil.querySubscribeByOneId(startAndEnd);
        // No record, or a record with an empty state, hides the mark. State "REC" shows the rec
        // drawable, and any other state shows the reminder drawable. Visibility is set on every
        // path, so a reused row never keeps an old mark.
        if (dbsubscribe != null) {
            String savestate = dbsubscribe.getSavaState();
            if (savestate != null && !savestate.equals("")) {
                if (savestate.equals("REC")) {
                    viewholder.ivState.setBackgroundResource(R.drawable.rec);
                } else {
                    viewholder.ivState.setBackgroundResource(R.drawable.epg_subscribe_remind);
                }
                viewholder.ivState.setVisibility(View.VISIBLE);
            } else {
                viewholder.ivState.setVisibility(View.GONE);
            }
        } else {
            viewholder.ivState.setVisibility(View.GONE);
        }
        // Any dash inside the formatted times is removed, so the only dash left is the separator
        // between start and end.
        viewholder.tvEpgTime.setText(start.replace("-", "") + "-" + end.replace("-", ""));
        long currentTime = PlayerManager.getInstance().getCurrentTime();
        String id = channelEpg.getEpg().get(0).getChannelId();
        // The programme counts as airing only when the player time lies strictly between start and
        // end. It turns yellow only if the guide's channel id also equals channelId. Every other
        // path resets both texts to the default color.
        if (startTime != null && endTime != null && currentTime > Long.parseLong(startTime) && currentTime < Long.parseLong(endTime)) {
            if (channelId != null && id != null) {

                if (id.equals(channelId)) {
                    viewholder.tvEpgTitle.setTextColor(context.getResources().getColor(R.color.color_FFFF00));
                    viewholder.tvEpgTime.setTextColor(context.getResources().getColor(R.color.color_FFFF00));
                } else {
                    viewholder.tvEpgTitle.setTextColor(context.getResources().getColor(R.color.color_F1F1F1));
                    viewholder.tvEpgTime.setTextColor(context.getResources().getColor(R.color.color_F1F1F1));
                }
            } else {
                viewholder.tvEpgTitle.setTextColor(context.getResources().getColor(R.color.color_F1F1F1));
                viewholder.tvEpgTime.setTextColor(context.getResources().getColor(R.color.color_F1F1F1));
            }
        } else {
            viewholder.tvEpgTitle.setTextColor(context.getResources().getColor(R.color.color_F1F1F1));
            viewholder.tvEpgTime.setTextColor(context.getResources().getColor(R.color.color_F1F1F1));
        }
        return view;
    }

    /**
     * Runs on an io thread and emits nothing, so subscribing only starts the scan. It passes to
     * setIndex the first programme in the first guide entry whose span strictly contains the
     * player time. With no match, currentIndex stays at the 0 that setEpgData set. The adapter is
     * not notified when the index changes, and getCurrentIndex read right after setEpgData may
     * still return 0.
     */
    public final void findCurrentProgramme() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                Logger.info(tag, "getCurrentEpg==index=>");
                if (null == channelEpg || null == channelEpg.getEpg() || channelEpg.getEpg().isEmpty()) return;
                if (null == channelEpg.getEpg().get(0) || null == channelEpg.getEpg().get(0).getProgrammes()) return;
                ArrayList<ProgrammesBean> programmeList = channelEpg.getEpg().get(0).getProgrammes();
                if (null == programmeList) return;
                final long currentTime = PlayerManager.getInstance().getCurrentTime();
                for (int index = 0; index < programmeList.size(); index++) {
                    String start = programmeList.get(index).getStart();
                    String end = programmeList.get(index).getEnd();
                    if (null != start && null != end) {
                        if (currentTime > Long.parseLong(start) && currentTime < Long.parseLong(end)) {
                            setIndex(index);
                            break;
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();

    }

    public void setEpgData(ChannelEpgBean channelEpg, String id) {
        // Resetting before the scan keeps the previous channel's index when the new guide has no
        // airing programme from surviving.
        currentIndex = 0;
        this.channelEpg = channelEpg;
        this.channelId = id;
        findCurrentProgramme();
        notifyDataSetChanged();
    }

    public final void setIndex(int index) {
        currentIndex = index;
        Logger.info(tag, "setIndex=>" + index);
    }

    public ChannelEpgBean getChannelEpg() {
        return channelEpg;
    }

    public static class ViewHolder {
        @BindView(R.id.tv_epg_title)
        public TextView tvEpgTitle;
        @BindView(R.id.tv_epg_time)
        public TextView tvEpgTime;
        @BindView(R.id.tv_epg_state)
        public TextView tvEpgState;
        @BindView(R.id.iv_state)
        public ImageView ivState;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
