/*
 * Fills the three view fields of an order row holder by looking each id up in the row view, and
 * unbind later drops the holder and nulls those fields. The constructor runs on the UI thread with
 * a view that must contain every id; if one is absent, the lookup raises an error whose message
 * names the field from the description string.
 */
package com.garrerex.jumkey.view.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class OrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderAdapter.ViewHolder target;

  @UiThread
  public OrderAdapter$ViewHolder_ViewBinding(OrderAdapter.ViewHolder target, View source) {
    this.target = target;

    target.orderNumber = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'orderNumber'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.orderDetailBtn = Utils.findRequiredViewAsType(source, R.id.order_detail_btn, "field 'orderDetailBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderAdapter.ViewHolder target = this.target;
    // The holder reference is cleared before the fields, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderNumber = null;
    target.recyclerView = null;
    target.orderDetailBtn = null;
  }
}
