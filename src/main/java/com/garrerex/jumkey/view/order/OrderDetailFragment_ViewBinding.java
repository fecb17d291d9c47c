/*
 * Fills the thirteen view fields of the order detail fragment by looking each id up in the
 * inflated layout, and unbind clears them again. Each lookup casts the found view to the field's
 * type. When an id is missing from the layout, the lookup raises an error whose message names the
 * field from the description string.
 */
package com.garrerex.jumkey.view.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class OrderDetailFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, which is how a second unbind is detected.
     */
    private OrderDetailFragment target;

    @UiThread
    public OrderDetailFragment_ViewBinding(OrderDetailFragment target, View source) {
        this.target = target;

        target.orderNumberText = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'orderNumberText'", TextView.class);
        target.placedOnText = Utils.findRequiredViewAsType(source, R.id.placed_on, "field 'placedOnText'", TextView.class);
        target.totalItemsText = Utils.findRequiredViewAsType(source, R.id.total_items, "field 'totalItemsText'", TextView.class);
        target.paymentMethodText = Utils.findRequiredViewAsType(source, R.id.payment_method, "field 'paymentMethodText'", TextView.class);
        // The only lookup cast to RecyclerView rather than TextView; displayDetail later gives it
        // a layout manager and an adapter.
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.shippingAddressText = Utils.findRequiredViewAsType(source, R.id.shipping_address, "field 'shippingAddressText'", TextView.class);
        target.billingAddressText = Utils.findRequiredViewAsType(source, R.id.billing_address, "field 'billingAddressText'", TextView.class);
        target.subtotalText = Utils.findRequiredViewAsType(source, R.id.subtotal_text, "field 'subtotalText'", TextView.class);
        target.gstValue = Utils.findRequiredViewAsType(source, R.id.gst_value, "field 'gstValue'", TextView.class);
        target.shippingChargeText = Utils.findRequiredViewAsType(source, R.id.shipping_charge, "field 'shippingChargeText'", TextView.class);
        target.codChargeText = Utils.findRequiredViewAsType(source, R.id.cod_charge, "field 'codChargeText'", TextView.class);
        target.discountText = Utils.findRequiredViewAsType(source, R.id.discount_text, "field 'discountText'", TextView.class);
        target.orderValueText = Utils.findRequiredViewAsType(source, R.id.order_value, "field 'orderValueText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderDetailFragment target = this.target;
        // A second unbind fails here, since the first one already cleared the reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the views of the destroyed layout.
        target.orderNumberText = null;
        target.placedOnText = null;
        target.totalItemsText = null;
        target.paymentMethodText = null;
        target.recyclerview = null;
        target.shippingAddressText = null;
        target.billingAddressText = null;
        target.subtotalText = null;
        target.gstValue = null;
        target.shippingChargeText = null;
        target.codChargeText = null;
        target.discountText = null;
        target.orderValueText = null;
    }
}
