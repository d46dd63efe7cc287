/*
 * Shows BoxInfoBean entries as two-line rows inside a CustomListView: a title and a scrolling
 * second line. setItems swaps the backing list and asks the list to redraw. getView reuses row
 * views through a tagged ViewHolder and skips binding while the parent reports it is measuring.
 */
package com.brivetor.stv.live.adapter.reset;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.bean.BoxInfoBean;
import com.brivetor.stv.live.view.CustomListView;
import com.brivetor.stv.live.view.MarqueeTextView;

import java.util.ArrayList;

public class BoxInfoAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<BoxInfoBean> items = new ArrayList<>();

    public BoxInfoAdapter(Context context) {
        this.context = context;
    }
    /**
     * Stores the given list itself, not a copy, so later changes the caller makes to it show up on
     * the next redraw. It must not be null, because getCount calls size on it.
     */
    public void setItems(ArrayList<BoxInfoBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int i) {
        return items.get(i).getTopTitle();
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
            view = LayoutInflater.from(context).inflate(R.layout.boxinfo_item, viewGroup, false);
            viewholder = new ViewHolder(view);
            view.setTag(viewholder);
        }
        // The cast requires the parent to be a CustomListView. While it is measuring, the reused
        // or fresh row is returned without text.
        if (((CustomListView) viewGroup).measuring) {
            return view;
        }
        // Both colors are set on every bind, so a reused row always ends up with these two colors.
        viewholder.tvTitle.setTextColor(context.getResources().getColor(R.color.color_F1F1F1));
        viewholder.tvTime.setTextColor(context.getResources().getColor(R.color.color_999999));
        viewholder.tvTitle.setText(items.get(i).getTopTitle());
        viewholder.tvTime.setText(items.get(i).getBomTitle());
        return view;
    }

    public static class ViewHolder {
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_time)
        public MarqueeTextView tvTime;
        @BindView(R.id.ll_item)
        public LinearLayout ll_item;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
