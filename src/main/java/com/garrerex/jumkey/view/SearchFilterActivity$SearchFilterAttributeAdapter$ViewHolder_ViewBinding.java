/*
 * Finds the CheckBox with id checkedTextView inside one attribute row and stores it in that row's
 * ViewHolder.checkBox, so the adapter can set its label and tick; unbind drops the reference
 * again.
 */
package com.garrerex.jumkey.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class SearchFilterActivity$SearchFilterAttributeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchFilterActivity.SearchFilterAttributeAdapter.ViewHolder target;

  @UiThread
  public SearchFilterActivity$SearchFilterAttributeAdapter$ViewHolder_ViewBinding(
      SearchFilterActivity.SearchFilterAttributeAdapter.ViewHolder target, View source) {
    this.target = target;

    // Fails during construction, with the quoted field name in the error, when the row has no view
    // with this id or the view is not a CheckBox.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkedTextView, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFilterActivity.SearchFilterAttributeAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so any later unbind on this object throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
  }
}
