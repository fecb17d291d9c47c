/*
 * Shows the signed-in customer's shortlist in a two-column grid, pages through it as the user
 * scrolls, and lets items be removed or added to the cart. Loading runs in a fixed order: the
 * presenter first reports the item count through updateCount, which sets the page total and then
 * calls getWishlist for the current page. The fields page, totalPageCount, isLastPage and
 * isLoading are shared by the refresh listener, the scroll listener and the fetch callback. A
 * progress dialog covers remove and add-to-cart calls until one of the presenter callbacks
 * dismisses it. The local shortlist database and the static badge on HomeActivity are kept in step
 * with each result.
 */
package com.garrerex.jumkey.view.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.adapter.ShortlistAdapter;
import com.garrerex.jumkey.data.model.Customer;
import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.garrerex.jumkey.data.model.Shortlist;
import com.garrerex.jumkey.data.network.ShortlistDataProvider;
import com.garrerex.jumkey.interfaces.ShortlistView;
import com.garrerex.jumkey.presenter.ShortlistPresenter;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.NetworkUtil;
import com.garrerex.jumkey.util.ShortlistDBHandler;
import com.garrerex.jumkey.view.HomeActivity;
import com.garrerex.jumkey.view.LoginActivity;
import com.garrerex.jumkey.view.SignUpActivity;

import java.util.List;

/**
 * Fragment to hold Shortlist
 */
public class ShortListFragment extends Fragment implements View.OnClickListener, ShortlistView, ShortlistAdapter.Actions{
    /**
     * Starts as true so the scroll listener cannot fetch more pages before the first page has
     * arrived; only a successful, non-empty fetch sets it to false.
     */
    private boolean isLoading = true;

    /**
     * The host activity must implement this, because onAttach casts the context to it without a
     * check.
     */
    public interface UpdateCartCount {
        void update(int count);
    }

    @BindView(R.id.signin_button)
    TextView signIn;

    @BindView(R.id.signup_button)
    TextView signUp;

    @BindView(R.id.shortlist_access)
    RelativeLayout shortlistAccess;

    @BindView(R.id.shortlist_recycler)
    RecyclerView shortListRecycler;

    @BindView(R.id.no_shortlist)
    LinearLayout noShortlist;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    private Context context;
    private ShortlistPresenter presenter;
    private JumkeyPreference jumkeyPreference;
    private ShortlistAdapter shortlistAdapter;
    private UpdateCartCount updateCartCount;
    private NetworkUtil networkUtil;
    private ShortlistDBHandler dbHandler;
    /**
     * Page index of the most recent request; it starts at 0, goes back to 0 on refresh, and goes
     * up by one for each scroll-triggered load.
     */
    private int page;
    private boolean isLastPage;
    /**
     * Set by updateCount from the item count; the scroll listener fetches only while page is below
     * it.
     */
    private int totalPageCount = 1;
    /**
     * Shared by removeShortlist and addToCart, and dismissed in onFailure, onShortlistRemove and
     * noStock.
     */
    private ProgressDialog dialog;
    /**
     * Used only to work out totalPageCount; it is not sent with the request.
     */
    private Integer PAGE_SIZE = 100;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_short_list_fragment, container, false);
        ButterKnife.bind(this, view);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh only stops the spinner until the first page has built the adapter.
                if (shortlistAdapter != null) {
                    isLoading = true;
                    shortlistAdapter.reset();
                    shortlistAdapter.notifyDataSetChanged();
                    // Going back to page 0 and asking for the count with fetchShortlist true
                    // reloads the list through updateCount and then getWishlist.
                    page = 0;

                    Customer customer = jumkeyPreference.getCustomer();
                    presenter.getWishlistCount(customer.getId(), true);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        signIn.setOnClickListener(this);
        signUp.setOnClickListener(this);

        networkUtil = new NetworkUtil();
        presenter = new ShortlistPresenter(this);
        // context is already set here, because onAttach runs before onActivityCreated.
        jumkeyPreference = new JumkeyPreference(context);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        shortListRecycler.setLayoutManager(gridLayoutManager);
        dbHandler = ShortlistDBHandler.getInstance(getActivity());

        Log.d("Shortlist","Activity Created");

        networkUtil.updateConnectedFlags(context);
        // When there is no connection, only a toast is shown and no request is made; the spinner
        // stays off.
        if (!networkUtil.wifiConnected && !networkUtil.mobileConnected) {
            Toast toast = Toast.makeText(getActivity(), R.string.connectivity_error_message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        else {
            swipeRefreshLayout.setRefreshing(true);
            Customer customer = jumkeyPreference.getCustomer();
            if (customer != null) {
                isLoading = true;
                Log.d("Shortlist","0 count");
                presenter.getWishlistCount(customer.getId(), true);
            }
            else {
                // With no stored customer, the sign-in and sign-up panel is shown in place of the
                // list.
                swipeRefreshLayout.setRefreshing(false);
                shortlistAccess.setVisibility(View.VISIBLE);
            }
        }

        // The listener is added even when offline or signed out; isLoading, which is still true,
        // keeps it from fetching.
        shortListRecycler.addOnScrollListener(new ItemsScroller(gridLayoutManager));
    }

    /**
     * On click method
     * @param view
     */
    @Override
    public void onClick(View view) {
        JumkeyPreference jumkeyPreference  = new JumkeyPreference(context);
        switch(view.getId()) {
            case R.id.signup_button:
                // The "BUYNOW" flag is set to 1 before going to login or sign-up; the same is done
                // in showAccountCreationAlert.
                jumkeyPreference.addIntPreference("BUYNOW", 1);
                Intent intent = new Intent(context, SignUpActivity.class);
                startActivity(intent);
                break;
            case R.id.signin_button:
                jumkeyPreference.addIntPreference("BUYNOW", 1);
                Intent loginIntent = new Intent(context, LoginActivity.class);
                startActivity(loginIntent);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException if the host activity does not implement UpdateCartCount.
        updateCartCount = (UpdateCartCount)context;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs only after a first load has built the adapter; it then rebuilds the list from the
        // local database instead of the network.
        if (jumkeyPreference.getCustomer() != null && shortlistAdapter != null) {
            List<Shortlist> shortlists = dbHandler.getShortlists();
            // An empty database switches to the empty state and hides the badge.
            if (shortlists.size() > 0) {
                shortlistAdapter.reset();
                shortlistAdapter.addAll(shortlists);
                shortlistAdapter.notifyDataSetChanged();
            }
            else {
                noShortlist.setVisibility(View.VISIBLE);
                shortListRecycler.setVisibility(View.GONE);
                HomeActivity.shortlistBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Method to fetch shortlist
     * @param customerId
     */
    private void getWishlist(Long customerId) {
        Log.d("Shortlist","Started to fetch shortlist with page " + page);
        swipeRefreshLayout.setRefreshing(true);
        // The customer id is sent as a string along with the current page; the answer arrives in
        // one of the two callbacks below.
        new ShortlistDataProvider(context).getWishlists(String.valueOf(customerId), page, new DownloadableCallback<List<Shortlist>>() {
            @Override
            public void success(List<Shortlist> list) {
                if (list != null && !list.isEmpty()) {
                    Log.d("Shortlist","Data fetched successfully");
                    swipeRefreshLayout.setRefreshing(false);
                    shortlistAccess.setVisibility(View.GONE);
                    shortListRecycler.setVisibility(View.VISIBLE);
                    // Pages start at 0: for example, after updateCount sets totalPageCount to 2,
                    // the fetch for page 1 marks the list as finished.
                    isLastPage = page >= totalPageCount - 1;
                    Log.d("Shortlist","Is last page " + String.valueOf(isLastPage));

                    Log.d("Shortlist","count " + list.size());
                    // The first page creates the adapter; later pages are appended to it.
                    if (shortlistAdapter == null) {
                        Log.d("Shortlist","Adapter initialed");
                        shortlistAdapter = new ShortlistAdapter(context, list, ShortListFragment.this);
                        shortListRecycler.setAdapter(shortlistAdapter);
                        isLoading = false;
                    }
                    else {
                        Log.d("Shortlist","added products");
                        shortlistAdapter.addAll(list);
                        shortlistAdapter.notifyDataSetChanged();
                        isLoading = false;
                    }
                }
                else if (page > 0 && shortlistAdapter != null) {
                    // A later page came back empty: the pages already shown stay.
                    swipeRefreshLayout.setRefreshing(false);
                    isLastPage = true;
                }
                else {
                    // isLoading is left unchanged here, so after an empty result the scroll
                    // listener makes no further requests until a refresh.
                    Log.d("Shortlist","No shortlists");
                    swipeRefreshLayout.setRefreshing(false);
                    noShortlist.setVisibility(View.VISIBLE);
                    shortListRecycler.setVisibility(View.GONE);
                    HomeActivity.shortlistBadge.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(String message) {
                swipeRefreshLayout.setRefreshing(false);
                ShortListFragment.this.onFailure(message);
            }
        });
    }

    @Override
    public void onFailure(String message) {
        if (dialog != null) {
            dialog.dismiss();
        }
        swipeRefreshLayout.setRefreshing(false);
        // The toast appears only while the fragment is on screen; the dialog and spinner are
        // cleared in any case.
        if (isVisible()) {
            Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void onShortlistRemove(String message, Shortlist removeShortlist) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (!TextUtils.isEmpty(message)) {
            Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        // The badge and the empty state follow the local database count, not the adapter size.
        int count = dbHandler.getCount();
        if (count == 0) {
            HomeActivity.shortlistBadge.setVisibility(View.GONE);
            noShortlist.setVisibility(View.VISIBLE);
            shortListRecycler.setVisibility(View.GONE);
        }
        else {
            HomeActivity.shortlistBadge.setVisibility(View.VISIBLE);
            HomeActivity.shortlistBadge.setText("" + count);
            HomeActivity.shortlistBadge.setBackgroundResource(R.drawable.shortlist_badge_background);
        }
        // The item is removed from the adapter after the badge update; the host then gets the
        // app-wide cart count.
        shortlistAdapter.remove(removeShortlist);
        int cartCount = JumkeyApplication.getCartCount();
        if (updateCartCount!=null)
            updateCartCount.update(cartCount);
    }

    @Override
    public void noStock(String errorMessage) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        swipeRefreshLayout.setRefreshing(false);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Alert");
        alertDialog.setMessage(errorMessage);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public void updateCount(Integer count, boolean fetchShortlist) {
        if (count > 0) {
            // A partial last page counts too: 250 items with PAGE_SIZE 100 give 3, and 50 items
            // give 1.
            totalPageCount = count / PAGE_SIZE;

            if (count % PAGE_SIZE > 0) {
                totalPageCount++;
            }
            isLastPage = page >= totalPageCount - 1;

            // The badge shows the full server count, not the number of items loaded.
            HomeActivity.shortlistBadge.setVisibility(View.VISIBLE);
            HomeActivity.shortlistBadge.setText("" + count);
            Customer customer = jumkeyPreference.getCustomer();
            Log.d("Shortlist","Count updated");
            Log.d("Shortlist","Page count is 0");
            // With fetchShortlist false, only the count and the badge change.
            if (fetchShortlist) {
                getWishlist(customer.getId());
            }
        }
        else {
            swipeRefreshLayout.setRefreshing(false);
            HomeActivity.shortlistBadge.setVisibility(View.GONE);
            HomeActivity.shortlistBadge.setVisibility(View.GONE);
            noShortlist.setVisibility(View.VISIBLE);
            shortListRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Remove shortlist item
     * @param shortlist
     */
    @Override
    public void removeShortlist(final Shortlist shortlist) {

        final Customer customer = jumkeyPreference.getCustomer();
        if (customer != null) {
            // The dialog cannot be cancelled, so it stays until a presenter callback dismisses it.
            dialog = new ProgressDialog(context);
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.show();
            // The customer id is written onto the item before the presenter sends it.
            shortlist.setCustomerId(String.valueOf(customer.getId()));
            presenter.removeShortList(shortlist, "");
        }
    }

    /**
     * Add item to cart
     * @param shortlist
     */
    @Override
    public void addToCart(Shortlist shortlist) {
        dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        presenter.addToCart(shortlist);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the presenter's pending work so its callbacks do not reach a destroyed fragment.
        presenter.cancel();
    }

    /**
     * Scroll listener for shortlist recyclerview
     */
    public class ItemsScroller extends RecyclerView.OnScrollListener {
        private GridLayoutManager layoutManager;

        public ItemsScroller(GridLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

            // Loads the next page when the last visible item is within four items of the end; for
            // example, with 100 items, 6 visible and the first at position 91, 6+91+4 = 101 > 100
            // triggers a load.
            if (!isLoading && (visibleItemCount + firstVisibleItemPosition + 4) > totalItemCount && page < totalPageCount && !isLastPage) {
                networkUtil.updateConnectedFlags(getActivity());
                if(!networkUtil.mobileConnected && !networkUtil.wifiConnected) {
                    Toast toast = Toast.makeText(getActivity(), R.string.connectivity_error_message, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                else {
                    Log.d("Shortlist",page + " page data fetch started");
                    onLoadMore();
                }
            }
        }

        void onLoadMore() {
            // page goes up before the fetch, so getWishlist asks for the next page; isLoading is
            // not set here.
            page++;
            Customer customer = jumkeyPreference.getCustomer();
            getWishlist(customer.getId());
        }
    }

    /**
     * Method to show alert
     */
    @Override
    public void showAccountCreationAlert() {
        // Skips the dialog when the fragment is not attached to an activity.
        if (getActivity() != null) {
            final JumkeyPreference jumkeyPreference  = new JumkeyPreference(getActivity());
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Please Sign In or Sign Up to continue");
            builder.setPositiveButton("Sign In", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    jumkeyPreference.addIntPreference("BUYNOW", 1);
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            });
            builder.setNegativeButton("Sign Up", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    jumkeyPreference.addIntPreference("BUYNOW", 1);
                    Intent intent = new Intent(getActivity(), SignUpActivity.class);
                    startActivity(intent);
                }
            });
            builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }
}
