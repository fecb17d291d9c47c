/*
 * Connects a MetaFieldAdapter.ViewHolder to the header text view and web view inside its inflated
 * row, and releases them again. The constructor fills both holder fields from the row view. unbind
 * clears those fields and the stored holder, so each binding can be undone once.
 */
package com.garrerex.jumkey.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class MetaFieldAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MetaFieldAdapter.ViewHolder target;

  @UiThread
  public MetaFieldAdapter$ViewHolder_ViewBinding(MetaFieldAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id throws an exception naming the field instead of leaving it null, so a layout
    // without these views fails when the row is created.
    target.textView = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'textView'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.meta_webview, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MetaFieldAdapter.ViewHolder target = this.target;
    // A second unbind call reaches this throw because the target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.webView = null;
  }
}
