/*
 * Supplies number strings to a list-based widget, each shown in tv_number of an inflated lock_item
 * row, with a holder in the view tag so recycled rows skip the view lookup.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetor.stv.blive.R;

import java.util.ArrayList;

public class LockAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<String> numbers = new ArrayList<>();

    public LockAdapter(Context context) {
        this.context = context;
    }
    public void setNumbers(ArrayList<String> numbers) {
        // Replaces the list reference rather than copying, then notifies so the widget redraws
        // with the new count.
        this.numbers = numbers;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Count follows whatever list setNumbers last stored.
        return numbers.size();
    }

    @Override
    public Object getItem(int position) {
        return numbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder{
        public TextView numberText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null){
            viewHolder = new ViewHolder();
            // With a null parent the inflater does not apply the root's layout attributes from a
            // parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.lock_item,null);
            viewHolder.numberText = convertView.findViewById(R.id.tv_number);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.numberText.setText(numbers.get(position));
        return  convertView;
    }
}
