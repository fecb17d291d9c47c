/*
 * Binds the order summary screen of CreateOrderActivity, finding each view by id under a root and
 * storing it in the activity's fields. It covers the payment choices, the price lines, the
 * delivery and billing details, the promo code controls, the toolbar and the place-order area. The
 * constructor must run once the layout is set, and unbind clears every field exactly once. The
 * fields set in the constructor and those cleared in unbind must stay in step.
 */
package com.garrerex.jumkey.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class CreateOrderActivity_ViewBinding implements Unbinder {
  private CreateOrderActivity target;

  @UiThread
  public CreateOrderActivity_ViewBinding(CreateOrderActivity target) {
    // Uses the window's decor view as the root, covering the whole window's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateOrderActivity_ViewBinding(CreateOrderActivity target, View source) {
    this.target = target;

    // The four payment-method radio buttons are bound one by one. Nothing here groups them, so
    // which one can be checked is decided by the layout and the activity.
    target.cashOnDeliveryBtn = Utils.findRequiredViewAsType(source, R.id.cash_on_delivery, "field 'cashOnDeliveryBtn'", RadioButton.class);
    target.creditDebitBtn = Utils.findRequiredViewAsType(source, R.id.credit_debit_card, "field 'creditDebitBtn'", RadioButton.class);
    target.netBankingBtn = Utils.findRequiredViewAsType(source, R.id.net_banking, "field 'netBankingBtn'", RadioButton.class);
    target.walletBtn = Utils.findRequiredViewAsType(source, R.id.wallet, "field 'walletBtn'", RadioButton.class);
    // The price lines come from separate TextViews: subtotal, tax charge and its label, shipping
    // value and its label, promo code and net payable.
    target.subTotalPriceText = Utils.findRequiredViewAsType(source, R.id.sub_total_price_text, "field 'subTotalPriceText'", TextView.class);
    target.gstChargeText = Utils.findRequiredViewAsType(source, R.id.gst_charge_text, "field 'gstChargeText'", TextView.class);
    target.gstNameText = Utils.findRequiredViewAsType(source, R.id.gst_name_text, "field 'gstNameText'", TextView.class);
    target.shippingChargeValueText = Utils.findRequiredViewAsType(source, R.id.shipping_charge_value_text, "field 'shippingChargeValueText'", TextView.class);
    target.shippingChargeText = Utils.findRequiredViewAsType(source, R.id.shipping_charge_text, "field 'shippingChargeText'", TextView.class);
    target.promocodeText = Utils.findRequiredViewAsType(source, R.id.promocode_text, "field 'promocodeText'", TextView.class);
    target.netPayableText = Utils.findRequiredViewAsType(source, R.id.net_payable_text, "field 'netPayableText'", TextView.class);
    // Delivery name and address are bound here; the billing name and address below come from
    // different ids, so the two can show different people.
    target.customerNameText = Utils.findRequiredViewAsType(source, R.id.customer_name_text, "field 'customerNameText'", TextView.class);
    target.addressText = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'addressText'", TextView.class);
    target.placeOrderText = Utils.findRequiredViewAsType(source, R.id.place_order_text, "field 'placeOrderText'", TextView.class);
    // The field checkBox takes the id checkBox; the lookup fails unless that view is a CheckBox.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    // Shows the applied promo code; appliedCodeRemove next to it is a TextView, not a Button, so
    // the activity must attach its own click handling.
    target.appliedCodeText = Utils.findRequiredViewAsType(source, R.id.applied_code_text, "field 'appliedCodeText'", TextView.class);
    target.appliedCodeRemove = Utils.findRequiredViewAsType(source, R.id.applied_code_remove, "field 'appliedCodeRemove'", TextView.class);
    target.billingCustomerNameText = Utils.findRequiredViewAsType(source, R.id.billing_customer_name, "field 'billingCustomerNameText'", TextView.class);
    target.billingAddressText = Utils.findRequiredViewAsType(source, R.id.billing_address_text, "field 'billingAddressText'", TextView.class);
    // The billing-address delete control is bound as an ImageView.
    target.deleteBillingAddressIcon = Utils.findRequiredViewAsType(source, R.id.delete_billing_address_icon, "field 'deleteBillingAddressIcon'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // orderPlaceView must be a RelativeLayout in the layout, or the class check throws.
    target.orderPlaceView = Utils.findRequiredViewAsType(source, R.id.order_place_view, "field 'orderPlaceView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the target before nulling this.target lets unbind clear the fields while making any
    // later call fail.
    CreateOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here. A field added above and not cleared here
    // would keep its view after unbind.
    target.cashOnDeliveryBtn = null;
    target.creditDebitBtn = null;
    target.netBankingBtn = null;
    target.walletBtn = null;
    target.subTotalPriceText = null;
    target.gstChargeText = null;
    target.gstNameText = null;
    target.shippingChargeValueText = null;
    target.shippingChargeText = null;
    target.promocodeText = null;
    target.netPayableText = null;
    target.customerNameText = null;
    target.addressText = null;
    target.placeOrderText = null;
    target.checkBox = null;
    target.appliedCodeText = null;
    target.appliedCodeRemove = null;
    target.billingCustomerNameText = null;
    target.billingAddressText = null;
    target.deleteBillingAddressIcon = null;
    target.toolbar = null;
    target.orderPlaceView = null;
  }
}
