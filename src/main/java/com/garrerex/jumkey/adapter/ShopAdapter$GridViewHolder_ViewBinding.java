/*
 * Does the same id-to-field binding for the grid row holder, using the same three ids as the
 * carousel because both rows are inflated from one shared layout; unbind sets the three fields
 * back to null.
 */
package com.garrerex.jumkey.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class ShopAdapter$GridViewHolder_ViewBinding implements Unbinder {
  private ShopAdapter.GridViewHolder target;

  @UiThread
  public ShopAdapter$GridViewHolder_ViewBinding(ShopAdapter.GridViewHolder target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.viewAllButton = Utils.findRequiredViewAsType(source, R.id.viewAllButton, "field 'viewAllButton'", Button.class);
    // The grid's item list uses the carouselRecyclerView id; only the layout manager set later
    // makes it a grid.
    target.carouselRecyclerView = Utils.findRequiredViewAsType(source, R.id.carouselRecyclerView, "field 'carouselRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopAdapter.GridViewHolder target = this.target;
    // A second unbind throws here because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.viewAllButton = null;
    target.carouselRecyclerView = null;
  }
}
