/*
 * Binds a list of strings to RecyclerView cells, each showing one string in its title. Gaining
 * focus records the cell's position as selected, draws the focus background and scales the title
 * up. Losing focus clears the background and scales the title back. Both focus directions pass the
 * string to the listener's onItemClick2, while a click passes the string and position to
 * onItemClickDetail. setItems swaps in a new list and rebinds every cell, so the position each
 * listener captured at bind time matches the current list again.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemClickListener;
import app.util.AnimationUtils;

import com.brivetor.stv.blive.R;

import java.util.ArrayList;

/**
 * Adapter do teclado de busca
 */
public class KeyboardAdapter extends RecyclerView.Adapter<KeyboardAdapter.ViewHolder>{
    public ItemClickListener listener;
    public Context context;
    /**
     * -1 means no cell has gained focus yet; only the focus listener updates it, and setItems does
     * not reset it.
     */
    public int selectedPosition = -1;
    public ArrayList<String> items = new ArrayList<>();

    public KeyboardAdapter(Context context) {
        this.context = context;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to that list appear
     * on the next bind.
     */
    public void setItems(ArrayList<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter, so changing the selection here redraws nothing.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_keyboard_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A focusable item view lets D-pad navigation land on the cell, which is what drives the
        // focus listener below.
        holder.itemView.setFocusable(true);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Gain and loss use the same scale factor of 1.15, so the title returns to its
                // original size after a full focus cycle.
                if(b){
                    setSelectedPosition(position);
                    holder.title.setTextColor(context.getResources().getColor(R.color.color_F1F1F1));
                    holder.itemView.setBackgroundResource(R.drawable.search_focus);
                    AnimationUtils.animateScaleTo(holder.title,1.15f);
                }else{
                    holder.title.setTextColor(context.getResources().getColor(R.color.color_F1F1F1));
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    AnimationUtils.animateScaleBack(holder.title,1.15f);
                }
                // The listener runs on focus loss as well as gain, and onItemClick2 gets no focus
                // flag, so a receiver must check the view's focus state to tell the two apart.
                if (listener != null){
                    listener.onItemClick2(view,(String)items.get(position));
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    // The fourth argument is always an empty string from this adapter.
                    listener.onItemClickDetail(view,items.get(position),position,"");
                }
            }
        });
        holder.title.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
