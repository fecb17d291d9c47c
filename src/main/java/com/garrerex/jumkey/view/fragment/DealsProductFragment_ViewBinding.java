/*
 * Sets six fields of DealsProductFragment for ButterKnife: the constructor finds the list, refresh
 * layout, two sort views, filter view and timer text by id and casts each to its declared type,
 * failing if any is missing. unbind clears the target first and then nulls every field, so a
 * second call throws instead of running twice.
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

public class DealsProductFragment_ViewBinding implements Unbinder {
    private DealsProductFragment target;

    @UiThread
    public DealsProductFragment_ViewBinding(DealsProductFragment target, View source) {
        this.target = target;

        // The quoted field name is used in the error text when the view is missing or has another
        // type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.sortView = Utils.findRequiredViewAsType(source, R.id.sort_view, "field 'sortView'", LinearLayout.class);
        target.sortByView = Utils.findRequiredViewAsType(source, R.id.sort_by_view, "field 'sortByView'", RelativeLayout.class);
        target.filterView = Utils.findRequiredViewAsType(source, R.id.filter_view, "field 'filterView'", RelativeLayout.class);
        target.timerText = Utils.findRequiredViewAsType(source, R.id.timer_text, "field 'timerText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DealsProductFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment outlive its view without keeping these views
        // referenced.
        target.recyclerView = null;
        target.swipeLayout = null;
        target.sortView = null;
        target.sortByView = null;
        target.filterView = null;
        target.timerText = null;
    }
}
