/*
 * Fills the activity's recycler, toolbar and progress bar fields from its layout, and clears them
 * again on unbind. A lookup fails when a view is missing or has another type, and the field-name
 * string labels that error.
 */
package com.garrerex.jumkey.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class WidgetActivity_ViewBinding implements Unbinder {
  private WidgetActivity target;

  @UiThread
  public WidgetActivity_ViewBinding(WidgetActivity target) {
    // Searches from the window's decor view, so any view in the layout set by setContentView can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WidgetActivity_ViewBinding(WidgetActivity target, View source) {
    this.target = target;

    target.widgetRecycler = Utils.findRequiredViewAsType(source, R.id.sub_menu_recycler, "field 'widgetRecycler'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.widget_toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WidgetActivity target = this.target;
    // A second call to unbind reaches this throw, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.widgetRecycler = null;
    target.toolbar = null;
    target.progressBar = null;
  }
}
