/*
 * Sets and clears the two RecyclerView fields of DealsFilterFragmnet for ButterKnife: the
 * constructor looks each view up by id in the inflated layout and fails if either is missing or of
 * another type.
 */
package com.garrerex.jumkey.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class DealsFilterFragmnet_ViewBinding implements Unbinder {
    private DealsFilterFragmnet target;

    @UiThread
    public DealsFilterFragmnet_ViewBinding(DealsFilterFragmnet target, View source) {
        this.target = target;

        target.nameRecyclerview = Utils.findRequiredViewAsType(source, R.id.filter_name_recyclerview, "field 'nameRecyclerview'", RecyclerView.class);
        target.valueRecyclerview = Utils.findRequiredViewAsType(source, R.id.filter_value_recyclerview, "field 'valueRecyclerview'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DealsFilterFragmnet target = this.target;
        // The target is cleared before the fields, so a second unbind call throws instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameRecyclerview = null;
        target.valueRecyclerview = null;
    }
}
