/*
 * Shows a signed-in customer's order history and lets the user drill down into order details and
 * return status, swapping fragments in one container and keeping the toolbar title in step with
 * the back stack. On creation it checks for a stored customer and a network connection, and
 * finishes at once if either is missing; otherwise it asks OrderPresenter for page 1 of the
 * orders. The presenter reports back through the OrderView.View callbacks, which use the
 * swipe-refresh spinner as a progress indicator and add, replace or stack fragments. Fragment
 * callbacks send track, product and return actions to other activities or back to the presenter. A
 * broadcast receiver keeps the unread count on the chat menu badge current.
 */
package com.garrerex.jumkey.view.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.freshchat.consumer.sdk.Freshchat;
import com.google.gson.Gson;
import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.apicall.FreshChatUnreadCallback;
import com.garrerex.jumkey.data.model.Customer;
import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.garrerex.jumkey.data.model.LineItem;
import com.garrerex.jumkey.data.model.Order;
import com.garrerex.jumkey.data.model.ReturnResponse;
import com.garrerex.jumkey.data.model.ReturnsEligible;
import com.garrerex.jumkey.data.services.FreshChatCountReceiver;
import com.garrerex.jumkey.util.BadgeDrawable;
import com.garrerex.jumkey.util.NetworkUtil;
import com.garrerex.jumkey.view.HomeActivity;
import com.garrerex.jumkey.view.ProductDetailsActivity;
import com.garrerex.jumkey.view.WebViewActivity;

import java.util.ArrayList;

public class OrderHistoryActivity extends AppCompatActivity implements OrderFragment.OnDataPass,OrderView.View, OrderDetailFragment.TrackButtonClick, Thread.UncaughtExceptionHandler, ReturnStatusFragment.OnTrackButtonClick, FreshChatUnreadCallback {
    /**
     * The mobile and wifi flags are only current after updateConnectedFlags, so each connectivity
     * check refreshes them first.
     */
    private NetworkUtil networkUtil;
    private OrderPresenter orderPresenter;
    private FragmentManager fragmentManager;
    /**
     * Null until the first non-empty page arrives; displayOrders uses this to choose between
     * creating the list fragment and appending to it.
     */
    private OrderFragment orderFragment;
    private JumkeyPreference preference;
    /**
     * Registered only when a customer is stored, so it stays null otherwise and onDestroy skips
     * unregistering it.
     */
    private FreshChatCountReceiver receiver;
    /**
     * Set when the options menu is built; before that, setCount has no icon to update.
     */
    private LayerDrawable chatIcon;


    @BindView(R.id.toolbar)Toolbar toolbar;
    @BindView(R.id.swipe_refresh)SwipeRefreshLayout swipeRefreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed as the default handler for every thread in the process, not just this
        // activity, so crashes anywhere are routed through uncaughtException below.
        Thread.setDefaultUncaughtExceptionHandler(this);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        if(toolbar!= null){
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_back_button);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
        preference = new JumkeyPreference(this);
        orderPresenter = new OrderPresenter(this);
        fragmentManager = getSupportFragmentManager();
        networkUtil = new NetworkUtil();
        Customer customer = preference.getCustomer();
        // Without a stored customer there is no id to fetch orders for, so the activity shows a
        // message and closes.
        if(customer != null){
            receiver = new FreshChatCountReceiver(this);
            IntentFilter intentFilter = new IntentFilter("com.freshchat.consumer.sdk.MessageCountChanged");
            // The receiver is registered before the connectivity check, so even when the activity
            // finishes while offline, onDestroy still finds it and unregisters it.
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, intentFilter);
            networkUtil.updateConnectedFlags(this);
            // Either connection type counts as online; with neither, the activity closes rather
            // than showing an empty list.
            if (networkUtil.mobileConnected || networkUtil.wifiConnected) {
                orderPresenter.getOrders(String.valueOf(customer.getId()),1);
            }
            else {
                Toast toast = Toast.makeText(this,R.string.connectivity_error_message,Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
                finish();
            }

        }else{
            Toast toast = Toast.makeText(this,"Something went wrong. Please try again later",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
            finish();
        }

        // A swipe only disables the layout again and requests no reload; the spinner is driven by
        // showDialog and dismissDialog while the presenter works.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setEnabled(false);
            }
        });

    }

    @Override
    public void passData(Order order) {
        toolbar.setTitle(getString(R.string.order_details).toUpperCase());
        orderPresenter.getOrderStatus(preference.getCustomer().getId(),order);
    }

    @Override
    public void getOrders(int pageNo) {
        Customer customer = new JumkeyPreference(this).getCustomer();
        if(customer != null){
            networkUtil.updateConnectedFlags(this);
            if (networkUtil.mobileConnected || networkUtil.wifiConnected) {
                orderPresenter.getOrders(String.valueOf(customer.getId()),pageNo);
            }
            else {
                Toast toast = Toast.makeText(this,R.string.connectivity_error_message,Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
                finish();
            }

        }else{
            Toast toast = Toast.makeText(this,"Something went wrong. Please try again later",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
            finish();
        }
    }

    @Override
    public void showDialog() {
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void dismissDialog() {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void displayError(String message) {
        swipeRefreshLayout.setRefreshing(false);
        Toast toast = Toast.makeText(this,message,Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }

    @Override
    public void displayNoOrders(String message) {
        Toast toast = Toast.makeText(this,message,Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }

    @Override
    public void displayOrders(ArrayList<Order> orderList) {
        if(orderFragment == null){
             if(orderList != null && !orderList.isEmpty()){
                 orderFragment = new OrderFragment().openInstance(orderList);
                 fragmentManager.beginTransaction().add(R.id.container,orderFragment).commit();
             }else{
                 displayNoOrders("No orders to display");
             }
        }else{
            if(orderList != null && !orderList.isEmpty()){
                orderFragment.addOrders(orderList);
            }else{
                displayNoOrders("No more orders to display");
            }
        }

    }

    @Override
    public void displayOrderDetails(Order order) {
        OrderDetailFragment orderDetailFragment = new OrderDetailFragment().getInstance(order);
        fragmentManager.beginTransaction().replace(R.id.container,orderDetailFragment).addToBackStack(null).commit();
    }

    @Override
    public void displayIfEligible(ReturnsEligible returnsEligible, Order order, String sku) {

        if(returnsEligible.isEligible()){
            Intent intent = new Intent(this,ReturnFormActivity.class);
            intent.putExtra("RETURN",returnsEligible);
            // Finds the line item whose SKU is the one asked about. If several match, the last
            // one's JSON overwrites the extra; if none match, no LINEITEM extra is sent.
            for(LineItem lineItem : order.getLineItems()){
                if(lineItem.getSku().equals(sku)){
                    Gson gson = new Gson();
                    String myJson = gson.toJson(lineItem);
                    intent.putExtra("LINEITEM",myJson);
                }
            }
            Gson gson = new Gson();
            String json = gson.toJson(order);
            intent.putExtra("ORDER",json);
            startActivity(intent);

        }else{
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage("Sorry!, Our Returns Policy is 7 days from the day of delivery. Return period has ended.\n\nThank you,");
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = alertDialog.create();
            alert.show();
        }

    }


    @Override
    public void onBackPressed() {
        int count = fragmentManager.getBackStackEntryCount();
        if(count == 2){
            toolbar.setTitle("ORDER DETAILS");
        }else if(count == 1){
            toolbar.setTitle("ORDER HISTORY");
        }
        // Instead of the default back behaviour, the list screen returns to HomeActivity, using
        // CLEAR_TOP and REORDER_TO_FRONT so that an existing instance is brought forward.
        if(count == 0){
            Intent orderHistoryIntent = new Intent(this, HomeActivity.class);
            orderHistoryIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(orderHistoryIntent);
        }else{
            fragmentManager.popBackStack();
        }

    }

    @Override
    public void displayErrorMessage(String message) {
        android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(this);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onButtonClick(String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("INFO","ORDER TRACKING");
        intent.putExtra("TRACK",url);
        startActivity(intent);
    }

    @Override
    public void nextActivity(String productId) {
        Intent intent = new Intent(this,ProductDetailsActivity.class);
        intent.putExtra("PRODUCTID",productId);
        startActivity(intent);
    }

    @Override
    public void checkIsEligible(String itemId, Order order) {
        orderPresenter.checkIsEligibleForReturns(preference.getCustomer().getId(),itemId,order);
    }

    @Override
    public void displayReturnsStatus(ReturnResponse returnResponse) {
        toolbar.setTitle("RETURN DETAILS" );
       ReturnStatusFragment returnStatusFragment = new ReturnStatusFragment().getInstance(returnResponse);
        fragmentManager.beginTransaction().replace(R.id.container,returnStatusFragment).addToBackStack(null).commit();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.d("Force Crash", "Crashlytics", ex);
        Crashlytics.logException(ex);
        JumkeyApplication.uncaughtException(thread, ex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onTrackButtonClick(String url) {
        if(!TextUtils.isEmpty(url)){
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("TRACK",url);
            intent.putExtra("INFO","Track Returns");
            startActivity(intent);
        }else{
            Toast toast = Toast.makeText(this,"No information available",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);

        //Remove items not needed in this activity
        MenuItem cartItem = menu.findItem(R.id.action_cart);
        cartItem.setVisible(false);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(false);
        MenuItem chatItem = menu.findItem(R.id.action_chat);
        //Initialize chat icon
        chatIcon = (LayerDrawable) chatItem.getIcon();
        setCount(FreshChatCountReceiver.unreadCount);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_chat) {
            FreshChatCountReceiver.unreadCount = 0;
            setCount(FreshChatCountReceiver.unreadCount);
            Freshchat.showConversations(getApplicationContext());
            return true;
        }

        return false;
    }

    @Override
    public void setCount(int count) {
        if (chatIcon != null) {
            setChatBadgeCount(chatIcon, String.valueOf(count));
        }
    }

    private void setChatBadgeCount(LayerDrawable icon, String count) {

        if (icon == null) {
            return;
        }

        Drawable badge;

        // Reuse drawable if possible
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_chat_badge);
        // Reuses an existing badge layer, so repeated updates only change its text.
        if (reuse instanceof BadgeDrawable) {
            badge = reuse;
        } else {
            badge = new BadgeDrawable(this);
        }
        ((BadgeDrawable)badge).setCount(count);
        // mutate gives this icon its own drawable state, so changing the layer does not alter
        // other drawables loaded from the same resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_chat_badge, badge);
    }


}
