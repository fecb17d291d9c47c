/*
 * Looks up the four views AllProductsActivity uses by id under a root view and stores each one in
 * the matching activity field. unbind later clears those fields. An instance must be built after
 * the layout is in place, and unbind may run only once.
 */
package com.garrerex.jumkey.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class AllProductsActivity_ViewBinding implements Unbinder {
  private AllProductsActivity target;

  @UiThread
  public AllProductsActivity_ViewBinding(AllProductsActivity target) {
    // The window's decor view is the root of the whole window, so setContentView must already have
    // run or every lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllProductsActivity_ViewBinding(AllProductsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.productsRecyclerView = Utils.findRequiredViewAsType(source, R.id.products_recyclerview, "field 'productsRecyclerView'", RecyclerView.class);
    target.collectionRecyclerView = Utils.findRequiredViewAsType(source, R.id.collections_recyclerview, "field 'collectionRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllProductsActivity target = this.target;
    // A second unbind fails here instead of clearing the fields again, because this.target is
    // nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.productsRecyclerView = null;
    target.collectionRecyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
