/*
 * Assigns six views of ProductDetailsFragment, namely the share icon, cart button, first option
 * label, shortlist text, swipe-refresh layout and scroll view, from the source view, and nulls the
 * same six on unbind.
 */
package com.garrerex.jumkey.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class ProductDetailsFragment_ViewBinding implements Unbinder {
  private ProductDetailsFragment target;

  @UiThread
  public ProductDetailsFragment_ViewBinding(ProductDetailsFragment target, View source) {
    this.target = target;

    target.shareIcon = Utils.findRequiredViewAsType(source, R.id.share_icon, "field 'shareIcon'", ImageView.class);
    // add_cart_btn, option1Text and shortlist_textview are also looked up by
    // ProductDetailsFragmentView, so where both sit in one layout the fragment's fields and that
    // view reach the same widgets.
    target.addToCartBtn = Utils.findRequiredViewAsType(source, R.id.add_cart_btn, "field 'addToCartBtn'", TextView.class);
    target.option1Text = Utils.findRequiredViewAsType(source, R.id.option1Text, "field 'option1Text'", TextView.class);
    target.shortlistFab = Utils.findRequiredViewAsType(source, R.id.shortlist_textview, "field 'shortlistFab'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailsFragment target = this.target;
    // Throws on a second call; after the first call the fragment's six fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareIcon = null;
    target.addToCartBtn = null;
    target.option1Text = null;
    target.shortlistFab = null;
    target.swipeRefreshLayout = null;
    target.scrollView = null;
  }
}
