/*
 * Order callbacks: a list for the no-orders case, a loaded list with a string-to-string details
 * map, a failure message, and a context.
 */
package com.garrerex.jumkey.interfaces;

import android.content.Context;

import com.garrerex.jumkey.data.model.Order;

import java.util.HashMap;
import java.util.List;

public interface OrderFragmentView {
    void noOrders(List<Order> orders);
    void onFailure(String message);
    void onSucess(List<Order> orders, HashMap<String, String> details);
    Context getContext();
}
