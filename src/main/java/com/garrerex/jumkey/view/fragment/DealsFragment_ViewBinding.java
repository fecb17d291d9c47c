/*
 * Takes the source view from the caller instead of a window, as a fragment has none of its own;
 * each field is looked up once at construction and nulled again on unbind.
 */
package com.garrerex.jumkey.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

/**
 * View binder for DealsFragment: the running and upcoming tab buttons and the refresh layout.
 * unbind may run only once.
 */
public class DealsFragment_ViewBinding implements Unbinder {
  private DealsFragment target;

  @UiThread
  public DealsFragment_ViewBinding(DealsFragment target, View source) {
    this.target = target;

    // Throws at construction if the id is missing or the view is not a TextView, so a layout
    // mismatch shows at bind time rather than on first use.
    target.runningDealBtn = Utils.findRequiredViewAsType(source, R.id.running_deal_btn, "field 'runningDealBtn'", TextView.class);
    target.upcomingDealBtn = Utils.findRequiredViewAsType(source, R.id.upcoming_deal_btn, "field 'upcomingDealBtn'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DealsFragment target = this.target;
    // The target is cleared before the fields, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.runningDealBtn = null;
    target.upcomingDealBtn = null;
    target.swipeRefreshLayout = null;
  }
}
