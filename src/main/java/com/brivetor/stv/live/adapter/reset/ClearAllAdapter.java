/*
 * Lists four fixed clear actions as text rows in a CustomListView. The labels are loaded once in
 * the constructor. getView reuses rows through a tagged ViewHolder and skips binding while the
 * parent is measuring.
 */
package com.brivetor.stv.live.adapter.reset;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.view.CustomListView;

import java.util.ArrayList;

public class ClearAllAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<String> items = new ArrayList<>();

    public ClearAllAdapter(Context context) {
        this.context = context;
        // Labels come from LocalApplication.mContext, not the passed context. Their order fixes
        // the positions that getItem and getItemId report: 0 favorites, 1 history, 2
        // subscriptions, 3 all.
        items.add(LocalApplication.mContext.getString(R.string.play_clear_favorite));
        items.add(LocalApplication.mContext.getString(R.string.play_clear_history));
        items.add(LocalApplication.mContext.getString(R.string.clear_subscribe));
        items.add(LocalApplication.mContext.getString(R.string.clear_all));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int i) {
        return items.get(i);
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
            view = LayoutInflater.from(context).inflate(R.layout.settings_item, viewGroup, false);
            viewholder = new ViewHolder(view);
            view.setTag(viewholder);
        }
        // The cast requires a CustomListView parent. While it measures, the row is returned
        // without its label.
        if (((CustomListView) viewGroup).measuring) {
            return view;
        }

        viewholder.tv_title_settings.setText(items.get(i));
        // The switch label in settings_item is hidden on every row, so only the title shows.
        viewholder.tv_lock_switch.setVisibility(View.GONE);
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
