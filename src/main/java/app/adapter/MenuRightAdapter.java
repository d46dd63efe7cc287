/*
 * Supplies menu titles, copied once at construction, to a list widget, reusing rows through a
 * holder kept in the view's tag. Only the first row shows an extra decoder label. That label is
 * read from the "live_decode" preference on every bind, shows "HW" for 1 and "SW" for 2, and is
 * hidden on all other rows.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.PrefsUtil;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.application.LocalApplication;

import java.util.ArrayList;
import java.util.List;

public class MenuRightAdapter extends BaseAdapter {
    /**
     * Filled only by the constructor's copy, so later changes to the caller's title list do not
     * reach this adapter.
     */
    public List<String> items= new ArrayList<>();

    public MenuRightAdapter(List<String> titles) {
        items.addAll(titles);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root layout attributes from the XML are not
            // applied to the row.
            convertView = LayoutInflater.from(LocalApplication.mContext).inflate(R.layout.menu_right_item, null);
            holder.title =(TextView)convertView.findViewById(R.id.tv_title);
            holder.decoder = (TextView)convertView.findViewById(R.id.tv_decoder);
            // Alpha is set only when the row is inflated, and it stays in effect when the row is
            // reused.
            holder.title.setAlpha(0.8f);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(position == 0){
            // 1: hardware decoder, 2: software decoder
            int decoderType = PrefsUtil.get(LocalApplication.mContext, "live_decode", 1);
            // A stored value other than 1 or 2 sets no text, so the label keeps whatever text it
            // already has.
            if(decoderType == 1){
                holder.decoder.setText("HW");
            }else if(decoderType == 2){
                holder.decoder.setText("SW");
            }
            holder.decoder.setVisibility(View.VISIBLE);
        }else{
            // Hiding the label here matters because a recycled view may come from row 0 with the
            // label still visible.
            holder.decoder.setVisibility(View.GONE);
        }

        holder.title.setText(items.get(position));
        return convertView;
    }

    public class ViewHolder {
        public TextView title;
        public TextView decoder;
    }
}
