/*
 * Fills a CustomListView with option labels and marks one row with a check image, serving two
 * lists with one adapter. updateData loads the labels and a mode, and the mode decides whether the
 * checked row follows the sleep-timer index or the time-shift index. Both indices are read from
 * preferences, defaulting to 2 and 3. The two setters write a new index back and redraw.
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

import app.util.PrefsUtil;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.view.CustomListView;

import java.util.ArrayList;

public class SleepTimeAdapter extends BaseAdapter {
    /**
     * These are positions in items, not the values shown. Neither is range-checked, so an index at
     * or past getCount() leaves every row unchecked.
     */
    public int sleepTimerSet = 0, timeShiftSet = 0; //休眠与时移当前选中的下标

    public ArrayList<String> items = new ArrayList<>();
    public Context context;

    public String sleepTimerType = "sleepTimer";
    public String timeShiftType = "timeShift";

    public String timerMode;//sleepTimer=休眠时间，timeShift=时移

    public SleepTimeAdapter(Context mContext) {
        context = mContext;
        // Only the sleep index is read here; timeShiftSet stays 0 until updateData runs.
        sleepTimerSet = PrefsUtil.get(context, "sleep_timer_set", 2);
    }

    /**
     * Replaces the rows and the mode, then rereads both indices from preferences, so any value
     * saved under the same keys is picked up before the redraw.
     */
    public void updateData(ArrayList<String> datas, String mode) {
        items.clear();
        items.addAll(datas);
        timerMode = mode;
        sleepTimerSet = PrefsUtil.get(context, "sleep_timer_set", 2);
        timeShiftSet = PrefsUtil.get(context, "time_shift_set", 3);
        notifyDataSetChanged();
    }

    public void setTimeShiftSet(int timeShift) {
        this.timeShiftSet = timeShift;
        PrefsUtil.put(context, "time_shift_set", timeShift);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null != convertView) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.sleep_time_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        // The parent must be a CustomListView or this cast throws. While it reports measuring, the
        // row is returned inflated but with no text or check state set.
        if (((CustomListView) parent).measuring) {
            return convertView;
        }

        // Any mode other than sleepTimer, timeShift included, compares against timeShiftSet. With
        // the default 3, only position 3, the fourth row, shows the check.
        if (timerMode.equals(sleepTimerType)) {
            if (sleepTimerSet == position) {
                viewHolder.ivCheck.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivCheck.setVisibility(View.GONE);
            }
        } else {
            if (timeShiftSet == position) {
                viewHolder.ivCheck.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivCheck.setVisibility(View.GONE);
            }
        }
        viewHolder.tvSleepHour.setText(items.get(position));
        return convertView;
    }

    public String getTimerMode() {
        return timerMode;
    }

    public void setSleepTimerSet(int sleepTimerSet) {
        this.sleepTimerSet = sleepTimerSet;
        PrefsUtil.put(context, "sleep_timer_set", sleepTimerSet);
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        @BindView(R.id.tv_sleep_hour)
        public TextView tvSleepHour;
        @BindView(R.id.iv_check)
        public ImageView ivCheck;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
