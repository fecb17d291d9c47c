/*
 * Fills the title, view-all button and inner list fields of a shop carousel row holder by id
 * lookups in the row view, each checked against its expected type, and sets them back to null on
 * unbind.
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

public class ShopAdapter$CarouselViewHolder_ViewBinding implements Unbinder {
  private ShopAdapter.CarouselViewHolder target;

  @UiThread
  public ShopAdapter$CarouselViewHolder_ViewBinding(ShopAdapter.CarouselViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws, with the quoted field name in the message.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.viewAllButton = Utils.findRequiredViewAsType(source, R.id.viewAllButton, "field 'viewAllButton'", Button.class);
    target.carouselRecyclerView = Utils.findRequiredViewAsType(source, R.id.carouselRecyclerView, "field 'carouselRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopAdapter.CarouselViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind fails here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.viewAllButton = null;
    target.carouselRecyclerView = null;
  }
}
