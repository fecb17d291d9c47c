/*
 * Binds the textView field of a VariantSelectionAdapter.ViewHolder to the row's R.id.widget_name
 * view, and fails at once if that view is missing or is not a TextView. unbind clears the field
 * and the held target, and any later call to unbind throws IllegalStateException.
 */
package com.garrerex.jumkey.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class VariantSelectionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VariantSelectionAdapter.ViewHolder target;

  @UiThread
  public VariantSelectionAdapter$ViewHolder_ViewBinding(VariantSelectionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The string names the field in the error message raised when the lookup fails.
    target.textView = Utils.findRequiredViewAsType(source, R.id.widget_name, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VariantSelectionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
