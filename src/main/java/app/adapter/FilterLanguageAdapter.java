/*
 * Shows tag entries as focusable rows in a RecyclerView and forwards focus and clicks to one
 * ItemClickListener. Each bind sets the row title from the bean name and swaps the row background
 * between focused and unfocused drawables. Focus changes are reported with the row's current
 * title, and clicks on the background layout with the bean id, position and name. The listener may
 * be set after construction; until then focus only changes backgrounds and clicks are only logged.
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

public class FilterLanguageAdapter extends RecyclerView.Adapter<FilterLanguageAdapter.ViewHolder> {
    public Context context;
    public ItemClickListener listener;
    public ArrayList<TagListDetailBean> items = new ArrayList<>();

    public FilterLanguageAdapter(Context context, ArrayList<TagListDetailBean> data){
        this.context = context;
        // Keeps the caller's list itself, not a copy, so edits the caller makes show up after a
        // notify call.
        this.items = data;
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
    public void onBindViewHolder(ViewHolder holder , int position) {
        holder.itemView.setFocusable(true);
        // Listeners are replaced on every bind and capture the position passed to this bind.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    holder.itemView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.filter_focus));
                }else{
                    holder.itemView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.filter_unfocus));
                }
                if(listener != null) {
                    // The reported title is read from the TextView at focus time, so it is the
                    // text last bound to this holder.
                    listener.onItemSelected2(position, holder.titleText.getText().toString().trim());
                }
            }
        });

        //设置名称
        if(items != null && items.size() > 0 && position < items.size()) {
            // Reached only when position is within the list; otherwise a recycled holder keeps the
            // text from its last bind.
            TagListDetailBean bean = items.get(position);
            holder.titleText.setText(bean.getName());
        }

        //点击
        holder.backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("FilterLanguageAdapter", "setOnClickListener==>" + position);
                if (listener != null) {
                    listener.onItemClickDetail(holder.backgroundLayout , items.get(position).getId(), position , items.get(position).getName());
                }
            }
        });
    }
    // 获取集合的长度
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        if(this.items != null && this.items.size() > 0){
            return this.items.size();
        }else{
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout backgroundLayout;
        public TextView titleText;
        public ViewHolder(View itemView) {
            super(itemView);
            this.backgroundLayout = itemView.findViewById(R.id.rl_bg);
            this.titleText = itemView.findViewById(R.id.tv_title);
        }
    }
}
