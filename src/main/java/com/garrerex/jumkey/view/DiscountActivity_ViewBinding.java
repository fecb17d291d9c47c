/*
 * Binds six views of the discount screen to the activity's fields by id. When no view is given, it
 * searches from the window's decor view. unbind nulls the fields and may run only once.
 */
package com.garrerex.jumkey.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class DiscountActivity_ViewBinding implements Unbinder {
  private DiscountActivity target;

  @UiThread
  public DiscountActivity_ViewBinding(DiscountActivity target) {
    // The decor view holds the whole window hierarchy, so this must run after setContentView, as
    // DiscountActivity.onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscountActivity_ViewBinding(DiscountActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing or the view
    // has another type. A layout lacking one of these ids fails at bind time rather than later
    // with a null field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.applyButton = Utils.findRequiredViewAsType(source, R.id.apply_btn, "field 'applyButton'", Button.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelButton'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.noCodeText = Utils.findRequiredViewAsType(source, R.id.no_code_text, "field 'noCodeText'", TextView.class);
    target.customCouponField = Utils.findRequiredViewAsType(source, R.id.custom_coupon_field, "field 'customCouponField'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind throws at the check above instead of nulling
    // the fields twice.
    this.target = null;

    target.recyclerView = null;
    target.applyButton = null;
    target.cancelButton = null;
    target.toolbar = null;
    target.noCodeText = null;
    target.customCouponField = null;
  }
}
