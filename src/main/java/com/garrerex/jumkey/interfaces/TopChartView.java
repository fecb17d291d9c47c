/*
 * Top-chart callbacks: a loaded TopChart list, a failure message, a collection's product list, and
 * a created or removed shortlist (removal with a message), plus an Android context.
 */
package com.garrerex.jumkey.interfaces;

import android.content.Context;

import com.garrerex.jumkey.data.model.Shortlist;
import com.garrerex.jumkey.data.model.TopChart;
import com.garrerex.jumkey.data.model.shopify.Product;

import java.util.List;

public interface TopChartView {
    void onSuccess(List<TopChart> topChart);
    void onFailure(String message);
    Context getContext();
    void onCollectionLoad(List<Product>products);
    void onShortlistCreated(Shortlist shortlist);
    void onShortlistRemoved(String message, Shortlist shortlist);
}
