/*
 * Fills one filter type row's ViewHolder with its label TextView, its marker view and the
 * LinearLayout that takes the taps, each found by id under the row's root view. unbind drops all
 * three references and leaves this binding spent.
 */
package com.garrerex.jumkey.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class SearchFilterActivity$SearchFilterTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchFilterActivity.SearchFilterTypeAdapter.ViewHolder target;

  @UiThread
  public SearchFilterActivity$SearchFilterTypeAdapter$ViewHolder_ViewBinding(
      SearchFilterActivity.SearchFilterTypeAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at construction, naming the field, when its id is missing from the row;
    // the marker uses findRequiredView with no type check because its field is a plain View.
    target.textView = Utils.findRequiredViewAsType(source, R.id.textview, "field 'textView'", TextView.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.filterNameLinear = Utils.findRequiredViewAsType(source, R.id.filter_name_linear, "field 'filterNameLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFilterActivity.SearchFilterTypeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes a second unbind throw instead of running
    // again.
    this.target = null;

    target.textView = null;
    target.view = null;
    target.filterNameLinear = null;
  }
}
