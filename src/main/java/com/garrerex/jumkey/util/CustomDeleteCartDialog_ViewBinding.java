package com.garrerex.jumkey.util;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class CustomDeleteCartDialog_ViewBinding implements Unbinder {
  private CustomDeleteCartDialog target;

  @UiThread
  public CustomDeleteCartDialog_ViewBinding(CustomDeleteCartDialog target) {
    // Searches the window's decor view, so it finds the views only after setContentView has run,
    // as it has in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomDeleteCartDialog_ViewBinding(CustomDeleteCartDialog target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing or the view has another type,
    // and names the field in the message.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageView'", ImageView.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancelBtn'", ImageView.class);
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.delete_btn, "field 'deleteBtn'", Button.class);
    target.moveToWishlistBtn = Utils.findRequiredViewAsType(source, R.id.move_to_wishlist_btn, "field 'moveToWishlistBtn'", Button.class);
    target.skuText = Utils.findRequiredViewAsType(source, R.id.sku_text, "field 'skuText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomDeleteCartDialog target = this.target;
    // A second unbind throws. The target reference is cleared first, so the binding no longer
    // holds the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.cancelBtn = null;
    target.deleteBtn = null;
    target.moveToWishlistBtn = null;
    target.skuText = null;
  }
}
