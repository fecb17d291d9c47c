/*
 * Links FinalizeOrderProcessingActivity's five text views to their layout ids and nulls them on
 * unbind. The activity needs this done before it reads its intent extras into those views.
 */
package com.garrerex.jumkey.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class FinalizeOrderProcessingActivity_ViewBinding implements Unbinder {
  private FinalizeOrderProcessingActivity target;

  /**
   * Looks views up from the window's decor view, so the layout must already be set.
   */
  @UiThread
  public FinalizeOrderProcessingActivity_ViewBinding(FinalizeOrderProcessingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinalizeOrderProcessingActivity_ViewBinding(FinalizeOrderProcessingActivity target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or is not a TextView.
    target.orderNumText = Utils.findRequiredViewAsType(source, R.id.order_number_text, "field 'orderNumText'", TextView.class);
    target.paymentMethodText = Utils.findRequiredViewAsType(source, R.id.payment_method_text, "field 'paymentMethodText'", TextView.class);
    target.totalAmountText = Utils.findRequiredViewAsType(source, R.id.total_amount_text, "field 'totalAmountText'", TextView.class);
    target.orderHistoryText = Utils.findRequiredViewAsType(source, R.id.view_order_text, "field 'orderHistoryText'", TextView.class);
    target.doneBtn = Utils.findRequiredViewAsType(source, R.id.continue_text, "field 'doneBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinalizeOrderProcessingActivity target = this.target;
    // Prevents a second unbind, since the target is already cleared after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderNumText = null;
    target.paymentMethodText = null;
    target.totalAmountText = null;
    target.orderHistoryText = null;
    target.doneBtn = null;
  }
}
