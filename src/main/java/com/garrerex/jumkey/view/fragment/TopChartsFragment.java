/*
 * Shows product collections in a two-column grid, with one tab per collection, and lets the user
 * shortlist a product variant or open a product's details. The presenter first returns the
 * collections to onSuccess, then product pages to onCollectionLoad, and errors to onFailure. The
 * page and loading fields are shared between these callbacks and the inner scroll listener, which
 * moves to the next page when the user scrolls to the end. Shortlisting goes through a variant
 * dialog, whose choice comes back through onActivityResult, builds a Shortlist and sends it to the
 * presenter, then updates the HomeActivity badge from the local shortlist database.
 */
package com.garrerex.jumkey.view.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.adapter.TopChartAdapter;
import com.garrerex.jumkey.data.model.Customer;
import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.garrerex.jumkey.data.model.Shortlist;
import com.garrerex.jumkey.data.model.TopChart;
import com.garrerex.jumkey.data.model.shopify.Product;
import com.garrerex.jumkey.data.model.shopify.Variant;
import com.garrerex.jumkey.interfaces.TopChartView;
import com.garrerex.jumkey.presenter.TopChartPresenter;
import com.garrerex.jumkey.util.FacebookEventLogger;
import com.garrerex.jumkey.util.FirebaseEventLogger;
import com.garrerex.jumkey.util.NetworkUtil;
import com.garrerex.jumkey.util.ShortlistDBHandler;
import com.garrerex.jumkey.view.HomeActivity;
import com.garrerex.jumkey.view.ProductDetailsActivity;

import java.util.List;

public class TopChartsFragment extends Fragment implements TopChartView,
        TopChartAdapter.OnShortlistClick, TopChartAdapter.TopChartAdapterView, DisplayVariantDialog.OnVariantSelect,
        TopChartAdapter.ProductViewInterface{
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.topchat_tablayout)
    TabLayout tabLayout;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    private TopChartPresenter presenter;
    /**
     * Page number of the current tab's product list. It is reset to 1 when a collection is shown
     * and raised by the scroll listener before each request for more.
     */
    private int page = 1;
    /**
     * While true, the scroll listener may request the next page. The listener clears it when it
     * fires, and only a non-empty page in onCollectionLoad or a new onSuccess sets it again, so
     * only one page request is pending at a time.
     */
    private boolean loading = true;
    /**
     * Created by create and remove, and dismissed by the shortlist callbacks or onFailure.
     */
    private ProgressDialog progressDialog;
    private TopChartAdapter topChartAdapter;
    private ShortlistDBHandler dbHandler;
    private NetworkUtil networkUtil;
    private FirebaseEventLogger firebaseEventLogger;
    private FacebookEventLogger facebookEventLogger;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_top_charts_fragment, container, false);
        ButterKnife.bind(this, view);
        firebaseEventLogger = new FirebaseEventLogger(getActivity());
        facebookEventLogger = new FacebookEventLogger(getActivity());
        // The spinner shows from inflation until the first product page arrives or a request
        // fails.
        swipeRefreshLayout.setRefreshing(true);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        networkUtil = new NetworkUtil();
        // The presenter is created before any request, because every callback below calls back
        // into it.
        presenter = new TopChartPresenter(this);
        dbHandler = ShortlistDBHandler.getInstance(getActivity());
        // The connection flags are read only after updateConnectedFlags fills them for this
        // activity.
        networkUtil.updateConnectedFlags(getActivity());
        if (networkUtil.mobileConnected || networkUtil.wifiConnected) {
            presenter.getTopCharts();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Toast toast = Toast.makeText(getActivity(), R.string.connectivity_error_message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0,0);
            toast.show();
        }
        // Pulling to refresh only hides the spinner; it does not reload data.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onSuccess(final List<TopChart> response) {
        // Removes tab listeners from an earlier response, so that only the listener below, which
        // is bound to this response list, reacts to tab changes.
        tabLayout.clearOnTabSelectedListeners();
        if (response != null && !response.isEmpty()) {
            for (TopChart topChart : response) {
                tabLayout.addTab(tabLayout.newTab().setText(topChart.getTitle()));
            }
            // Two products per row.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            // The first added tab is selected before the listener below is attached, so
            // onTabSelected never fires for it. Its products and its paging are set up here directly.
            final TopChart topChart = response.get(0);
            page = 1;
            loading = true;
            presenter.getCollectionProducts(page, topChart);
            recyclerView.clearOnScrollListeners();
            // onLoadMore receives the page number the listener has just raised, so requests go 2,
            // 3, 4 and so on for this collection.
            recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(gridLayoutManager) {
                @Override
                public void onLoadMore(int position) {
                    swipeRefreshLayout.setRefreshing(true);
                    presenter.getCollectionProducts(position, topChart);
                }
            });
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(final TabLayout.Tab tab) {
                    // With page reset to 1, onCollectionLoad replaces the adapter instead of
                    // appending. For example, after scrolling to page 3 of one tab, the first page
                    // of the new tab starts a fresh list.
                    page = 1;
                    swipeRefreshLayout.setRefreshing(true);
                    // Tabs were added in the same order as response, so the tab position indexes
                    // its collection.
                    presenter.getCollectionProducts(page, response.get(tab.getPosition()));
                    // Drop the listener of the previously selected tab so paging loads only the current tab
                    recyclerView.clearOnScrollListeners();
                    recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(gridLayoutManager) {
                        @Override
                        public void onLoadMore(int position) {
                            swipeRefreshLayout.setRefreshing(true);
                            presenter.getCollectionProducts(position, response.get(tab.getPosition()));
                        }
                    });
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    @Override
    public void onFailure(String message) {
        swipeRefreshLayout.setRefreshing(false);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The message is shown only while the fragment is on screen.
        if (isVisible()) {
            Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0,0);
            toast.show();
        }
    }

    @Override
    public void onCollectionLoad(List<Product> response) {
        swipeRefreshLayout.setRefreshing(false);
        // An empty or null page leaves loading false, so scrolling stops requesting more for this
        // collection.
        if (response != null && !response.isEmpty()) {
            // Only an arrived, non-empty page lets the scroll listener ask for the next one.
            loading = true;
            // Page 1 starts a new adapter, which drops the previous tab's items. Later pages are
            // appended with addMore, and an adapter is created first if none exists yet.
            if (page == 1) {
                topChartAdapter = new TopChartAdapter(getActivity(), response, this, this);
                recyclerView.setAdapter(topChartAdapter);
            }else {
                if (topChartAdapter == null) {
                    topChartAdapter = new TopChartAdapter(getActivity(), response, this, this);
                    recyclerView.setAdapter(topChartAdapter);
                } else {
                    if (page == 1) {
                        topChartAdapter.add(response);
                    } else {
                        topChartAdapter.addMore(response);
                    }
                }
            }
        }

    }

    @Override
    public void onShortlistRemoved(String message, final Shortlist shortlist) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0,0);
        toast.show();
        onShortlistClick();
        topChartAdapter.notifyDataSetChanged();
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                if (topChartAdapter != null) {
                    // Looks up the adapter's product for this shortlist to log alongside it.
                    Product product = topChartAdapter.getItem(shortlist);
                    firebaseEventLogger.logAddToWishlistEvent(product, shortlist);
                    facebookEventLogger.logAddToWishlistEvent(product, shortlist);
                }
            }
        });
    }

    @Override
    public void onShortlistCreated(final Shortlist shortlist) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        onShortlistClick();
        topChartAdapter.notifyDataSetChanged();
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                if (topChartAdapter != null) {
                    Product product = topChartAdapter.getItem(shortlist);
                    firebaseEventLogger.logAddToWishlistEvent(product, shortlist);
                    facebookEventLogger.logAddToWishlistEvent(product, shortlist);
                }
            }
        });
    }

    @Override
    public void remove(Shortlist shortlist) {
        // The dialog cannot be cancelled, so it blocks input until a presenter callback or
        // onFailure dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        presenter.removeShortlist(shortlist);
    }

    @Override
    public void create(Shortlist shortlist) {
        // Same blocking dialog as remove, for a new shortlist entry.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        presenter.createShortlist(shortlist);
    }

    @Override
    public void displayVariantDialog(Product product) {
        // Each variant gets the product's first image and a flag saying whether its id is already
        // in the local shortlist database. The dialog reads this state from the JSON it receives.
        for (Variant variant : product.getVariants()) {
            variant.setImageUrl(product.getFirstImageUrl());
            if (dbHandler.checkShortlistExist(variant.getId())) {
                variant.setAvailableInShortlist(true);
            }
        }
        Gson gson = new Gson();
        // The product reaches the dialog only as a JSON string in the PRODUCT argument.
        String data = gson.toJson(product);
        DisplayVariantDialog newFragment = new DisplayVariantDialog();
        Bundle bundle = new Bundle();
        bundle.putString("PRODUCT", data);
        newFragment.setArguments(bundle);
        newFragment.setMethod("shortlist");
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            // Request code 3 is matched in onActivityResult, where the dialog's choice is read
            // back.
            newFragment.setTargetFragment(this, 3);
            newFragment.show(fm, "Variant Selection");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 3 with RESULT_OK. The chosen product comes back as JSON under
        // PRODUCT, and a missing extra is ignored.
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                String productString = data.getStringExtra("PRODUCT");
                if (productString != null) {
                    Gson gson = new Gson();
                    Product product = gson.fromJson(productString, Product.class);
                    onVariantSelect(product);
                }
            }
        }
    }

    @Override
    public void onShortlistClick() {
        // The badge shows the number of stored shortlists, for example "4" for four rows, and is
        // hidden when there are none.
        List<Shortlist> shortlists = dbHandler.getShortlists();
        if (shortlists != null && !shortlists.isEmpty()) {
            HomeActivity.shortlistBadge.setVisibility(View.VISIBLE);
            HomeActivity.shortlistBadge.setText("" + shortlists.size());
            HomeActivity.shortlistBadge.setBackgroundResource(R.drawable.shortlist_badge_background);
        } else {
            HomeActivity.shortlistBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVariantSelect(Product product) {
        // The product's default variant supplies the SKU and the variant id. The customer comes
        // from the stored preferences.
        Variant variant = product.getDefaultVariant();
        JumkeyPreference jumkeyPreference = new JumkeyPreference(getActivity());
        Customer customer = jumkeyPreference.getCustomer();
        Shortlist shortlist = new Shortlist();
        shortlist.setCustomerId(String.valueOf(customer.getId()));
        shortlist.setLiked(true);
        shortlist.setImageSrc(product.getFirstImageUrl());
        shortlist.setSku(variant.getSku());
        shortlist.setProductHandle(product.getHandle());

        shortlist.setProductId(String.valueOf(product.getId()));
        shortlist.setVariantId(String.valueOf(variant.getId()));

        // Goes through create, so the same blocking dialog and presenter call apply.
        create(shortlist);
    }

    @Override
    public void onProductClick(final Product product) {
        // Logging runs on a background thread, so the details screen opens without waiting for it.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                firebaseEventLogger.logProductViewEvent(product);
                facebookEventLogger.logProductViewEvent(product);
            }
        });
        Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
        Gson gson = new Gson();
        // ProductDetailsActivity receives the product as JSON under JUMKEYPRODUCT.
        intent.putExtra("JUMKEYPRODUCT", gson.toJson(product));
        startActivity(intent);
    }

    /**
     * Reads and writes the outer fragment's page and loading fields, so every listener instance
     * shares the fragment's paging state.
     */
    public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
        int visibleItemCount;
        RecyclerView.LayoutManager mLayoutManager;

        /**
         * Two constructors accept either manager type. Both store it as a generic LayoutManager
         * for the item counts.
         */
        EndlessRecyclerOnScrollListener(GridLayoutManager layoutManager) {
            this.mLayoutManager = layoutManager;
        }

        EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
            this.mLayoutManager = layoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int firstVisibleItemPosition = 0;
            // GridLayoutManager extends LinearLayoutManager, so a grid passes both checks and
            // reads the same position twice.
            if (mLayoutManager instanceof GridLayoutManager) {
                GridLayoutManager layoutManager = (GridLayoutManager) mLayoutManager;
                firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            }
            if (mLayoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mLayoutManager;
                firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            }

            // Only downward scrolls can trigger a load.
            if (dy > 0) {
                visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                // Fires when the last visible item reaches the end of the list. For example, with
                // 20 items, a first visible index of 14 and 6 children, 14 + 6 >= 20, so loading
                // is cleared, page goes from 1 to 2, and onLoadMore(2) runs once.
                if (loading && (visibleItemCount + firstVisibleItemPosition >= totalItemCount)) {
                    loading = false;
                    page += 1;
                    onLoadMore(page);
                }
            }
        }

        /**
         * Implemented in onSuccess to request the given page of the bound collection.
         */
        public abstract void onLoadMore(int current_page);
    }
}
