/*
 * Declares an adapter that reports no rows, plus a holder type. The holder's title and check image
 * fields are filled only through CategoryMagAdapter$ViewHolder_ViewBinding.
 */
package com.brivetor.stv.live.adapter.reset;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brivetor.stv.blive.R;

public class CategoryMagAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        // With a count of zero, an AdapterView never asks getView or getItem for any position.
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return null;
    }


    public static class ViewHolder {
        @BindView(R.id.tv_title)
        public TextView tv_title;
        @BindView(R.id.iv_check)
        public ImageView iv_check;

    }

}
