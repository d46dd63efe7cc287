/*
 * Binds tag entries to focusable filter rows and reports focus and clicks through an
 * ItemClickListener. Each row gets its title from the bean name. Gaining or losing focus swaps the
 * background drawable and then passes the position and trimmed title to onItemSelected2. A click
 * on the rl_bg layout passes the layout, bean id, position and name to onItemClickDetail. Nothing
 * is reported while the listener is null.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemClickListener;
import app.util.Logger;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.bean.TagListDetailBean;

import java.util.ArrayList;

public class FilterRegionAdapter extends RecyclerView.Adapter<FilterRegionAdapter.ViewHolder> {
    public Context context;
    public ItemClickListener listener;
    public ArrayList<TagListDetailBean> items = new ArrayList<>();

    public FilterRegionAdapter(Context context , ArrayList<TagListDetailBean> items){
        this.context = context;
        // The list is held by reference, so the caller and this adapter share it.
        this.items = items;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_item, parent, false);
        return  new ViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setFocusable(true);
        // A new focus listener is set on each bind, capturing this bind's position; rebinding a
        // holder replaces the old one.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    holder.itemView.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.filter_focus));
                }else{
                    holder.itemView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.filter_unfocus));
                }
                if(listener != null){
                    // The title comes from the TextView, so it matches what the row last displayed
                    // rather than re-reading the list.
                    listener.onItemSelected2(position , holder.titleText.getText().toString().trim());
                }
            }
        });

        //设置名称
        if(items != null && items.size() > 0 && position < items.size()) {
            // Guarded by the range check above; an out-of-range position leaves the previous title
            // in place.
            TagListDetailBean bean = items.get(position);
            holder.titleText.setText(bean.getName());
        }

        holder.backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("FilterRegionAdapter", "setOnClickListener==>" + position);
                if (listener != null) {
                    listener.onItemClickDetail(holder.backgroundLayout , items.get(position).getId() ,position , items.get(position).getName());
                }
            }
        });
    }
    
    @Override
    public int getItemCount() {
        // Zero for a null or empty list.
        if(items != null && items.size() > 0){
            return items.size();
        }else{
            return 0;
        }
    }
    
    //这是专门用来存放控件的一个容器
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public RelativeLayout backgroundLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            this.backgroundLayout = itemView.findViewById(R.id.rl_bg);
            this.titleText = itemView.findViewById(R.id.tv_title);
        }
    }
}
