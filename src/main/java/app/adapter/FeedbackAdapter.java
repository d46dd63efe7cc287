/*
 * Feeds a list-based widget with plain text rows: each string is shown in the tv_title view of an
 * inflated feedback_right_item layout, and recycled rows keep their holder in the view tag so
 * lookups happen once per inflated row.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.application.LocalApplication;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAdapter extends BaseAdapter {
    public List<String> items = new ArrayList<>();

    public FeedbackAdapter(List<String> items) {
        // Elements are copied into this adapter's own list, so later changes to the caller's list
        // are not seen here.
        this.items.addAll(items);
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

    public class ViewHolder {
        public TextView title;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if(view == null){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(LocalApplication.mContext).inflate(R.layout.feedback_right_item,null);
            viewHolder.title = view.findViewById(R.id.tv_title);
            // Alpha is set only at inflation; recycled rows keep it.
            viewHolder.title.setAlpha(0.8f);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.title.setText(items.get(i));
        return view;
    }
}
