/*
 * Shows the products of one timed sale in a paged, pull-to-refresh list, with a countdown to the
 * sale's end, sort and filter controls, and cart and shortlist actions on each row. It is the view
 * half of a presenter pair: it asks the presenter for a page with loadProducts(saleId, page), and
 * the presenter answers through displayProducts, which works out the page count and either builds
 * a new adapter or appends to the current one. The scroll listener, displayProducts and the sort
 * and filter handlers share the page, isLoading, isLastPage and adapter fields. Sorting, filtering
 * and refreshing restart at page 0. Choosing among several variants goes through a
 * DisplayVariantDialog whose result comes back to onActivityResult under a request code.
 */
package com.garrerex.jumkey.view.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.adapter.DealProductsDisplayAdapter;
import com.garrerex.jumkey.data.model.DealFacet;
import com.garrerex.jumkey.data.model.DealObject;
import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.garrerex.jumkey.data.model.SaleItem;
import com.garrerex.jumkey.data.model.Shortlist;
import com.garrerex.jumkey.data.model.shopify.Product;
import com.garrerex.jumkey.data.model.shopify.Variant;
import com.garrerex.jumkey.presenter.contractors.DealsProductListContract;
import com.garrerex.jumkey.util.BadgeDrawable;
import com.garrerex.jumkey.util.FacebookEventLogger;
import com.garrerex.jumkey.util.FirebaseEventLogger;
import com.garrerex.jumkey.util.NetworkUtil;
import com.garrerex.jumkey.view.CartActivity;
import com.garrerex.jumkey.view.DealsFilterActivity;
import com.garrerex.jumkey.view.LoginActivity;
import com.garrerex.jumkey.view.ProductDetailsActivity;
import com.garrerex.jumkey.view.SearchActivity;
import com.garrerex.jumkey.view.SignUpActivity;

import java.util.HashMap;
import java.util.List;

/**
 * Implements the presenter's view callbacks and the adapter's per-row actions, so both the
 * presenter and the list rows call back into this fragment.
 */
public class DealsProductFragment extends Fragment implements DealsProductListContract.View,
                                                              DealProductsDisplayAdapter.DealProductAction {

    @BindView(R.id.recyclerview) RecyclerView recyclerView;
    @BindView(R.id.timer_text) TextView timerText;
    @BindView(R.id.swipe_refresh) SwipeRefreshLayout swipeLayout;
    @BindView(R.id.sort_by_view) RelativeLayout sortByView;
    @BindView(R.id.filter_view) RelativeLayout filterView;
    @BindView(R.id.sort_view) LinearLayout sortView;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Products per page, used both to turn the total count into a page count and in the scroll
     * threshold that triggers the next load.
     */
    private final int PAGE_SIZE = 10;

    private LayerDrawable cartIcon;

    private MenuItem cartMenu;

    private DealProductsDisplayAdapter adapter;

    private DealsProductListContract.Presenter mPresenter;

    private SaleItem saleitem;

    private DealObject dealObject;

    /**
     * Zero-based index of the page most recently requested; refresh, sort and filter set it back
     * to 0, and the scroll listener increments it.
     */
    private int page = 0;

    /**
     * Starts true so the scroll listener does nothing until the first displayProducts has computed
     * the real value.
     */
    private boolean isLastPage = true;

    private NetworkUtil networkUtil;

    private FacebookEventLogger facebookEventLogger;

    private FirebaseEventLogger firebaseEventLogger;

    /**
     * True only when the arguments carried a sale item; while it stays true, every displayProducts
     * stores the returned facets through the presenter. Opening the filter screen clears it.
     */
    private boolean isFirstRender = false;

    private static final int FILTER_REQUEST = 100;

    /**
     * Lengths in milliseconds, used by constructTime to split the remaining time; SECOND also
     * converts the sale end time and sets the tick interval.
     */
    private static final int DAY = 86400000;

    private static final int HOUR = 3600000;

    private static final int MINUTE = 60000;

    private static final int SECOND = 1000;

    /**
     * Number of pages for the current result set, recomputed by each displayProducts from the
     * total count.
     */
    private int totalPageCount;

    private String selectedSortOption;

    /**
     * Request codes set as the target request code on the variant dialog; onActivityResult tells
     * them apart from FILTER_REQUEST (100) by value.
     */
    public static final int CART_DIALOG_FRAGMENT = 1;

    public static final int SHORTLIST_DIALOG_FRAGMENT = 2;

    /**
     * Row index saved when the shortlist variant dialog opens, so that onActivityResult can pass
     * it to the presenter once a variant comes back.
     */
    private int shortlistPosition;

    /**
     * Index of the last chosen sort option, preselected the next time the sort dialog opens.
     */
    private int sortSelectedItem = 0;

    /**
     * Set before a page request and cleared in displayProducts, so scrolling while a page is in
     * flight does not request it again.
     */
    private boolean isLoading = false;

    private CountDownTimer saleTimer;

    public static DealsProductFragment newInstance() {
        return new DealsProductFragment();
    }

    @Override
    public void setPresenter(DealsProductListContract.Presenter presenter) {
        // checkNotNull throws on a null argument, so this method never leaves mPresenter null.
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    public DealsProductFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        // getArguments is dereferenced directly, so the fragment must be given an arguments bundle
        // before onCreate. Without the "SALEITEM" key, saleitem stays null and loadProducts will
        // not request anything.
        if (args.containsKey("SALEITEM")) {
            saleitem = args.getParcelable("SALEITEM");
            isFirstRender = true;
        }
    }

    private void displayTimer(Long saleEndTime) {
        // saleEndTime is in seconds, and CountDownTimer needs milliseconds, so it is multiplied by
        // 1000. It ticks once a second, and onDestroyView cancels it with the view it writes to.
        saleTimer = new CountDownTimer(saleEndTime * SECOND, SECOND) {
            public void onTick(long millisUntilFinished) {
                // Writes the formatted remaining time, for example 90062000 ms left shows as "1d :
                // 1h : 1m : 2s".
                if (millisUntilFinished > 0) {
                    String time = constructTime(millisUntilFinished);
                    timerText.setText(time);
                }
            }
            public void onFinish() {
            }
        }.start();
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                       @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.deals_productlist_layout, parent, false);
        // Binding must come before any use of the annotated view fields below.
        ButterKnife.bind(this, root);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        networkUtil = new NetworkUtil();
        firebaseEventLogger = new FirebaseEventLogger(getActivity());
        facebookEventLogger = new FacebookEventLogger(getActivity());
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onPageRefresh();
            }
        });
        // The countdown starts only when a sale item was passed in, using its end time in seconds.
        if (saleitem != null) {
            displayTimer(saleitem.getSaleEndsIn());
        }
        sortByView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The connectivity flags are refreshed before they are read, so the check reflects
                // the network state at the moment of the click.
                networkUtil.updateConnectedFlags(getActivity());
                if (networkUtil.mobileConnected||networkUtil.wifiConnected) {
                    showSortByPopUpMenu();
                } else {
                    Toast toast = Toast.makeText(getActivity(), R.string.connectivity_error_message, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
        filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dealObject is set only by displayProducts, so filter clicks are ignored until
                // the first page has arrived.
                if (dealObject == null) {
                    return;
                }
                // Once the user opens the filter screen, later results are no longer stored as the
                // sale's filter list.
                isFirstRender = false;
                Intent intent = new Intent(getActivity(), DealsFilterActivity.class);
                List<DealFacet> filters = dealObject.getFilters();
                // The facets of the latest result go to the filter screen as JSON, and the sale
                // item goes as a parcelable extra; the applied filters come back under
                // FILTER_REQUEST.
                intent.putExtra("FILTERS", new Gson().toJson(filters));
                intent.putExtra("SALEITEM", saleitem);
                startActivityForResult(intent, FILTER_REQUEST);
            }
        });
        if (mPresenter != null) {
            // Sorting starts as ascending price whenever the view is created, provided the
            // presenter is already attached.
            mPresenter.setSortFilter("asc");
        }
        return root;
    }

    private void onPageRefresh() {
        // A refresh restarts at page 0 with ascending sort, drops the stored "SELECTEDFILTER"
        // preference, and lets loadProducts clear the presenter's filters because the page is 0.
        page = 0;
        if (mPresenter != null) {
            mPresenter.setSortFilter("asc");
        }
        JumkeyPreference preference = new JumkeyPreference(getActivity());
        preference.removePreference("SELECTEDFILTER");
        loadProducts(page);
    }

    @Override
    public void showAccountCreationAlert() {
        if(getActivity() == null){
            return;
        }
        final JumkeyPreference preference = new JumkeyPreference(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Please Sign In or Sign Up to continue");
        builder.setPositiveButton("Sign In", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A "BUYNOW" flag of 1 is stored before opening the login or sign-up screen; both
                // buttons set it, while Cancel only dismisses the dialog.
                preference.addIntPreference("BUYNOW", 1);
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("Sign Up", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                preference.addIntPreference("BUYNOW", 1);
                Intent intent = new Intent(getActivity(), SignUpActivity.class);
                startActivity(intent);
            }
        });
        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onShortlistUpdate(final Shortlist shortlist, int pos) {
        // The spinner is turned off first, because a shortlist update ends whatever request showed
        // it.
        setLoadingIndicator(false);
        // The adapter looks up the product matching the shortlist entry; analytics are logged off
        // the main thread and only when a match is found.
        final Product product = adapter.getItem(shortlist);
        if(product != null){
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    firebaseEventLogger.logAddToWishlistEvent(product, shortlist);
                    facebookEventLogger.logAddToWishlistEvent(product, shortlist);
                }
            });
        }
        if(shortlist.isLiked()){
            Toast toast = Toast.makeText(getActivity(), "Added to shortlist", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
            toast.show();
        }else{
            Toast toast = Toast.makeText(getActivity(), "Removed from shortlist", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
            toast.show();
        }
        // The row at pos is refreshed with the new liked state, and then the whole list is
        // redrawn.
        adapter.updateList(shortlist, pos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer writes to timerText, so it is stopped together with the view; it is null when
        // no sale item was given.
        if (saleTimer != null) {
            saleTimer.cancel();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The scroll listener is attached and the first page is requested here, after onCreateView
        // has set up the layout manager and network helper.
        recyclerView.addOnScrollListener(new ItemsScroller(linearLayoutManager));
        onPageRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // A variant was chosen for the cart; the returned product JSON is added with a null
            // sale item, unlike the direct path in addToCart, which passes saleitem.
            case CART_DIALOG_FRAGMENT :
                if (resultCode == Activity.RESULT_OK) {
                    String productString = data.getStringExtra("PRODUCT");
                    if (productString != null) {
                        Product product = new Gson().fromJson(productString, Product.class);
                        mPresenter.addProductToCart(product, null);
                    }
                }
                break;
            case SHORTLIST_DIALOG_FRAGMENT :
                if (resultCode == Activity.RESULT_OK) {
                    String productString = data.getStringExtra("PRODUCT");
                    if (productString != null) {
                        Product product = new Gson().fromJson(productString, Product.class);
                        // The chosen variant gets the product's first image before it is
                        // shortlisted at the row saved in shortlistPosition.
                        Variant variant = product.getDefaultVariant();
                        variant.setImageUrl(product.getFirstImageUrl());
                        mPresenter.addToShortlist(product.getHandle(), variant, shortlistPosition);
                    }
                }
                break;
            case FILTER_REQUEST :
                if (resultCode == Activity.RESULT_OK) {
                    // Dropping the adapter makes displayProducts build a fresh one, so the
                    // filtered results replace the list instead of being appended.
                    page = 0;
                    adapter = null;
                    // With no extras, the presenter is given a null filter map, and the sale is
                    // reloaded from page 0 either way.
                    if (data.getExtras() != null) {
                        HashMap<String, String> filterMap = (HashMap<String, String>) data.getSerializableExtra("APPLIEDFILTERS");
                        mPresenter.constructFilterParam(filterMap);
                        mPresenter.loadProducts(saleitem.getSaleId(), page);
                    } else {
                        mPresenter.constructFilterParam(null);
                        mPresenter.loadProducts(saleitem.getSaleId(), page);
                    }
                }
                break;
        }
    }

    private void showSortByPopUpMenu() {
        if( getActivity() == null){
            return;
        }
        // The option labels come from a string array resource, and the switch below matches them
        // by exact text.
        final String[] sortOptions = getResources().getStringArray(R.array.deal_sort_array);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.sort))
               .setSingleChoiceItems(sortOptions, sortSelectedItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sortSelectedItem = which;
                selectedSortOption = sortOptions[which];
                // Only the two price labels change the sort direction; any other label keeps the
                // current direction but still reloads from page 0.
                switch (selectedSortOption) {
                    case "Price low-high" :
                        mPresenter.setSortFilter("asc");
                        break;
                    case "Price high-low" :
                        mPresenter.setSortFilter("desc");
                        break;
                }
                page = 0;
                adapter = null;
                mPresenter.loadProducts(saleitem.getSaleId(), page);
            }
        });
        AlertDialog createdDialog = builder.create();
        createdDialog.show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.home, menu);
        cartMenu = menu.findItem(R.id.action_cart);
        // The cart icon resource must be a LayerDrawable with an ic_badge layer, or this cast
        // fails.
        cartIcon = (LayerDrawable) cartMenu.getIcon();
        JumkeyPreference preference = new JumkeyPreference(getActivity());
        if(preference.getCustomer() == null){
            if (cartMenu != null) {
                cartMenu.setVisible(false);
            }
        } else {
            if (cartMenu != null) {
                cartMenu.setVisible(true);
            }
            // The badge shows the cart count held by the application class; a count of zero is
            // shown as "0".
            int cartCount = JumkeyApplication.getCartCount();
            if(cartCount != 0){
                setBadgeCount(cartIcon, String.valueOf(cartCount));
            }else{
                setBadgeCount(cartIcon, "0");
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Replaces the count on the icon's badge layer, reusing the existing BadgeDrawable when there
     * is one and creating one otherwise. A null icon, which happens before the options menu
     * exists, is ignored.
     */
    private void setBadgeCount(LayerDrawable icon, String count) {
        if(icon == null) {
            return;
        }
        Drawable drawable = icon.findDrawableByLayerId(R.id.ic_badge);
        BadgeDrawable badge;
        if(drawable != null && drawable instanceof BadgeDrawable) {
            badge = (BadgeDrawable) drawable;
        }else{
            badge = new BadgeDrawable(getActivity());
        }
        badge.setCount(count);
        // mutate gives this icon its own drawable state, so changing its layer does not alter
        // other drawables loaded from the same resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }

    /**
     * Loads the next page when the list is scrolled near its end, using the enclosing fragment's
     * page, isLoading, isLastPage and totalPageCount.
     */
    public class ItemsScroller extends RecyclerView.OnScrollListener {
        private LinearLayoutManager linearLayoutManager;

        public ItemsScroller(LinearLayoutManager linearLayoutManager) {
            this.linearLayoutManager = linearLayoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int totalItemCount = linearLayoutManager.getItemCount();
            int visibleItemCount = linearLayoutManager.getChildCount();
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            // The load starts when fewer than four items remain past the visible ones. For
            // example, with 20 items, 5 visible and the first visible at position 12, 5 + 12 + 10
            // - 6 = 21 > 20 loads, while first position 10 gives 19 and does not.
            if (!isLoading
                    && (visibleItemCount + firstVisibleItemPosition + PAGE_SIZE - 6)  > totalItemCount
                    && page < totalPageCount && !isLastPage ) {
                networkUtil.updateConnectedFlags(getActivity());
                if (networkUtil.mobileConnected || networkUtil.wifiConnected) {
                    onLoadMore();
                } else {
                    Toast toast = Toast.makeText(getActivity(), R.string.connectivity_error_message, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        }

        void onLoadMore() {
            // The page index moves on before the request, so the displayProducts that follows
            // appends to the adapter instead of replacing it.
            page += 1;
            loadProducts(page);
        }
    }

    /**
     * Requests one page of the current sale when a network is available; without a sale item
     * nothing is requested and no message is shown. isLoading is set first so the scroll listener
     * waits for the reply.
     */
    private void loadProducts(int currentPage) {
        networkUtil.updateConnectedFlags(getActivity());
        if (networkUtil.mobileConnected || networkUtil.wifiConnected) {
            if(saleitem != null ) {
                isLoading = true;
                // A request for page 0 also clears the presenter's filters, so refresh and the
                // first load start unfiltered.
                if(currentPage == 0 && mPresenter != null){
                    mPresenter.clearFilters();
                }
                mPresenter.loadProducts(saleitem.getSaleId(), currentPage);
            }
        }else {
            Toast toast = Toast.makeText(getActivity(), R.string.connectivity_error_message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // cartMenu is null until the options menu has been created; in that case this returns
        // early and also skips the cart and shortlist check below.
        if(cartMenu == null){
            return;
        }
        JumkeyPreference preference = new JumkeyPreference(getActivity());
        if(preference.getCustomer() == null){
            if (cartMenu != null) {
                cartMenu.setVisible(false);
            }
        } else {
            if (cartMenu != null) {
                cartMenu.setVisible(true);
            }
            int cartCount = JumkeyApplication.getCartCount();
            if (cartCount != 0) {
                setBadgeCount(cartIcon, String.valueOf(cartCount));
            } else {
                setBadgeCount(cartIcon, "0");
            }
        }
        // The cart and shortlist check runs off the main thread, and only once a list has been
        // shown.
        if (adapter != null) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    checkCartOrShortlistRemoved();
                }
            });
        }
    }

    /**
     * Asks the presenter to re-check the shown products against the cart and shortlist, then
     * resets the adapter with the result on the UI thread. Empty or null lists are skipped.
     */
    private void checkCartOrShortlistRemoved() {
        if (adapter != null) {
            final List<Product> list = adapter.getList();
            if (list != null && !list.isEmpty()) {
                final List<Product> products = mPresenter.checkCartOrShortlistRemoved(list);
                // The fragment may have been detached while the presenter ran, in which case there
                // is no activity to post the update to.
                if(getActivity() == null){
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.reset(products);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public void setLoadingIndicator(final boolean active) {
        // Without a view, the bound swipe layout cannot be used, so the call is dropped.
        if (getView() == null) {
            return;
        }
        // Posting runs setRefreshing through the view's message queue on the UI thread, whichever
        // thread calls this method.
        swipeLayout.post(new Runnable() {
            @Override public void run() {
                swipeLayout.setRefreshing(active);
            }
        });
    }

    /**
     * Formats milliseconds as days, hours, minutes and seconds, with each unit taken from the
     * remainder of the one before. Non-zero parts are not padded ("1h"), and a part with nothing
     * above its unit prints "00". The checks use a strict greater-than, so exactly 1000 ms left
     * prints "00s".
     */
    private String constructTime(long time) {
        StringBuilder builder = new StringBuilder("");
        if(time > DAY){
            builder.append(time/DAY);
            builder.append("d : ");
            time = time % DAY;
        }else{
            builder.append("00");
            builder.append("d : ");
        }
        if(time > HOUR){
            builder.append(time/HOUR);
            builder.append("h : ");
            time = time % HOUR;
        }else{
            builder.append("00");
            builder.append("h : ");
        }
        if(time > MINUTE){
            builder.append(time/MINUTE);
            builder.append("m : ");
            time = time % MINUTE;
        }else{
            builder.append("00");
            builder.append("m : ");
        }
        if(time > SECOND){
            builder.append(time/SECOND);
            builder.append("s");
            time = time % SECOND;
        }else{
            builder.append("00");
            builder.append("s");
        }
        return builder.toString();
    }

    @Override
    public void displayProducts(DealObject deal) {
        isLoading = false;
        dealObject = deal;
        int totalCount = deal.getCount();
        // The facets are serialized with an explicit list type and stored by the presenter on a
        // background thread.
        if(isFirstRender){
            List<DealFacet> filters = deal.getFilters();
            final String filterString = new Gson().toJson(filters, new TypeToken<List<DealFacet>>(){}.getType());
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    mPresenter.storeFilter(getActivity(), filterString);
                }
            });
        }
        // For 25 products there are 25 / 10 = 2 full pages plus 1 for the remainder, so 3 pages
        // (0, 1, 2). A total of exactly 10 gives 0 pages, which makes isLastPage true at page 0.
        if(totalCount == PAGE_SIZE){
            totalPageCount = 0;
        }else{
            totalPageCount = totalCount / PAGE_SIZE;
            if(totalCount % PAGE_SIZE > 0){
                totalPageCount += 1;
            }
        }
       // Pages start at 0, so this is the last page once the current page number reaches the
       // page count less one. The scroll listener then stops asking for more.
       isLastPage = (page >= totalPageCount - 1);
        final List<Product> products = deal.getProducts();
        // If the fragment is no longer attached, the results are discarded.
        if(getActivity() == null){
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A missing adapter (the first load, or after sort or filter) or page 0 (after
                // refresh) means a new adapter replaces the list; any later page is appended to
                // the current adapter.
                if (adapter == null) {
                    adapter = new DealProductsDisplayAdapter(getActivity(), products, DealsProductFragment.this);
                    recyclerView.setAdapter(adapter);
                } else if (page == 0) {
                    adapter = new DealProductsDisplayAdapter(getActivity(), products, DealsProductFragment.this);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.add(products);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search and cart are handled here and report true; other items fall through to the
        // superclass.
        int id = item.getItemId();
        switch (id) {
            case R.id.action_search:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.action_cart:
                Intent cartIntent = new Intent(getActivity(), CartActivity.class);
                startActivity(cartIntent);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void showNetworkErrorMessage(String text) {
        Toast toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
        toast.show();
    }


    @Override
    public void displayProductAddedToCart(final Product response) {
        // The adapter marks the product as in the cart, the badge is redrawn from the
        // application's count, and analytics are logged off the main thread.
        if(adapter != null){
            adapter.notifyProductAddedToCart(response);
        }
        int cartCount = JumkeyApplication.getCartCount();
        if(cartCount != 0) {
            setBadgeCount(cartIcon, String.valueOf(cartCount));
        }else{
            setBadgeCount(cartIcon, "0");
        }
        Toast toast = Toast.makeText(getActivity(), "Added to cart successfully", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
        toast.show();
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                firebaseEventLogger.logAddToCartEvent(response);
                facebookEventLogger.logAddToCartEvent(response);
            }
        });
    }

    @Override
    public void addToCart(final Product data) {
        // Adding to the cart is allowed only while the sale's status is "running", compared
        // case-insensitively; a null sale item also shows the refusal toast.
        if( saleitem != null && saleitem.getSaleStatus().toLowerCase().equals("running")){
            // With more than one variant, the user picks one in a dialog whose result arrives
            // under CART_DIALOG_FRAGMENT; otherwise the product is added with this sale item.
            if(data.getVariants().size() > 1){
                displayVariantDialog(data);
            }else{
                mPresenter.addProductToCart(data, saleitem);
            }
        }else{
            Toast toast = Toast.makeText(getActivity(), "You cannot add this item to cart at this time", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * The product goes to the dialog as JSON in its arguments, and this fragment is set as the
     * target so the chosen product comes back through onActivityResult.
     */
    private void displayVariantDialog(Product product) {
        String productString = new Gson().toJson(product);
        DisplayVariantDialog dialogFragment = new DisplayVariantDialog();
        Bundle args = new Bundle();
        args.putString("PRODUCT", productString);
        dialogFragment.setArguments(args);
        FragmentManager fm = getFragmentManager();
        if(fm != null) {
            // If there is no fragment manager, no dialog is shown and the add is silently dropped.
            dialogFragment.setTargetFragment(this, CART_DIALOG_FRAGMENT);
            dialogFragment.show(fm, "Variant Selection");
        }
    }

    @Override
    public void goToCart() {
        // Opens the cart only when a mobile or Wi-Fi connection is present, and shows the
        // connectivity message otherwise.
        networkUtil.updateConnectedFlags(getActivity());
        if (networkUtil.mobileConnected || networkUtil.wifiConnected) {
            Intent intent = new Intent(getActivity(), CartActivity.class);
            startActivity(intent);
        } else {
            Toast toast = Toast.makeText(getActivity(), R.string.connectivity_error_message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void addToShortlist(Product item, int position) {
        // Exactly one variant is shortlisted directly. A null variant list, no variants, or
        // several variants all go through the variant dialog.
        if(item.getVariants() != null && item.getVariants().size() == 1){
            Variant variant = item.getDefaultVariant();
            variant.setImageUrl(item.getFirstImageUrl());
            mPresenter.addToShortlist(item.getHandle(), variant, position);
        }else{
            shortlistPosition = position;
            String productString = new Gson().toJson(item);
            DisplayVariantDialog dialogFragment = new DisplayVariantDialog();
            Bundle args = new Bundle();
            args.putString("PRODUCT", productString);
            dialogFragment.setArguments(args);
            // The "shortlist" method marks the dialog as a shortlist choice; its result comes back
            // under SHORTLIST_DIALOG_FRAGMENT and uses shortlistPosition.
            dialogFragment.setMethod("shortlist");
            FragmentManager fm = getFragmentManager();
            if(fm != null) {
                dialogFragment.setTargetFragment(this, SHORTLIST_DIALOG_FRAGMENT);
                dialogFragment.show(fm, "Variant Selection");
            }
        }
    }

    @Override
    public void navigateDetailsActivity(final Product item) {
        // The view events are logged on a background thread while the details screen opens with
        // the product as JSON under "JUMKEYPRODUCT".
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                firebaseEventLogger.logProductViewEvent(item);
                facebookEventLogger.logProductViewEvent(item);
            }
        });
        String productString = new Gson().toJson(item);
        Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
        intent.putExtra("JUMKEYPRODUCT", productString);
        startActivity(intent);
    }
}
