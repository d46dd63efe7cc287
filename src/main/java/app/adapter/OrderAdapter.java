/*
 * Shows orders in a RecyclerView, each row with order number, submission date, service name and
 * payment status. setOrders replaces the contents, while addOrders appends to them. Both copy the
 * elements into the adapter's own list and redraw the whole list. Status 3 shows the success
 * string and any other status shows the failure string, each in its own color. Focus switches the
 * service name's color between white and another color.
 */
package app.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.Logger;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.bean.OrderBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {
    /**
     * Owned by the adapter: setOrders and addOrders copy elements into it and never keep the
     * caller's list.
     */
    public List<OrderBean> orders = new ArrayList<OrderBean>();

    @Override
    public void onBindViewHolder(final OrderViewHolder holder, final int position) {
        // A new listener is set at every bind and replaces the old one on a reused view, so it
        // always updates the holder now bound.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    holder.serviceName.setTextColor(Color.parseColor("#FFFFFF"));
                }else{
                    holder.serviceName.setTextColor(Color.parseColor("#FFEB553A"));
                }
            }
        });
        Logger.debug("OrdensAdapter","分销商订单号:"+orders.get(position).getDisOrderNo());
        // A null or empty order number is formatted as an empty string, not the text "null".
        holder.getOrderNumber().setText(LocalApplication.mContext.getResources().getString(R.string.pedido,
                TextUtils.isEmpty(orders.get(position).getDisOrderNo()) ? "" :orders.get(position).getDisOrderNo()));
        // formatDate turns the submission time into day-month-year text.
        holder.getOrderTime().setText(LocalApplication.mContext.getResources().getString(R.string.tempo, formatDate(orders.get(position).getSubTime())));
        holder.getServiceName().setText(orders.get(position).getServiceName());
        Logger.debug("ordens ",orders.get(position).getSubTime()+" ");
        // Only status 3 counts as paid; every other value, including unknown ones, shows the
        // failure text.
        if(orders.get(position).getStatus() == 3){
            holder.getPaymentStatus().setText(R.string.sucesso);
            holder.getPaymentStatus().setTextColor(Color.parseColor("#FF00FF24"));
        }else{
            holder.getPaymentStatus().setText(R.string.falhar);
            holder.getPaymentStatus().setTextColor(Color.parseColor("#FFF4FB04"));
        }

    }

    /**
     * Returns the same value as getItemCount.
     */
    public int orderCount(){
        return orders.size();
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the row's XML layout attributes are not applied, and RecyclerView
        // gives the row default layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ordens_adapter,null);
        OrderViewHolder holder = new OrderViewHolder(v);
        return holder;
    }

    public void setOrders(List<OrderBean> list){
        // Clearing first keeps replacement distinct from addOrders, which appends.
        orders.clear();
        orders.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends without checking for duplicates, so passing the same page twice shows those orders
     * twice.
     */
    public void addOrders(List<OrderBean> list){
        orders.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public static class OrderViewHolder extends RecyclerView.ViewHolder{
        public TextView serviceName;
        public TextView paymentStatus;
        public TextView orderNumber;
        public TextView orderTime;


        public OrderViewHolder(View itemView) {
            super(itemView);
            serviceName = (TextView) itemView.findViewById(R.id.tv_ery);
            paymentStatus = (TextView) itemView.findViewById(R.id.payment_status);
            orderNumber = (TextView) itemView.findViewById(R.id.order_number);
            orderTime = (TextView) itemView.findViewById(R.id.order_tempo);
        }

        public TextView getServiceName() {
            return serviceName;
        }

        public TextView getPaymentStatus() {
            return paymentStatus;
        }

        public TextView getOrderNumber() {
            return orderNumber;
        }

        public TextView getOrderTime() {
            return orderTime;
        }
    }

    /**
     * Builds a new SimpleDateFormat on each call with the default locale and time zone, so the
     * same value can show a different day on devices in different zones. DateFormat.format accepts
     * the boxed long as a millisecond Number.
     */
    public final String formatDate(long orderTime){
        try{
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
            return format.format(orderTime);
        }catch (Exception e){
            // If formatting throws, the raw number is shown as text.
            return String.valueOf(orderTime);
        }

    }
}
