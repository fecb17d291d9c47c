/*
 * Renders an order's line items as RecyclerView rows showing price, quantity, image, order status,
 * shipment status and courier, and decides for each row whether the track and return buttons
 * appear. Click handling lives in each ViewHolder, which reads the item at its current position
 * and reports the action through the ButtonClick callback passed to the constructor. The return
 * button's label also serves as its mode: binding sets 'TRACK RETURN' or 'RETURN ITEM', and the
 * click handler compares against that text.
 */
package com.garrerex.jumkey.view.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.model.LineItem;
import com.garrerex.jumkey.data.model.OrderStatus;
import com.garrerex.jumkey.data.model.ReturnResponse;
import com.garrerex.jumkey.util.ImageUtility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OrderStatusAdapter extends RecyclerView.Adapter<OrderStatusAdapter.ViewHolder> {
    private Context context;
    /**
     * Shared with the click listeners, which index it by adapter position.
     */
    private ArrayList<LineItem> lineItems;
    private ButtonClick buttonClick;

    public OrderStatusAdapter(Context context, ArrayList<LineItem> lineItems,ButtonClick buttonClick){
        this.context = context;
        this.lineItems = lineItems;
        this.buttonClick = buttonClick;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.line_item_row,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LineItem lineItem = lineItems.get(position);
        Log.d("Order status",position +"");
        // A recycled row starts blank, so each view shows only what this item has.
        holder.itemPriceText.setText("");
        holder.itemQtyText.setText("");
        // Cancelling the pending load stops an image requested for the row's previous item from
        // arriving after this item is bound.
        Picasso.with(context).cancelRequest(holder.imageview);
        holder.imageview.setImageDrawable(null);
        holder.orderStatusText.setText("");
        holder.shipmentStatusText.setText("");
        holder.courierName.setText("");
        holder.trackBtn.setVisibility(View.GONE);
        holder.returnExchangeBtn.setVisibility(View.GONE);
        String price = lineItem.getPrice();
        if(!TextUtils.isEmpty(price)){
            // Rupee sign plus the price string; for example, '499' shows as '₹ 499'.
            holder.itemPriceText.setText("\u20B9 "+price);
        }

        int qty = lineItem.getQuantity();
        // A zero or negative quantity leaves the field blank.
        if(qty > 0){
            holder.itemQtyText.setText(String.valueOf(qty));
        }

        String imageUrl = lineItem.getImageurl();
        if(!TextUtils.isEmpty(imageUrl)){
            // The URL is resized using the view's layout height, with 0 passed for the other size
            // argument, before Picasso loads it.
            imageUrl = ImageUtility.getSizedImageUrl(imageUrl,0,holder.imageview.getLayoutParams().height);
            Picasso.with(context).load(imageUrl).into(holder.imageview);
        }

        OrderStatus orderStatus = lineItem.getOrderStatus();
        if(orderStatus!= null){
            String status = orderStatus.getOrderStatus();
            if(!TextUtils.isEmpty(status)){
                Log.d("Order status",status);
                // Underscores become spaces for display, so 'OUT_FOR_DELIVERY' shows as 'OUT FOR
                // DELIVERY'; the raw value is still used for the checks below.
                holder.orderStatusText.setText(status.replace("_", " "));
                // Tracking is offered only for SHIPPED or PACKED items.
                if(status.equals("SHIPPED") || status.equals("PACKED")){
                    holder.trackBtn.setVisibility(View.VISIBLE);
                }else{
                    holder.trackBtn.setVisibility(View.GONE);
                }
            }
            OrderStatus.ShipmentDetail shipmentDetail =  orderStatus.getShipmentDetail();
            if(shipmentDetail != null){
                String shippmentStatus = shipmentDetail.getShippmentStatus();
                if(!TextUtils.isEmpty(shippmentStatus)){
                    holder.shipmentStatusText.setText(shippmentStatus);
                    // The return button appears only when the shipment status is exactly
                    // DELIVERED; every other status keeps it hidden.
                    if(shippmentStatus.equals("DELIVERED")){
                        holder.returnExchangeBtn.setVisibility(View.VISIBLE);
                    }else{
                        holder.returnExchangeBtn.setVisibility(View.GONE);
                    }
                }
                String courierName = shipmentDetail.getShipmentCarrier();
                if(!TextUtils.isEmpty(courierName)){
                    holder.courierName.setText(courierName);
                }
            }

        }else{
            // A missing status is shown as awaiting confirmation, with neither button visible.
            holder.orderStatusText.setText("AWAITING CONFIRMATION");
            holder.trackBtn.setVisibility(View.GONE);
        }
        // The label is set even while the button is hidden, and the click handler relies on it: an
        // existing return means tracking that return, otherwise a new one is started.
        if(lineItem.getReturns() != null){
            holder.returnExchangeBtn.setText("TRACK RETURN");
        }else{
            holder.returnExchangeBtn.setText("RETURN ITEM");
        }
    }

    @Override
    public int getItemCount() {
        return lineItems.size();
    }

    /**
     * A non-static inner class, so its listeners can reach the enclosing adapter's lineItems and
     * buttonClick.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.imageview)ImageView imageview;
        @BindView(R.id.item_price)TextView itemPriceText;
        @BindView(R.id.item_qty)TextView itemQtyText;
        @BindView(R.id.order_status)TextView orderStatusText;
        @BindView(R.id.shippment_status)TextView shipmentStatusText;
        @BindView(R.id.courier_name)TextView courierName;
        @BindView(R.id.track_btn)Button trackBtn;
        @BindView(R.id.return_exchange_btn)Button returnExchangeBtn;
        public ViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
            // Listeners are attached once per holder and look up the item at click time through
            // getAdapterPosition, so they follow whichever item the holder is currently bound to.
            trackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A missing status, shipment detail or URL all give the same 'Not available'
                    // message.
                    OrderStatus orderStatus = lineItems.get(getAdapterPosition()).getOrderStatus();
                    if(orderStatus != null){
                        OrderStatus.ShipmentDetail shipmentDetail = orderStatus.getShipmentDetail();
                        if(shipmentDetail != null){
                            String url = shipmentDetail.getTrackingUrl();
                            if(!TextUtils.isEmpty(url)){
                                buttonClick.onClick(url);
                            }else{
                                buttonClick.displayErrorMessage("Not available");
                            }
                        }else{
                            buttonClick.displayErrorMessage("Not available");
                        }
                    }else{
                        buttonClick.displayErrorMessage("Not available");
                    }
                }
            });

            imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String productId = lineItems.get(getAdapterPosition()).getProductId();
                    // Product details open only when the item carries a product id.
                    if(!TextUtils.isEmpty(productId)){
                        buttonClick.nextActivity(productId);
                    }else{
                        buttonClick.displayErrorMessage("Product details not available");
                    }

                }
            });

            returnExchangeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LineItem lineItem = lineItems.get(getAdapterPosition());
                    // Reads the label set in onBindViewHolder to choose between showing the
                    // existing return and checking eligibility by SKU.
                    if(returnExchangeBtn.getText().toString().equals("TRACK RETURN")){
                        buttonClick.displayReturnStatus(lineItem.getReturns());
                    }else{
                        String itemId = lineItem.getSku();
                        buttonClick.checkIsEligible(itemId);
                    }
                }
            });
        }
    }

    /**
     * Callbacks through which rows report clicks: a tracking URL, an error message, a product to
     * open, a SKU to check for return eligibility, or an existing return to show.
     */
    public interface ButtonClick{
        void onClick(String url);
        void displayErrorMessage(String message);
        void nextActivity(String productId);
        void checkIsEligible(String sku);
        void displayReturnStatus(ReturnResponse returnResponse);
    }
}
