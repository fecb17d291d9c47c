/*
 * Wires CollectionActivity's fields to its views by id: the sort layouts, three layout-choice
 * icons, the toolbar, the list and the refresh control. unbind releases those fields again. Some
 * field names and ids differ, for example sortNameText comes from sort_spinner and
 * swipeRefreshLayout from progress_bar. Look at the id here, not the field name, before editing
 * the layout.
 */
package com.garrerex.jumkey.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class CollectionActivity_ViewBinding implements Unbinder {
  private CollectionActivity target;

  @UiThread
  public CollectionActivity_ViewBinding(CollectionActivity target) {
    // The decor view covers the whole window, so the activity's content must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectionActivity_ViewBinding(CollectionActivity target, View source) {
    this.target = target;

    target.linearSortLayout = Utils.findRequiredViewAsType(source, R.id.linear_sort_layout, "field 'linearSortLayout'", LinearLayout.class);
    // The three icons are all bound as ImageView, so each id must hold an ImageView or subclass,
    // or construction throws.
    target.collectionGrid = Utils.findRequiredViewAsType(source, R.id.collection_grid, "field 'collectionGrid'", ImageView.class);
    target.collectionList = Utils.findRequiredViewAsType(source, R.id.collection_list, "field 'collectionList'", ImageView.class);
    target.collectionFill = Utils.findRequiredViewAsType(source, R.id.collection_fill, "field 'collectionFill'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.sortNameText = Utils.findRequiredViewAsType(source, R.id.sort_spinner, "field 'sortNameText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.collection_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.sortView = Utils.findRequiredViewAsType(source, R.id.collection_sort_layout, "field 'sortView'", LinearLayout.class);
    // The view with id progress_bar must actually be a SwipeRefreshLayout, since the lookup checks
    // the class and throws otherwise.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this point the activity's fields are null, so any callback that still runs must not
    // touch them.
    this.target = null;

    target.linearSortLayout = null;
    target.collectionGrid = null;
    target.collectionList = null;
    target.collectionFill = null;
    target.toolbar = null;
    target.sortNameText = null;
    target.recyclerView = null;
    target.sortView = null;
    target.swipeRefreshLayout = null;
  }
}
