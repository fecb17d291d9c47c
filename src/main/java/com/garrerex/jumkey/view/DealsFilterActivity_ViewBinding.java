/*
 * Finds DealsFilterActivity's clear and apply buttons and its cancel icon by id and stores them in
 * the activity's fields. unbind clears them once, and any second call throws.
 */
package com.garrerex.jumkey.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class DealsFilterActivity_ViewBinding implements Unbinder {
  private DealsFilterActivity target;

  @UiThread
  public DealsFilterActivity_ViewBinding(DealsFilterActivity target) {
    // The decor view is the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DealsFilterActivity_ViewBinding(DealsFilterActivity target, View source) {
    this.target = target;

    target.clearButton = Utils.findRequiredViewAsType(source, R.id.clear_button, "field 'clearButton'", Button.class);
    target.applyButton = Utils.findRequiredViewAsType(source, R.id.apply_button, "field 'applyButton'", Button.class);
    // The view with id cancel_button is bound as an ImageView and stored in the field cancelImage,
    // so it must be an ImageView in the layout.
    target.cancelImage = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancelImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DealsFilterActivity target = this.target;
    // Prevents clearing twice: this.target is null after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clearButton = null;
    target.applyButton = null;
    target.cancelImage = null;
  }
}
