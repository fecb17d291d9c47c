/*
 * Connects the order screen to OrderDataProvider. Each request first checks that a view is
 * attached and shows progress, then calls the provider with a callback that dismisses progress and
 * forwards either the result or the error message. The view is checked again inside each callback,
 * since results arrive after the request was made.
 */
package com.garrerex.jumkey.view.order;

import com.garrerex.jumkey.data.model.Order;
import com.garrerex.jumkey.data.model.ReturnsEligible;
import com.garrerex.jumkey.data.network.OrderDataProvider;
import com.garrerex.jumkey.util.DownloadableCallback;

import java.util.ArrayList;

public class OrderPresenter implements OrderView.Presenter {
    private OrderView.View view;
    private OrderDataProvider dataProvider;

    /**
     * Creates its own data provider; the view is kept for every later callback.
     */
    public OrderPresenter(OrderView.View view){
        this.view = view;
        dataProvider = new OrderDataProvider();
    }
    @Override
    public void getOrders(String customerId,int pageNo) {
        if(view == null){
            return;
        }
        view.showDialog();
        dataProvider.getOrders(customerId,pageNo, new DownloadableCallback<ArrayList<Order>>() {
            @Override
            public void success(ArrayList<Order> orderArrayList) {
                if(view != null){
                    view.dismissDialog();
                    view.displayOrders(orderArrayList);
                }
            }

            @Override
            public void failure(String message) {
                if(view != null){
                    view.dismissDialog();
                    view.displayError(message);
                }

            }
        });
    }

    /**
     * Fetches the latest state of one order; a null result only hides progress and opens no
     * details.
     */
    public void getOrderStatus(Long customerId, Order order){
        if(view == null){
            return;
        }
        view.showDialog();
        dataProvider.getOrderStatus(customerId, order, new DownloadableCallback<Order>() {
            @Override
            public void success(Order newOrder) {
                if(view != null){
                    view.dismissDialog();
                    if(newOrder != null){
                        view.displayOrderDetails(newOrder);
                    }
                }
            }

            @Override
            public void failure(String message) {
                if(view != null){
                    view.dismissDialog();
                    view.displayError(message);
                }
            }
        });
    }

    /**
     * Queries by order number but keeps the whole order and item id for displayIfEligible; a null
     * result is dropped after progress is hidden.
     */
    public void checkIsEligibleForReturns(Long customerId,String itemId, Order order){
        if(view == null){
            return;
        }
        view.showDialog();
        dataProvider.checkIsEligibleForReturns(customerId,itemId,order.getOrderNumber(), new DownloadableCallback<ReturnsEligible>() {
            @Override
            public void success(ReturnsEligible returnsEligible) {
                if(view != null){
                    view.dismissDialog();
                    if(returnsEligible != null){
                        view.displayIfEligible(returnsEligible,order,itemId);
                    }

                }
            }

            @Override
            public void failure(String message) {
                if(view != null){
                    view.dismissDialog();
                    view.displayError(message);
                }
            }
        });
    }

}
