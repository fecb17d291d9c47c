/*
 * Connects the views of an OrderStatusAdapter row to the holder's fields and later releases them.
 * The constructor looks up each view by id in the row and assigns it, and unbind clears the same
 * fields along with the stored holder.
 */
package com.garrerex.jumkey.view.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class OrderStatusAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run.
   */
  private OrderStatusAdapter.ViewHolder target;

  @UiThread
  public OrderStatusAdapter$ViewHolder_ViewBinding(OrderStatusAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with a message naming the field when the view is missing or of another
    // type, so the row layout must provide all eight ids.
    target.imageview = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageview'", ImageView.class);
    target.itemPriceText = Utils.findRequiredViewAsType(source, R.id.item_price, "field 'itemPriceText'", TextView.class);
    target.itemQtyText = Utils.findRequiredViewAsType(source, R.id.item_qty, "field 'itemQtyText'", TextView.class);
    target.orderStatusText = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatusText'", TextView.class);
    target.shipmentStatusText = Utils.findRequiredViewAsType(source, R.id.shippment_status, "field 'shipmentStatusText'", TextView.class);
    target.courierName = Utils.findRequiredViewAsType(source, R.id.courier_name, "field 'courierName'", TextView.class);
    target.trackBtn = Utils.findRequiredViewAsType(source, R.id.track_btn, "field 'trackBtn'", Button.class);
    target.returnExchangeBtn = Utils.findRequiredViewAsType(source, R.id.return_exchange_btn, "field 'returnExchangeBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderStatusAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageview = null;
    target.itemPriceText = null;
    target.itemQtyText = null;
    target.orderStatusText = null;
    target.shipmentStatusText = null;
    target.courierName = null;
    target.trackBtn = null;
    target.returnExchangeBtn = null;
  }
}
