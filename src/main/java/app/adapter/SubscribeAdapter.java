/*
 * Builds rows for program subscriptions. Each title holds a start-end time range followed by the
 * program name. A channel line holds the tag after a "#", and an icon reflects the save state.
 * Start and end are numeric strings parsed to longs on every bind and formatted by DateUtil. A row
 * is highlighted when the player's current position lies strictly between those two values. As in
 * the other list adapters, the parent must be a CustomListView, and rows are returned unfilled
 * while it measures.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.database.LiveVideoSubscribe;
import app.player.PlayerManager;
import app.util.DateUtil;
import app.util.Logger;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.view.CustomListView;

import java.util.ArrayList;

public class SubscribeAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<LiveVideoSubscribe> subscribeList = new ArrayList<>();

    public SubscribeAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<LiveVideoSubscribe> getSubscribeList() {
        return subscribeList;
    }

    @Override
    public int getCount() {
        return subscribeList.size();
    }

    @Override
    public LiveVideoSubscribe getItem(int i) {
        return subscribeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_item, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.channel = (TextView) convertView.findViewById(R.id.tv_channel);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (((CustomListView) parent).measuring) return convertView;
        String startTime = subscribeList.get(position).getStartTime();
        String endTime = subscribeList.get(position).getEndTime();
        // A missing time gives an empty half, and a non-numeric string makes Long.parseLong throw
        // NumberFormatException during bind.
        String st = startTime != null ? DateUtil.formatHourMinute(Long.parseLong(startTime)) : "";
        String et = endTime != null ? DateUtil.formatHourMinute(Long.parseLong(endTime)) : "";
        if (startTime != null && endTime != null) {
            // Logs only when both times are present.
            Logger.info("TAG","startTime==>"+ DateUtil.formatChinese(Long.parseLong(startTime))+"####endTime==>"+ DateUtil.formatChinese(Long.parseLong(endTime)));
        }
        StringBuffer content = new StringBuffer();
        if(st == null)
            st = "";
        if(et == null)
            et = "";
        // With both times missing the title starts with "- " and then the name; with only the end
        // present it starts with "-" and the end time.
        content.append(st + "-" + et).append(" ");
        content.append(subscribeList.get(position).getName());
        holder.title.setText(content.toString());
        // String concatenation turns a null tag into "#null".
        holder.channel.setText("#" + subscribeList.get(position).getTag());
        // Compared strictly, so a position equal to the start or end is not highlighted. Rows with
        // either time missing are never highlighted.
        long nowTime =PlayerManager.getInstance().getCurrentPosition();
        if(startTime != null && endTime != null && nowTime > Long.parseLong(startTime) && nowTime < Long.parseLong(endTime)){
            holder.title.setTextColor(context.getResources().getColor(R.color.color_FFFF00));
            holder.channel.setTextColor(context.getResources().getColor(R.color.color_FFFF00));
        }else{
            holder.title.setTextColor(context.getResources().getColor(R.color.color_F1F1F1));
            holder.channel.setTextColor(context.getResources().getColor(R.color.color_aaaaa));
        }

        // A null or empty save state hides the icon, "REC" shows the recording drawable, and any
        // other non-empty value shows the reminder drawable.
        if (subscribeList.get(position).getSavaState() == null || subscribeList.get(position).getSavaState().equals("")) {
            holder.deleteIcon.setVisibility(View.GONE);
        } else {
            if (subscribeList.get(position).getSavaState().equals("REC")) {
                holder.deleteIcon.setBackgroundResource(R.drawable.rec);
                holder.deleteIcon.setVisibility(View.VISIBLE);
            } else {
                holder.deleteIcon.setBackgroundResource(R.drawable.epg_subscribe_remind);
                holder.deleteIcon.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Keeps the caller's list object, so getSubscribeList returns that same object.
     */
    public void setSubscribeList(ArrayList<LiveVideoSubscribe> subscribeList) {
        this.subscribeList = subscribeList;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public TextView title, channel;
        public ImageView deleteIcon;
    }
}
