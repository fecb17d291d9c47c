/*
 * Binds the five views of a discount row to its view holder's fields by id. unbind nulls those
 * fields again and may run only once, because it clears target before doing so.
 */
package com.garrerex.jumkey.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class DiscountActivity$DiscountAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DiscountActivity.DiscountAdapter.ViewHolder target;

  @UiThread
  public DiscountActivity$DiscountAdapter$ViewHolder_ViewBinding(DiscountActivity.DiscountAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent or the view is of another type. A row layout missing any of these ids therefore fails
    // while the holder is being built.
    target.codeText = Utils.findRequiredViewAsType(source, R.id.code_text, "field 'codeText'", TextView.class);
    target.saveText = Utils.findRequiredViewAsType(source, R.id.save_text, "field 'saveText'", TextView.class);
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.description_text, "field 'descriptionText'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.discountView = Utils.findRequiredViewAsType(source, R.id.discountview, "field 'discountView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscountActivity.DiscountAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind hits the check above rather than
    // running again.
    this.target = null;

    target.codeText = null;
    target.saveText = null;
    target.descriptionText = null;
    target.checkbox = null;
    target.discountView = null;
  }
}
