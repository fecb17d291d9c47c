/*
 * Connects CartActivity's fields to the cart screen's views: the list, the refresh control, the
 * toolbar, and the checkout, subtotal and net payable texts. It also binds the container for a
 * filled cart, the container for an empty cart and the continue-shopping text. The constructor
 * fills every field, and unbind sets them all back to null. Code in the activity can therefore
 * rely on these fields only between those two calls.
 */
package com.garrerex.jumkey.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class CartActivity_ViewBinding implements Unbinder {
  private CartActivity target;

  @UiThread
  public CartActivity_ViewBinding(CartActivity target) {
    // Uses the window's decor view as the root, so the cart layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CartActivity_ViewBinding(CartActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing under the root or
    // its view is not of the given class, so a field is never left null after construction.
    target.cartRecyclerview = Utils.findRequiredViewAsType(source, R.id.cart_recycler, "field 'cartRecyclerview'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.checkoutText = Utils.findRequiredViewAsType(source, R.id.checkout_text, "field 'checkoutText'", TextView.class);
    target.subtotalText = Utils.findRequiredViewAsType(source, R.id.subtotal_text, "field 'subtotalText'", TextView.class);
    target.netPayableText = Utils.findRequiredViewAsType(source, R.id.net_payable_text, "field 'netPayableText'", TextView.class);
    // The field toatCartView takes the view with id total_cart_view; the field and id names
    // differ, so search by id when changing the layout.
    target.toatCartView = Utils.findRequiredViewAsType(source, R.id.total_cart_view, "field 'toatCartView'", LinearLayout.class);
    target.emptyCartView = Utils.findRequiredViewAsType(source, R.id.empty_cart_view, "field 'emptyCartView'", ConstraintLayout.class);
    target.continueShoppingButton = Utils.findRequiredViewAsType(source, R.id.continue_shopping_button, "field 'continueShoppingButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before this.target is cleared. The fields can then still be
    // nulled through the local, while any later unbind fails at the check below.
    CartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cartRecyclerview = null;
    target.swipeRefreshLayout = null;
    target.toolbar = null;
    target.checkoutText = null;
    target.subtotalText = null;
    target.netPayableText = null;
    target.toatCartView = null;
    target.emptyCartView = null;
    target.continueShoppingButton = null;
  }
}
