package com.garrerex.jumkey.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

/**
 * Finds DealsProductListActivity's toolbar by id. unbind clears it once, and any second call
 * throws.
 */
public class DealsProductListActivity_ViewBinding implements Unbinder {
  private DealsProductListActivity target;

  @UiThread
  public DealsProductListActivity_ViewBinding(DealsProductListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DealsProductListActivity_ViewBinding(DealsProductListActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DealsProductListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
