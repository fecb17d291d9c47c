/*
 * Shows a list of orders, one row per order, each row holding the order number, a nested list of
 * the order's line items and a details button. The adapter keeps the list it is given as its
 * backing list: addOrders appends to it, and both binding and the button's listener read it by
 * position. A tap on the button hands the order at that position to the Action callback.
 */
package com.garrerex.jumkey.view.order;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.adapter.DisplayProductAdapter;
import com.garrerex.jumkey.data.model.LineItem;
import com.garrerex.jumkey.data.model.Order;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {

    private Context context;
    /**
     * Read by position in onBindViewHolder and in the button's listener; addOrders grows it in
     * place without notifying, so the caller must refresh the adapter afterwards.
     */
    private ArrayList<Order> customOrders;
    private Action action;

    public interface Action {
        void onClick(Order order);
    }

    public OrderAdapter(Context context, ArrayList<Order> customOrders, Action action) {
        this.context = context;
        this.customOrders = customOrders;
        this.action = action;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.order_view_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Order order = customOrders.get(position);
        Long orderNumber = order.getOrderNumber();
        if (orderNumber != null) {
            holder.orderNumber.setText("Order Number : " + orderNumber);
        }

        ArrayList<LineItem> lineItems = order.getLineItems();
        // Maps product id to image URL for the nested adapter; line items that share a product id
        // keep the URL of the last one.
        HashMap<String, String> imageUrls = new HashMap<>();
        for (LineItem lineItem : lineItems) imageUrls.put(lineItem.getProductId(), lineItem.getImageurl());
        // A fresh inner adapter is built on every bind, so a recycled row shows only the line
        // items of the order now bound to it.
        DisplayProductAdapter orderLineItemAdapter = new DisplayProductAdapter(context, lineItems, imageUrls);
        holder.recyclerView.setAdapter(orderLineItemAdapter);
    }

    @Override
    public int getItemCount() {
        return customOrders.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.order_number)
        TextView orderNumber;
        @BindView(R.id.recyclerview)
        RecyclerView recyclerView;
        @BindView(R.id.order_detail_btn)
        Button orderDetailBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The layout manager and scrolling flags are set once per holder rather than per bind,
            // because the nested list is reused across the orders this holder shows.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            orderDetailBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition() returns NO_POSITION (-1) while a layout is pending: such
                    // a tap does nothing.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Order order = customOrders.get(position);
                    action.onClick(order);
                }
            });
        }
    }

    public void addOrders(ArrayList<Order> orders) {
        // A null or empty list is ignored; otherwise the orders are appended after the existing
        // ones.
        if (orders != null && !orders.isEmpty())
            customOrders.addAll(orders);
    }
}
