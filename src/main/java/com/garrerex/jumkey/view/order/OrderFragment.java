/*
 * Lists a customer's orders and loads more of them a page at a time as the user scrolls down. The
 * first page arrives as JSON in the fragment arguments; later pages are requested from the host
 * through OnDataPass.getOrders and come back through addOrders. The loading flag and page counter
 * are shared by the scroll listener and addOrders: reaching the end clears loading and asks for
 * the next page, and addOrders sets the flag again so that the next end can trigger another
 * request. A tap on an order's detail button passes that order to the host through passData.
 */
package com.garrerex.jumkey.view.order;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.model.Order;

import java.util.ArrayList;

public class OrderFragment extends Fragment implements OrderAdapter.Action {

    private Context context;
    private OrderAdapter orderAdapter;
    private OnDataPass dataPasser;
    /**
     * True while a new page may be requested; cleared when a request goes out and set again by
     * addOrders.
     */
    private boolean loading = true;
    /**
     * Number of the page last requested; it starts at 1 for the orders given in the arguments and
     * is incremented before each request.
     */
    private int page = 1;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_fragment_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * An instance method that builds a separate fragment; the orders travel as JSON under "ORDER"
     * and are decoded in onActivityCreated.
     */
    public OrderFragment openInstance(ArrayList<Order> orders) {
        OrderFragment orderFragment = new OrderFragment();
        final Bundle args = new Bundle();
        Gson gson = new Gson();
        String json = gson.toJson(orders);
        args.putString("ORDER", json);
        orderFragment.setArguments(args);
        return orderFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an OrderHistoryActivity that also implements OnDataPass; otherwise
        // these casts throw ClassCastException.
        this.context = (OrderHistoryActivity) context;
        this.dataPasser = (OnDataPass) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        Bundle bundle = getArguments();

        if (bundle.containsKey("ORDER")) {
            String customOrder = bundle.getString("ORDER");
            Gson gson = new Gson();
            ArrayList<Order> orders = gson.fromJson(customOrder, new TypeToken<ArrayList<Order>>() {
            }.getType());
            // A view made again (back from an order's detail) keeps the adapter with every page
            // loaded so far, as the page counter does.
            if (orderAdapter == null) {
                orderAdapter = new OrderAdapter(getActivity(), orders, this);
            }
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(orderAdapter);
        }

        // Each request from this listener goes to the host, whose answer is expected to come back
        // through addOrders.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                dataPasser.getOrders(page);
            }
        });
    }

    @Override
    public void onClick(Order order) {
        dataPasser.passData(order);
    }

    public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
        int visibleItemCount;
        RecyclerView.LayoutManager mLayoutManager;

        EndlessRecyclerOnScrollListener(GridLayoutManager layoutManager) {
            this.mLayoutManager = layoutManager;
        }

        EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
            this.mLayoutManager = layoutManager;
        }


        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int firstVisibleItem = 0, totalItemCount;

            if (mLayoutManager instanceof GridLayoutManager)
                firstVisibleItem = ((GridLayoutManager) mLayoutManager).findFirstVisibleItemPosition();

            // GridLayoutManager extends LinearLayoutManager, so for a grid both checks match and
            // the second gives the same position.
            if (mLayoutManager instanceof LinearLayoutManager)
                firstVisibleItem = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();

            if (dy > 0) //check for scroll down
            {
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                // Clearing loading before the request keeps further scroll events from asking
                // again until addOrders answers.
                if (loading) {
                    // This fires once the last item is on screen: with 10 items loaded, 4 children
                    // visible and the first visible at position 6, 4 + 6 = 10 reaches 10, so page
                    // goes from 1 to 2 and page 2 is requested.
                    if (visibleItemCount + firstVisibleItem >= totalItemCount) {
                        loading = false;
                        page = page + 1;
                        Log.d("Order Received", page + "");
                        onLoadMore(page);
                    }
                }
            }
        }

        public abstract void onLoadMore(int page);
    }

    public void addOrders(ArrayList<Order> orders) {
        // Set even when the adapter is missing or the page is empty, so after an empty page the
        // next scroll to the end asks for the page after it.
        loading = true;
        if (orderAdapter != null) {
            orderAdapter.addOrders(orders);
            // A full refresh is needed because OrderAdapter.addOrders appends without notifying.
            orderAdapter.notifyDataSetChanged();
        }
    }


    public interface OnDataPass {
        void passData(Order order);
        void getOrders(int page);
    }
}
