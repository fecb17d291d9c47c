/*
 * Looks up the image, title and price views of a line item row by resource id and stores them in
 * the fields of DisplayProductAdapter.ViewHolder. A missing or wrongly typed view fails in the
 * constructor. unbind nulls all three fields and throws if the binding was already cleared.
 */
package com.garrerex.jumkey.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class DisplayProductAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DisplayProductAdapter.ViewHolder target;

  @UiThread
  public DisplayProductAdapter$ViewHolder_ViewBinding(DisplayProductAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imageview = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageview'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textview, "field 'textView'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplayProductAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageview = null;
    target.textView = null;
    target.price = null;
  }
}
