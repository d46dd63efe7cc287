/*
 * Collects ProgramBean results one at a time and shows them as numbered rows in a CustomListView.
 * addProgram appends and redraws, and clearResults empties the list and redraws. getView reuses
 * rows through a tagged ViewHolder and leaves them unbound while the parent measures.
 */
package com.brivetor.stv.live.adapter.reset;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.dvbbean.ProgramBean;
import com.brivetor.stv.live.view.CustomListView;

import java.util.ArrayList;

public class ISdbResultAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<ProgramBean> items = new ArrayList<>();

    public ISdbResultAdapter(Context context) {
        this.context = context;
    }


    /**
     * Appends at the end with no duplicate check, so the same program added twice shows as two
     * rows.
     */
    public void addProgram(ProgramBean program) {
        items.add(program);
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewholder;
        if (view != null) {
            viewholder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.isdb_result_adapter, viewGroup, false);
            viewholder = new ViewHolder(view);
            view.setTag(viewholder);
        }
        // The parent must be a CustomListView or this cast throws.
        if (((CustomListView) viewGroup).measuring) {
            return view;
        }
        // Numbers are one-based: position 0 shows "1" and position 4 shows "5".
        viewholder.tvIndex.setText(String.valueOf(i + 1));
        // When the name is null or empty, the title view is left as it was.
        if (!TextUtils.isEmpty(items.get(i).getName())) {
            viewholder.tvTitle.setText(items.get(i).getName());

        }


        return view;
    }

    public static class ViewHolder {
        @BindView(R.id.tv_index)
        public TextView tvIndex;
        @BindView(R.id.tv_title)
        public TextView tvTitle;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void clearResults() {
        items.clear();
        notifyDataSetChanged();
    }
}
