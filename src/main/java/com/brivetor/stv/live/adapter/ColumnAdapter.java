package com.brivetor.stv.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.bean.CategoryListBean;
import com.brivetor.stv.live.bean.ColumnBean;

/**
 * Adapter of the column panel's list: one row per column of the ColumnBean, showing its name.
 */
public class ColumnAdapter extends BaseAdapter {

    public Context mContext;
    public ColumnBean mColumnBean;

    public ColumnAdapter(Context context) {
        mContext = context;
    }

    public void setColumnBean(ColumnBean columnBean) {
        mColumnBean = columnBean;
        notifyDataSetChanged();
    }

    public ColumnBean getColumnBean() {
        return mColumnBean;
    }

    @Override
    public int getCount() {
        if (mColumnBean == null || mColumnBean.getCategorysBean() == null
                || mColumnBean.getCategorysBean().getCategoryListBean() == null) {
            return 0;
        }
        return mColumnBean.getCategorysBean().getCategoryListBean().size();
    }

    @Override
    public CategoryListBean getItem(int position) {
        return mColumnBean.getCategorysBean().getCategoryListBean().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.settings_item, viewGroup, false);
        }
        TextView tvName = (TextView) view.findViewById(R.id.tv_title_settings);
        tvName.setText(getItem(position).getName());
        return view;
    }
}
