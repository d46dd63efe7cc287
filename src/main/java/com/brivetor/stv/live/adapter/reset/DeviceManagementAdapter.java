/*
 * Lists DevicesBean entries in a CustomListView, one row per device showing its mac and code.
 * setItems replaces the backing list and triggers a redraw. getView reuses rows through a tagged
 * ViewHolder and leaves them unbound while the parent measures.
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

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.bean.DevicesBean;
import com.brivetor.stv.live.view.CustomListView;

import java.util.ArrayList;

public class DeviceManagementAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<DevicesBean> items = new ArrayList<>();

    public DeviceManagementAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference. A null list would make getCount throw.
     */
    public void setItems(ArrayList<DevicesBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewholder = null;
        if (view != null) {
            viewholder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(this.context).inflate(R.layout.device_management_item, viewGroup, false);
            viewholder = new ViewHolder(view);
            view.setTag(viewholder);
        }
        // The parent must be a CustomListView or this cast throws. During a measuring pass the row
        // is returned without text.
        if (((CustomListView) viewGroup).measuring) {
            return view;
        }
        // Both colors are reapplied on every bind, so a reused row shows the same colors as a
        // fresh one.
        viewholder.tvTitle.setTextColor(context.getResources().getColor(R.color.color_F1F1F1));
        viewholder.tvTime.setTextColor(context.getResources().getColor(R.color.color_999999));
        // A device with mac "AA" and code "12" shows "ID:AA" over "Code:12". The delete image is
        // bound but left untouched here.
        viewholder.tvTitle.setText("ID:" + items.get(i).getMac());
        viewholder.tvTime.setText("Code:" + items.get(i).getCode());
        return view;
    }

    public static class ViewHolder {
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.iv_delete)
        public ImageView ivDelete;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
