/*
 * Connects a FilterValueAdapter.ViewHolder to its row view: the constructor finds the check box by
 * id and stores it in the holder, and unbind clears that field and the stored target.
 */
package com.garrerex.jumkey.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

/**
 * Binds the value's check box by id; it must be present and a CheckBox.
 */
public class FilterValueAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FilterValueAdapter.ViewHolder target;

  @UiThread
  public FilterValueAdapter$ViewHolder_ViewBinding(FilterValueAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the view is missing or not a CheckBox; the quoted field name goes into that
    // message.
    target.valueCheckBox = Utils.findRequiredViewAsType(source, R.id.filter_value_checkbox, "field 'valueCheckBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterValueAdapter.ViewHolder target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.valueCheckBox = null;
  }
}
