/*
 * Finds SearchFilterActivity's toolbar, apply and clear buttons, back icon and its two lists by id
 * and stores them in the activity's fields. unbind clears them once, and any second call throws.
 */
package com.garrerex.jumkey.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class SearchFilterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind treats null here as the sign that
   * the bindings were already cleared.
   */
  private SearchFilterActivity target;

  @UiThread
  public SearchFilterActivity_ViewBinding(SearchFilterActivity target) {
    // Searches the whole window from its decor view, so setContentView must have run before this
    // constructor or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchFilterActivity_ViewBinding(SearchFilterActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent under source or the view is not of the given class,
    // and puts the quoted field name into the error message, so a layout mismatch shows at bind
    // time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.filter_toolbar, "field 'toolbar'", Toolbar.class);
    target.filterApplyButton = Utils.findRequiredViewAsType(source, R.id.filter_apply_btn, "field 'filterApplyButton'", TextView.class);
    target.clearButton = Utils.findRequiredViewAsType(source, R.id.clear_button, "field 'clearButton'", TextView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backButton'", ImageView.class);
    target.filterTypeRecycler = Utils.findRequiredViewAsType(source, R.id.filter_types_recyclerview, "field 'filterTypeRecycler'", RecyclerView.class);
    target.filterAttributeRecycler = Utils.findRequiredViewAsType(source, R.id.filter_attribute_recycler, "field 'filterAttributeRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field nulled before the views are cleared, so a
    // repeated unbind finds null and throws instead of clearing twice.
    SearchFilterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.filterApplyButton = null;
    target.clearButton = null;
    target.backButton = null;
    target.filterTypeRecycler = null;
    target.filterAttributeRecycler = null;
  }
}
