/*
 * Lists the channels held in a search result, each row with a 1-based number, name and icon. If a
 * row's channel id matches ColumnManager's playing program id, that row shows a play marker
 * instead of its number and a highlighted title. Icons load from the CMS base URL, read once from
 * preferences, joined to the channel's image path. Channels without an image go to
 * displayChannelIcon instead. setSearchBean and refresh both redraw the list, and refresh
 * re-checks the play marker without new data.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.f.a.a.w.column.ColumnManager;
import app.util.ImageLoaderUtils;
import app.util.PrefsUtil;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.bean.SearchBean;
import com.brivetor.stv.live.view.CustomListView;

public class SearchAdapter extends BaseAdapter {
    public Context context;
    public SearchBean searchBean;
    /**
     * Read only in the constructor, so a later change to the stored URL is not seen by an existing
     * adapter.
     */
    public String cmsUrl = "";

    public SearchAdapter(Context context) {
        this.context = context;
        cmsUrl = PrefsUtil.get(LocalApplication.mContext, "socket_cms_url","");
    }

    public SearchBean getSearchBean() {
        return searchBean;
    }

    public void setSearchBean(SearchBean searchBean) {
        this.searchBean = searchBean;
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 when the bean, its channel list, or both are missing, or the list is empty.
        if (searchBean != null && searchBean.getChannelList() != null && searchBean.getChannelList().size() > 0) {
            return searchBean.getChannelList().size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount this has no null checks, so it is valid only for positions below
        // getCount.
        return searchBean.getChannelList().get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.search_item, null);
            holder.icon =(ImageView) convertView.findViewById(R.id.iv_icon);
            holder.play =(ImageView) convertView.findViewById(R.id.iv_play);
            holder.title= (TextView) convertView.findViewById(R.id.tv_title);
            holder.number = (TextView) convertView.findViewById(R.id.tv_number);
            holder.favorite = (ImageView) convertView.findViewById(R.id.iv_favorite);
            RelativeLayout rl_number = (RelativeLayout) convertView.findViewById(R.id.rl_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // During a measuring pass of the parent CustomListView the row is returned unfilled, and
        // the cast means the parent must be that type.
        if (((CustomListView) parent).measuring) return convertView;

        // The favorite icon is hidden on every bind whatever the channel.
        holder.favorite.setVisibility(View.GONE);

        // Addition runs before concatenation, so position 0 shows "1" and position 9 shows "10".
        holder.number.setText(position + 1 + "");

        holder.title.setText(searchBean.getChannelList().get(position).getName());

        // Compares ids with equals on the playing program id, so a match is decided by string
        // content.
        if (ColumnManager.getInstance().getPlayProgramId().equals(searchBean.getChannelList().get(position).getId())) {
            holder.number.setVisibility(View.GONE);
            holder.play.setVisibility(View.VISIBLE);
            holder.play.setBackgroundResource(R.drawable.play);
            holder.title.setTextColor(context.getResources().getColor(R.color.color_FFFF00));
        } else {
            holder.number.setVisibility(View.VISIBLE);
            holder.play.setVisibility(View.GONE);
            holder.number.setText(position + 1 + "");
            holder.title.setTextColor(context.getResources().getColor(R.color.color_F1F1F1));
        }
        // A null or empty image path both count as "no image".
        if (searchBean.getChannelList().get(position).getImg() == null || searchBean.getChannelList().get(position).getImg().equals("")) {
            ImageLoaderUtils.getInstance().displayChannelIcon(holder.icon, "http://icon");
        } else {
            // The URL is the base, a slash, then the image path; with the default empty base it
            // starts with the slash.
            ImageLoaderUtils.getInstance().displayImage(holder.icon,cmsUrl + "/" + searchBean.getChannelList().get(position).getImg());
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView icon,favorite,play;
        public TextView title, number;
    }
}
