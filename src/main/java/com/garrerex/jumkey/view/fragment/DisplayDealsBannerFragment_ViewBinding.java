/*
 * Assigns DisplayDealsBannerFragment's single RecyclerView from the source view passed in, and
 * nulls it again on unbind.
 */
package com.garrerex.jumkey.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

/**
 * View binder for DisplayDealsBannerFragment: its list of sale banners. unbind may run only once.
 */
public class DisplayDealsBannerFragment_ViewBinding implements Unbinder {
  private DisplayDealsBannerFragment target;

  @UiThread
  public DisplayDealsBannerFragment_ViewBinding(DisplayDealsBannerFragment target, View source) {
    this.target = target;

    // Throws on construction when the layout under source lacks this id or the view there is not a
    // RecyclerView.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplayDealsBannerFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
