/*
 * Connects a deal row's holder to its views: the constructor finds five views by id in the
 * inflated row and stores them in the holder's fields, and unbind later clears those fields so the
 * holder no longer keeps the row's views.
 */
package com.garrerex.jumkey.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.util.CustomImageView;

public class DisplayDealsBannerFragment$DisplayDealsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DisplayDealsBannerFragment.DisplayDealsAdapter.ViewHolder target;

  @UiThread
  public DisplayDealsBannerFragment$DisplayDealsAdapter$ViewHolder_ViewBinding(DisplayDealsBannerFragment.DisplayDealsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type fails here with an
    // exception that names the field. The layout must therefore contain all five views.
    target.saleNameText = Utils.findRequiredViewAsType(source, R.id.sale_name, "field 'saleNameText'", TextView.class);
    target.timerText = Utils.findRequiredViewAsType(source, R.id.timmer_text, "field 'timerText'", TextView.class);
    target.timerNameText = Utils.findRequiredViewAsType(source, R.id.timer_name_text, "field 'timerNameText'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.deals_banner, "field 'imageView'", CustomImageView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplayDealsBannerFragment.DisplayDealsAdapter.ViewHolder target = this.target;
    // A second unbind throws rather than doing nothing, because the first unbind has already
    // cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saleNameText = null;
    target.timerText = null;
    target.timerNameText = null;
    target.imageView = null;
    target.rootView = null;
  }
}
