/*
 * Contract between an order screen and its presenter: the presenter is asked for one page of a
 * customer's orders and reports back through View callbacks for lists, empty results, errors,
 * progress dialogs, order details and return eligibility.
 */
package com.garrerex.jumkey.view.order;

import com.garrerex.jumkey.data.model.Order;
import com.garrerex.jumkey.data.model.ReturnsEligible;

import java.util.ArrayList;

public interface OrderView {
    interface Presenter {
        /**
         * Requests one page of orders for the given customer id.
         */
        void getOrders(String customerId, int page);
    }

    interface View {
        void displayOrders(ArrayList<Order> orders);

        void displayNoOrders(String message);

        void displayError(String message);

        void showDialog();

        void dismissDialog();

        void displayOrderDetails(Order orderDetails);

        void displayIfEligible(ReturnsEligible eligible, Order order, String sku);
    }
}
