/*
 * Binds the three views of one grid item to its holder's fields, and later releases them. The
 * constructor looks up each id under the item's root view and casts it to the field's type. unbind
 * then clears those fields and the stored holder, so it can succeed only once per binding.
 */
package com.garrerex.jumkey.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class WidgetActivity$WidgetAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; unbind sets it to null, and that null is what marks the bindings as
   * cleared.
   */
  private WidgetActivity.WidgetAdapter.ViewHolder target;

  @UiThread
  public WidgetActivity$WidgetAdapter$ViewHolder_ViewBinding(WidgetActivity.WidgetAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.widgetName = Utils.findRequiredViewAsType(source, R.id.widget_name, "field 'widgetName'", TextView.class);
    target.widgetImage = Utils.findRequiredViewAsType(source, R.id.widget_image, "field 'widgetImage'", ImageView.class);
    target.widgetView = Utils.findRequiredViewAsType(source, R.id.widget_view, "field 'widgetView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WidgetActivity.WidgetAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.widgetName = null;
    target.widgetImage = null;
    target.widgetView = null;
  }
}
