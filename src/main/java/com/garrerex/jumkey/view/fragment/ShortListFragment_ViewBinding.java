/*
 * Connects the six views used by ShortListFragment to their layout ids and clears them again on
 * unbind. The constructor must run before the fragment touches any of these fields; otherwise
 * onCreateView would hit a null when it sets the refresh listener. unbind can run only once for
 * each binding, and nulls every field it filled.
 */
package com.garrerex.jumkey.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class ShortListFragment_ViewBinding implements Unbinder {
  private ShortListFragment target;

  @UiThread
  public ShortListFragment_ViewBinding(ShortListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or has the wrong view type, naming
    // the field in the error message.
    target.noShortlist = Utils.findRequiredViewAsType(source, R.id.no_shortlist, "field 'noShortlist'", LinearLayout.class);
    target.shortListRecycler = Utils.findRequiredViewAsType(source, R.id.shortlist_recycler, "field 'shortListRecycler'", RecyclerView.class);
    target.shortlistAccess = Utils.findRequiredViewAsType(source, R.id.shortlist_access, "field 'shortlistAccess'", RelativeLayout.class);
    target.signIn = Utils.findRequiredViewAsType(source, R.id.signin_button, "field 'signIn'", TextView.class);
    target.signUp = Utils.findRequiredViewAsType(source, R.id.signup_button, "field 'signUp'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortListFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any fragment code that reads these fields, such as onResume or the fetch
    // callbacks, would get null.
    target.noShortlist = null;
    target.shortListRecycler = null;
    target.shortlistAccess = null;
    target.signIn = null;
    target.signUp = null;
    target.swipeRefreshLayout = null;
  }
}
