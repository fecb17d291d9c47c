/*
 * Finds the name, count and root views of a filter row by resource id and stores them in the
 * fields of FilterNameAdapter.ViewHolder. A missing or wrongly typed view fails at construction.
 * unbind nulls all three fields and throws on a second call.
 */
package com.garrerex.jumkey.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class FilterNameAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FilterNameAdapter.ViewHolder target;

  @UiThread
  public FilterNameAdapter$ViewHolder_ViewBinding(FilterNameAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.filterNameText = Utils.findRequiredViewAsType(source, R.id.filter_name, "field 'filterNameText'", TextView.class);
    target.filterCountText = Utils.findRequiredViewAsType(source, R.id.filter_name_count, "field 'filterCountText'", TextView.class);
    // The root layout is the view whose background FilterNameAdapter uses to show selection.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterNameAdapter.ViewHolder target = this.target;
    // The target is already null after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterNameText = null;
    target.filterCountText = null;
    target.rootView = null;
  }
}
