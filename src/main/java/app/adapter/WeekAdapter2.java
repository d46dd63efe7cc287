/*
 * Shows a list of date strings as two-line rows: a weekday name from DateUtil on top and, below,
 * the text after the first hyphen. selectedIndex comes from DateUtil.indexOfDate each time a list
 * is set, and that row is drawn in the highlight color. setWeeks ignores null or empty input and
 * keeps the current list. getView casts its parent to CustomListView and skips binding while that
 * view measures.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.DateUtil;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.view.CustomListView;

import java.util.ArrayList;

public class WeekAdapter2 extends BaseAdapter {
    public Context context;
    public ArrayList<String> weeks = new ArrayList<>();
    /**
     * Set only by the constructor and setWeeks, each through DateUtil.indexOfDate. A value
     * matching no position leaves every row unhighlighted.
     */
    public int selectedIndex = -1;

    public WeekAdapter2(Context context, ArrayList<String> weeks) {
        // The index is computed from the argument before it is stored, so a null list reaches
        // indexOfDate first.
        this.selectedIndex = DateUtil.indexOfDate(weeks);
        this.context = context;
        this.weeks = weeks;
    }

    public void setWeeks(ArrayList<String> weeks) {
        if(weeks != null && weeks.size() > 0){
            this.selectedIndex = DateUtil.indexOfDate(weeks);
            // The previous list object is emptied before it is replaced, so passing back the list
            // from getWeeks leaves the adapter with an empty list. The same happens to a list the
            // caller passed in earlier.
            if(this.weeks != null){
                this.weeks.clear();
            }
            this.weeks = weeks;
            this.notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        return weeks.size();
    }

    @Override
    public String getItem(int position) {
        return weeks.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.week_item, parent, false);
            holder.top = (TextView) convertView.findViewById(R.id.tv_top);
            holder.below = (TextView) convertView.findViewById(R.id.tv_below);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (((CustomListView) parent).measuring) return convertView;
        String time = weeks.get(position);
        // For "A-B-C" the lower line shows "B-C". With no hyphen the index is -1, so substring(0)
        // shows the whole string.
        int index = time.indexOf("-");
        holder.below.setText(time.substring(index+1,time.length()));
        holder.top.setText(DateUtil.getWeekdayName(time));
        // The selected row and all others get explicit colors, so reused rows do not carry over a
        // highlight.
        if (selectedIndex == position) {
            holder.below.setTextColor(context.getResources().getColor(R.color.color_FFFF00));
            holder.top.setTextColor(context.getResources().getColor(R.color.color_FFFF00));
        } else {
            holder.below.setTextColor(context.getResources().getColor(R.color.color_F1F1F1));
            holder.top.setTextColor(context.getResources().getColor(R.color.color_F1F1F1));
        }
        return convertView;
    }

    public ArrayList<String> getWeeks() {
        return weeks;
    }

    public class ViewHolder {
        public TextView top, below;
    }
}
