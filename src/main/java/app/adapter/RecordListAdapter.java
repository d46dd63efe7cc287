/*
 * Adapts a list of recording entries to rows that show name, size and time. setRecords either
 * replaces the list reference or, on null, clears the current list. getView casts its parent to
 * CustomListView, so the adapter works only inside that view. While the view is measuring, getView
 * returns the row without filling it.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.bean.RecordUsbBean;
import com.brivetor.stv.live.view.CustomListView;

import java.util.ArrayList;

public class RecordListAdapter extends BaseAdapter {
    public ArrayList<RecordUsbBean> records = new ArrayList<RecordUsbBean>();
    public Context context;


    public RecordListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Passing null clears the current list in place; if that list came from an earlier caller, the
     * caller's list is emptied too.
     */
    public void setRecords(ArrayList<RecordUsbBean> records) {
        if (records == null) {
            this.records.clear();
        } else {
            // Stores the caller's list itself, so getRecords and the caller share the same object.
            this.records = records;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 for both a null and an empty list.
        if (records != null && records.size() > 0) {
            return records.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // When the list is empty this returns the position as an Integer instead of a record, so
        // callers cannot assume a RecordUsbBean.
        if (records != null && records.size() > 0) {
            return records.get(position);
        }
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.record_list_item, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.size = (TextView) convertView.findViewById(R.id.tv_size);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // During a measuring pass the row is returned without data, so it is measured with the
        // layout's unfilled text.
        if (((CustomListView) parent).measuring) return convertView;
        holder.size.setText(records.get(position).getSize());
        holder.title.setText(records.get(position).getName());
        holder.time.setText(records.get(position).getTime());
        return convertView;
    }

    /**
     * Returns the live list; changing it without calling notifyDataSetChanged leaves the view out
     * of step.
     */
    public ArrayList<RecordUsbBean> getRecords() {
        return records;
    }

    public class ViewHolder {
        public TextView title;
        public TextView size;
        public TextView time;
    }
}
