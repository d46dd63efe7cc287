/*
 * Lists settings entries, each row showing its title and, for the lock switch and barrage entries,
 * an on or off label read from stored preferences. addItems appends titles and redraws. getView
 * matches each title against localized string resources to decide whether a label is shown and
 * what it says.
 */
package com.brivetor.stv.live.adapter.reset;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.PrefsUtil;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.view.CustomListView;

import java.util.ArrayList;

public class SettingsAdapter extends BaseAdapter {

    public ArrayList<String> items = new ArrayList<>();


    /**
     * 添加所有数据
     */
    public void addItems(ArrayList<String> items) {
        this.items.addAll(items);
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public String getItem(int arg0) {
        return this.items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            // Rows are inflated with the application context, not the parent's context.
            view = LayoutInflater.from(LocalApplication.mContext).inflate(R.layout.settings_item, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        // The parent must be a CustomListView. During its measuring pass the row comes back
        // without text or labels.
        CustomListView curListView = (CustomListView) viewGroup;
        if (curListView.measuring) {
            return view;
        }

        viewHolder.tv_title_settings.setText(items.get(i));

        String title = items.get(i);
        // Titles are compared with string resources, so an item shows a label only if it was built
        // from those same localized strings.
        if (!TextUtils.isEmpty(title)) {
            if (title.equals(LocalApplication.mContext.getString(R.string.play_lock_switch))
                    || (title.equals(LocalApplication.mContext.getString(R.string.settings_barrage)))) {
                if (title.equals(LocalApplication.mContext.getString(R.string.play_lock_switch))) {
                    // lock_switch stores the localized on or off text. Any other stored value,
                    // including the empty default, shows on and writes on back, so the first draw
                    // of this row initialises the preference.
                    if (((String) PrefsUtil.get(LocalApplication.mContext, "lock_switch", "")).equals(LocalApplication.mContext.getString(R.string.lock_switch_on))) {
                        viewHolder.tv_lock_switch.setText(LocalApplication.mContext.getString(R.string.lock_switch_on));
                    } else if (((String) PrefsUtil.get(LocalApplication.mContext, "lock_switch", "")).equals(LocalApplication.mContext.getString(R.string.lock_switch_off))) {
                        viewHolder.tv_lock_switch.setText(LocalApplication.mContext.getString(R.string.lock_switch_off));
                    } else {
                        viewHolder.tv_lock_switch.setText(LocalApplication.mContext.getString(R.string.lock_switch_on));
                        PrefsUtil.put(LocalApplication.mContext, "lock_switch", LocalApplication.mContext.getString(R.string.lock_switch_on));
                    }
                    viewHolder.tv_lock_switch.setVisibility(View.VISIBLE);
                } else if (title.equals(LocalApplication.mContext.getString(R.string.settings_barrage))) {
                    // supertvbarrage_switch holds an integer, and 2 is also the default when it is
                    // unset. A value of 2 shows off; every other value shows on.
                    if (((Integer) PrefsUtil.get(LocalApplication.mContext, "supertvbarrage_switch", 2) == 2)) {
                        viewHolder.tv_lock_switch.setText(LocalApplication.mContext.getString(R.string.lock_switch_off));
                    } else {
                        viewHolder.tv_lock_switch.setText(LocalApplication.mContext.getString(R.string.lock_switch_on));
                    }
                    viewHolder.tv_lock_switch.setVisibility(View.VISIBLE);
                }
            } else {
                // Hidden for all other titles, because a recycled row may still show the label
                // from a switch entry.
                viewHolder.tv_lock_switch.setVisibility(View.GONE);
            }
        }
        return view;
    }


    public static class ViewHolder {
        @BindView(R.id.tv_title_settings)
        public TextView tv_title_settings;
        @BindView(R.id.tv_lock_switch)
        public TextView tv_lock_switch;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
