/*
 * Binds the banner pager and its circle page indicator for a shop slider row holder from the row
 * view, and sets both back to null on unbind.
 */
package com.garrerex.jumkey.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.util.ViewPager;

import me.relex.circleindicator.CircleIndicator;

public class ShopAdapter$SliderViewHolder_ViewBinding implements Unbinder {
  private ShopAdapter.SliderViewHolder target;

  @UiThread
  public ShopAdapter$SliderViewHolder_ViewBinding(ShopAdapter.SliderViewHolder target,
      View source) {
    this.target = target;

    // The field uses the ViewPager class from the project's util package, so the layout must
    // declare that class for the type check to pass.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.bannersViewpager, "field 'viewPager'", ViewPager.class);
    target.bannerIndicator = Utils.findRequiredViewAsType(source, R.id.bannerIndicator, "field 'bannerIndicator'", CircleIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopAdapter.SliderViewHolder target = this.target;
    // As in the other holders, only the first unbind gets past this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.bannerIndicator = null;
  }
}
