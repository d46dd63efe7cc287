/*
 * Shows a list of date strings as rows, with a weekday name on top and the part after the first
 * hyphen below, reusing rows through a tagged holder. Binding is skipped while the owning
 * CustomListView reports it is measuring, so the parent must be that view type.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.view.CustomListView;

import app.util.DateUtil;

import java.util.ArrayList;

public class WeekAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<String> dates = new ArrayList<>();

    public WeekAdapter(Context context , ArrayList<String> datas){
        this.context = context;
        this.dates = datas;
    }

    public void setDates(ArrayList<String> dates) {
        // Only swaps the reference; callers must call notifyDataSetChanged themselves.
        this.dates = dates;
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public String getItem(int i) {
        return dates.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class ViewHolder {
        public TextView topText;
        public TextView bottomText;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        WeekAdapter.ViewHolder viewHolder = null;
        if(view == null){
            viewHolder = new WeekAdapter.ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.week_item,viewGroup,false);
            viewHolder.topText = view.findViewById(R.id.tv_top);
            viewHolder.bottomText = view.findViewById(R.id.tv_below);
            view.setTag(viewHolder);
        }else{
            viewHolder = (WeekAdapter.ViewHolder) view.getTag();
        }

        // While measuring, text from the previous bind (or none for a new row) is left in place.
        if(((CustomListView)viewGroup).measuring) {
            return view;
        }

        //设置数据显示
        String date = dates.get(position);
        // Takes the text after the first hyphen; if there is none, indexOf gives -1 and the whole
        // string is shown.
        String day = date.substring(date.indexOf("-") + 1, date.length());
        viewHolder.bottomText.setText(day);
        String week = DateUtil.getWeekdayName(date);
        viewHolder.topText.setText(week);

        return view;
    }

    public ArrayList<String> getDates() {
        return dates;
    }
}
