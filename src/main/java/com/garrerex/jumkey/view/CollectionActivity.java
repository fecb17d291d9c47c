/*
 * Shows the products of one store collection as a paged, sortable list, and lets a signed-in user
 * add or remove wishlist entries from it. onCreate reads the collection id from the launching
 * intent and asks CollectionPresenter for page one. Results come back through onSuccess, which
 * builds the adapter on page one and appends later pages. Later pages are requested by the inner
 * scroll listener, which shares the page, loading and readMore fields with onSuccess and the sort
 * dialog. Wishlist actions from the adapter go through remove, create and displayVariantDialog,
 * and the presenter answers in onShortlistCreated and onShortlistRemoved.
 */
package com.garrerex.jumkey.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.freshchat.consumer.sdk.Freshchat;
import com.google.gson.Gson;
import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.adapter.CollectionAdapter;
import com.garrerex.jumkey.data.apicall.FreshChatUnreadCallback;
import com.garrerex.jumkey.data.model.Customer;
import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.garrerex.jumkey.data.model.Shortlist;
import com.garrerex.jumkey.data.model.shopify.Product;
import com.garrerex.jumkey.data.model.shopify.Variant;
import com.garrerex.jumkey.data.network.ShortlistDataProvider;
import com.garrerex.jumkey.data.services.FreshChatCountReceiver;
import com.garrerex.jumkey.interfaces.CollectionView;
import com.garrerex.jumkey.interfaces.ShortlistNavigation;
import com.garrerex.jumkey.presenter.CollectionPresenter;
import com.garrerex.jumkey.util.BadgeDrawable;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.FacebookEventLogger;
import com.garrerex.jumkey.util.FirebaseEventLogger;
import com.garrerex.jumkey.util.NetworkUtil;
import com.garrerex.jumkey.util.ShortlistDBHandler;
import com.garrerex.jumkey.view.fragment.DisplayVariantDialog;
import com.shopify.buy.model.Collection;

import java.util.List;

/**
 * Serves as the view for CollectionPresenter, the callback target for CollectionAdapter and the
 * variant dialog, the receiver of unread chat counts and, once onCreate has run, the default
 * handler for uncaught exceptions on threads without their own.
 */
public class CollectionActivity extends AppCompatActivity implements View.OnClickListener,
        CollectionView, CollectionAdapter.CollectionAdapterView,
        Thread.UncaughtExceptionHandler, DisplayVariantDialog.OnVariantSelect, ShortlistNavigation,
        FreshChatUnreadCallback {

    /**
     * Intent extra keys read in onCreate; a missing or empty COLLECTION value closes the activity
     * at once with a toast.
     */
    public final static String COLLECTION_KEY = "COLLECTION";
    public final static String COLLECTION_NAME = "NAME";
    /**
     * The value under this key steers two things: a value containing "1" triggers a wishlist
     * resync in onCreate, and any value other than null or exactly "2" makes back navigation open
     * HomeActivity.
     */
    public final static String COLLECTION_DEEP_LINK_FLAG = "DEEPLINKFLAG";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progress_bar)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.collection_recyclerview)
    RecyclerView recyclerView;
    private CollectionAdapter collectionAdapter;
    @BindView(R.id.collection_fill)
    ImageView collectionFill;
    @BindView(R.id.collection_grid)
    ImageView collectionGrid;
    @BindView(R.id.collection_list)
    ImageView collectionList;
    @BindView(R.id.sort_spinner)
    TextView sortNameText;
    @BindView(R.id.collection_sort_layout)
    LinearLayout sortView;
    @BindView(R.id.linear_sort_layout)
    LinearLayout linearSortLayout;
    /**
     * sortString must be one of the labels matched in initSortString; layout is "grid", "list" or
     * "fill" and decides both the layout manager and how the adapter draws rows.
     */
    private String sortString = "Default", collectionId, collectionName, deeplinkFlag,
            layout = "grid";
    private Collection.SortOrder sortingOrder;
    /**
     * Next collection page to show; the scroll listener increments it before each load, the sort
     * dialog resets it to 1, and onSuccess treats page 1 as a fresh list.
     */
    public int page = 1;
    /**
     * Wishlist page counter for getWishlist, kept apart from page so syncing the wishlist never
     * disturbs product paging.
     */
    public int wishlistPage = 0;
    /**
     * Gate for the scroll listener: cleared when a page request starts and set again when a later
     * page arrives or a new sort is chosen, so one scroll burst asks for only one page.
     */
    private boolean loading = true;
    private JumkeyPreference preference;
    /**
     * Set by onSuccess; false when the last page held between 1 and 24 products, which stops
     * further load requests.
     */
    private boolean readMore;
    private CollectionPresenter collectionPresenter;
    private NetworkUtil networkUtil;
    /**
     * Index of the chosen sort label, used to preselect it when the sort dialog reopens.
     */
    private int checkedSortItem = 0;
    private MenuItem cartMenu;
    private FirebaseEventLogger firebaseEventLogger;
    private FacebookEventLogger facebookEventLogger;
    private FreshChatCountReceiver receiver;
    /**
     * Menu icons kept so badges can be updated later; both must be layer lists containing the
     * badge layer ids.
     */
    private LayerDrawable cartIcon, chatIcon;
    private ShortlistDBHandler shortlistDBHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        //set uncaught exception handler
        Thread.setDefaultUncaughtExceptionHandler(this);
        //bind layout with views
        ButterKnife.bind(this);
        // The loggers are created early because onShortlistCreated, onShortlistRemoved and
        // naviagateToProductDetailView use them from background tasks.
        firebaseEventLogger = new FirebaseEventLogger(this);
        facebookEventLogger = new FacebookEventLogger(this);
        //get intent objects
        Intent intent = getIntent();
        // Without an intent, collectionId stays null, so the empty-id check below finishes the
        // activity after the title is set.
        if (intent != null) {
            collectionId = intent.getStringExtra(COLLECTION_KEY);
            collectionName = intent.getStringExtra(COLLECTION_NAME);
            deeplinkFlag = intent.getStringExtra(COLLECTION_DEEP_LINK_FLAG);
            //set toolbar title
            if (collectionName != null)
                toolbar.setTitle(collectionName.toUpperCase());

        } else {
            toolbar.setTitle("JUMKEY");
        }

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_back_button);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // The preference, presenter and database handler must exist before the first request
        // below, because the network callbacks use them.
        preference = new JumkeyPreference(this);
        collectionPresenter = new CollectionPresenter(this);
        networkUtil = new NetworkUtil();
        shortlistDBHandler = ShortlistDBHandler.getInstance(this);
        //set refresh status
        swipeRefreshLayout.setRefreshing(true);
        //set refresh listener
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling to refresh only hides the spinner; it does not reload products.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        //set on click listeners
        linearSortLayout.setOnClickListener(this);
        collectionGrid.setOnClickListener(this);
        collectionList.setOnClickListener(this);
        collectionFill.setOnClickListener(this);

        // finish does not return from onCreate, so every later use of collectionId, including
        // Long.valueOf, is kept inside the else branch.
        if (TextUtils.isEmpty(collectionId)) {
            Toast toast = Toast.makeText(this, "Collection not available", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            finish();
        } else {
            // For deep-link launches whose flag contains "1", the local wishlist table is cleared
            // and refilled from the server, but only when online and signed in; otherwise the old
            // rows stay.
            if (deeplinkFlag != null && deeplinkFlag.contains("1")) {
                networkUtil.updateConnectedFlags(this);
                if (networkUtil.mobileConnected || networkUtil.wifiConnected) {
                    Customer customer = preference.getCustomer();
                    if (customer != null) {
                        shortlistDBHandler.deleteDatabase();
                        getWishlist(customer.getId());
                    }
                }
            }

            // The unread-count receiver is registered only for a signed-in user, and onDestroy
            // unregisters it only when it was created.
            if (preference.getCustomer() != null) {
                //Register freshChat message count receiver
                receiver = new FreshChatCountReceiver(this);
                //Set filter for register
                IntentFilter filter = new IntentFilter("com.freshchat.consumer.sdk.MessageCountChanged");
                //Register local broadcast manager
                LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, filter);
            }
            // Turns sortString into sortingOrder before the first request; with the initial
            // "Default" this gives the collection's default order.
            initSortString();

            //get connectivity status
            networkUtil.updateConnectedFlags(this);
            //if network is available
            if (networkUtil.mobileConnected || networkUtil.wifiConnected) {
                //get collection products
                collectionPresenter.getCollectionProducts(page, Long.valueOf(collectionId), sortingOrder);
            } else {
                // Offline start: the spinner stops and no retry is scheduled here.
                swipeRefreshLayout.setRefreshing(false);
                Toast toast = Toast.makeText(this, R.string.connectivity_error_message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * Downloads the customer's wishlist page by page into the local table, starting from page
     * wishlistPage. A page of 100 or more entries counts as full, so wishlistPage is raised and the
     * method calls itself for the next page. For example, 100, 100 and 37 entries fetch pages 0, 1
     * and 2 and then stop. An empty page or a failure ends the chain, and failures are only logged.
     */
    private void getWishlist(final Long customerId){

        ShortlistDataProvider dataProvider = new ShortlistDataProvider(CollectionActivity.this);
        dataProvider.getWishlists(String.valueOf(customerId), wishlistPage, new DownloadableCallback<List<Shortlist>>() {
            @Override
            public void success(List<Shortlist> result) {
                if (result != null && !result.isEmpty()) {
                    Log.d("Count",""+result.size());
                    for (int x = 0; x < result.size(); x++) {
                        Shortlist shortlist = result.get(x);

                        // Each entry goes into the local table that displayVariantDialog and the
                        // adapter read to show filled hearts.
                        shortlistDBHandler.insert(shortlist);
                    }

                        // a full page means more wishlist items may follow
                        if (result.size() >= 100) {
                            wishlistPage += 1;
                            getWishlist(customerId);
                        }
                }
            }

            @Override
            public void failure(String errorMessage) {
                Log.d("Shortlist", errorMessage);
            }
        });
    }

    /**
     * Maps the chosen label to a sort order. Labels must match the strings in the sort array
     * exactly, and an unmatched label leaves sortingOrder as it was.
     */
    private void initSortString() {
        Log.d("Sort String", sortString);
        switch (sortString) {
            case "Newest First":
                sortingOrder = Collection.SortOrder.CREATED_DESCENDING;
                break;
            case "Default":
                sortingOrder = Collection.SortOrder.COLLECTION_DEFAULT;
                break;
            case "Oldest First":
                sortingOrder = Collection.SortOrder.CREATED_ASCENDING;
                break;
            case "Best Selling":
                sortingOrder = Collection.SortOrder.BEST_SELLING;
                break;
            case "Price high-low":
                sortingOrder = Collection.SortOrder.PRICE_DESCENDING;
                break;
            case "Price low-high":
                sortingOrder = Collection.SortOrder.PRICE_ASCENDING;
                break;
        }
    }


    /**
     * Runs again after every invalidateOptionsMenu, so icons and badges are fetched anew each
     * time. Guests get no cart item and no chat badge update. Signed-in users get the unread chat
     * count from the receiver's static field and the cart count, shown as "0" when empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        cartMenu = menu.findItem(R.id.action_cart);
        // The cast requires the menu icon to be a layer list; the badge is drawn into one of its
        // layers.
        cartIcon = (LayerDrawable) cartMenu.getIcon();

        //Set chat drawables and badge count
        MenuItem chatMenu = menu.findItem(R.id.action_chat);
        chatIcon = (LayerDrawable) chatMenu.getIcon();


        if (preference.getCustomer() == null) {
            cartMenu.setVisible(false);

        } else {

            setCount(FreshChatCountReceiver.unreadCount);

            cartMenu.setVisible(true);

            int cartCount = JumkeyApplication.getCartCount();
            if (cartCount != 0) {
                setBadgeCount(this, cartIcon, String.valueOf(cartCount));
            } else {
                setBadgeCount(this, cartIcon, "0");
            }
        }

        return true;

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding the menu on each resume refreshes the cart and chat badges after returning
        // from other screens.
        invalidateOptionsMenu();
    }


    /**
     * Puts the count into the icon's badge layer, reusing a BadgeDrawable already there or
     * creating one. mutate gives the icon its own state, so the change does not spread to other
     * uses of the same drawable resource.
     */
    public static void setBadgeCount(Context context, LayerDrawable icon, String count){
        BadgeDrawable badge;

        //Reuse drawable if possible
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }

        badge.setCount(count);
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_search:
                Intent searchIntent = new Intent(this, SearchActivity.class);
                startActivity(searchIntent);
                return true;


            case R.id.action_cart:
                Intent cartIntent = new Intent(this, CartActivity.class);
                startActivity(cartIntent);
                return true;

            // Opening the chat first clears the shared unread count so the badge shows 0; guests
            // get the sign-in prompt instead, and the item is reported as not handled.
            case R.id.action_chat:
                if ((preference.getCustomer()) != null) {
                    FreshChatCountReceiver.unreadCount = 0;
                    setCount(FreshChatCountReceiver.unreadCount);
                    // Option to show conversations
                    Freshchat.showConversations(getApplicationContext());
                } else {
                    displayLoginDialog();
                    return false;
                }

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    // Asks the user to sign in or sign up before opening the chat
    private void displayLoginDialog() {
        // Both sign-in buttons store BUYNOW as 1 before launching their screen; Cancel only closes
        // the dialog.
        final JumkeyPreference preference = new JumkeyPreference(this);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Please Sign In or Sign Up to continue to chat");
        builder.setPositiveButton("Sign In", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                preference.addIntPreference("BUYNOW", 1);
                Intent intent = new Intent(CollectionActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });

        builder.setNegativeButton("Sign Up", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                preference.addIntPreference("BUYNOW", 1);
                Intent intent = new Intent(CollectionActivity.this, SignUpActivity.class);
                startActivity(intent);
            }
        });

        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The visible layout icon names the current mode, and tapping it moves to the next: fill goes
     * to grid, grid to list, and list to fill. Every switch swaps the layout manager, tells the
     * adapter the new mode and adds a new endless-scroll listener bound to that manager. The sort
     * area opens the sort dialog instead.
     */
    @Override
    public void onClick(final View view) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        switch (view.getId()) {
            case R.id.collection_fill:
                collectionFill.setVisibility(View.GONE);
                collectionList.setVisibility(View.GONE);
                collectionGrid.setVisibility(View.VISIBLE);
                layout = "grid";
                // Grid mode uses two columns, the same as the page-one setup in notifyLayout.
                GridLayoutManager gridlayoutManager = new GridLayoutManager(this, 2);
                recyclerView.setLayoutManager(gridlayoutManager);
                notifyAdapter();
                recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(gridlayoutManager) {
                    @Override
                    public void onLoadMore(int current_page) {
                        swipeRefreshLayout.setRefreshing(true);
                        collectionPresenter.getCollectionProducts(current_page, Long.valueOf(collectionId), sortingOrder);
                    }
                });
                break;

            case R.id.collection_grid:
                collectionFill.setVisibility(View.GONE);
                collectionList.setVisibility(View.VISIBLE);
                collectionGrid.setVisibility(View.GONE);

                layout = "list";
                recyclerView.setLayoutManager(mLayoutManager);
                notifyAdapter();
                recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
                    @Override
                    public void onLoadMore(int current_page) {
                        swipeRefreshLayout.setRefreshing(true);
                        collectionPresenter.getCollectionProducts(current_page, Long.valueOf(collectionId), sortingOrder);
                    }
                });
                break;

            case R.id.collection_list:
                collectionFill.setVisibility(View.VISIBLE);
                collectionList.setVisibility(View.GONE);
                collectionGrid.setVisibility(View.GONE);
                // Fill mode shares the vertical linear manager with list mode; only the adapter's
                // drawing differs.
                layout = "fill";


                recyclerView.setLayoutManager(mLayoutManager);
                notifyAdapter();
                recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
                    @Override
                    public void onLoadMore(int current_page) {
                        swipeRefreshLayout.setRefreshing(true);
                        collectionPresenter.getCollectionProducts(current_page, Long.valueOf(collectionId), sortingOrder);

                    }
                });

                break;

            case R.id.linear_sort_layout:
                showSortDialog();
                break;
        }

    }

    /**
     * Function to open whatsapp chat
     */
    private void sendWhatsAppMessage() {
        // The stored WHATSAPP number has its separators stripped before the address suffix is
        // added, and the app's conversation screen is started directly. Any exception from the
        // launch is treated as the app being absent and leads to a dialog offering its store page.
        try {
            String whatsAppNumber = preference.getString("WHATSAPP");
            Intent whatsAppIntent = new Intent(Intent.ACTION_MAIN);
            whatsAppIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
            whatsAppIntent.putExtra("whatsapp", PhoneNumberUtils.stripSeparators(whatsAppNumber) + "@s.whatsapp.net");
            startActivity(whatsAppIntent);
        } catch (Exception e) {
            Log.e("HomeActivity", "Whatsapp Not installed");
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Alert");
            builder.setMessage("Whatsapp app is not installed in your phone."
                    + "Would you like to install Whatsapp?");

            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.whatsapp"));
                    startActivity(marketIntent);
                }
            });

            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.show();

        }
    }

    /**
     * Choosing a label restarts paging: page returns to 1 and loading is set, so onSuccess builds
     * a new adapter and scrolling can request page 2 again. The new order is worked out before the
     * request, so the presenter receives the updated sortingOrder.
     */
    private void showSortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.sort_by);
        final String[] items = getResources().getStringArray(R.array.collection_sort);
        builder.setSingleChoiceItems(items, checkedSortItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sortString = items[which];
                page = 1;
                loading = true;
                checkedSortItem = which;
                initSortString();
                sortNameText.setText(sortString);
                swipeRefreshLayout.setRefreshing(true);
                Log.d("Collection Activity", "Sorting " + sortString);
                collectionPresenter.getCollectionProducts(page, Long.valueOf(collectionId), sortingOrder);
            }
        });

        builder.create().show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (collectionAdapter != null) {
            // Redraws rows on return so that heart states changed on other screens show up.
            collectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles every product page. readMore is cleared only for a non-empty page under 25 items: 24
     * items stop further loads, while 25, an empty list or null keep them on. Page 1 replaces the
     * adapter through notifyLayout; later pages are appended in the current layout and reopen the
     * loading gate.
     */
    @Override
    public void onSuccess(List<Product> data) {
        swipeRefreshLayout.setRefreshing(false);
        sortView.setVisibility(View.VISIBLE);
        //if collection product number less than 25
        if (data != null && !data.isEmpty() && data.size() < 25) {
            readMore = false;
        } else {
            readMore = true;
        }
        if (page == 1) {
            notifyLayout(data);
        } else {
            loading = true;
            collectionAdapter.addProducts(data, layout);
        }

    }

    private void notifyAdapter() {
        collectionAdapter.notifyLayout(layout);
    }

    /**
     * Builds the manager for the current mode, either a two-column grid or a vertical list,
     * attaches a scroll listener for later pages and creates a fresh adapter with the page-one
     * data. collectionAdapter is assigned only here, so appending pages, layout switches and the
     * wishlist callbacks all rely on page one having arrived.
     */
    private void notifyLayout(List<Product> data) {
        swipeRefreshLayout.setRefreshing(false);
        if (layout.equals("grid")) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(gridLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    swipeRefreshLayout.setRefreshing(true);
                    collectionPresenter.getCollectionProducts(current_page, Long.valueOf(collectionId), sortingOrder);

                }
            });
        }else {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    swipeRefreshLayout.setRefreshing(true);
                    collectionPresenter.getCollectionProducts(current_page, Long.valueOf(collectionId), sortingOrder);

                }
            });

        }

        collectionAdapter = new CollectionAdapter(this, data, layout, this, shortlistDBHandler);
        recyclerView.setAdapter(collectionAdapter);
    }

    @Override
    public void onFailure(String errorMessage) {
        // Stops the spinner and shows the presenter's message. loading is false only while a
        // later page is on its way: that page failed, so the next scroll asks for it again.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setRefreshing(false);
        if (!loading) {
            page--;
            loading = true;
        }
        Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onShortlistRemoved(String status, final Shortlist shortlist) {
        swipeRefreshLayout.setRefreshing(false);
        Toast toast = Toast.makeText(this, status, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        collectionAdapter.notifyDataSetChanged();

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Product mProduct = collectionAdapter.getItem(shortlist);
                firebaseEventLogger.logAddToWishlistEvent(mProduct, shortlist);
                facebookEventLogger.logAddToWishlistEvent(mProduct, shortlist);
            }
        });
    }

    @Override
    public void onShortlistCreated(final Shortlist shortList) {

        swipeRefreshLayout.setRefreshing(false);
        collectionAdapter.notifyDataSetChanged();

        //logging the product id,variant id to firebase and facebook
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                if (collectionAdapter != null) {
                    Product mProduct = collectionAdapter.getItem(shortList);
                    for (Variant variant : mProduct.getVariants()) {
                        if (mProduct.getId().equals(shortList.getProductId()) &&
                                String.valueOf(variant.getId()).equals(shortList.getVariantId())) {
                            firebaseEventLogger.logAddToWishlistEvent(mProduct, shortList);
                            facebookEventLogger.logAddToWishlistEvent(mProduct, shortList);
                            return;
                        }
                    }
                }
            }
        });

    }

    @Override
    public void remove(Shortlist shortlist) {
        // Removal and creation both show the spinner until onShortlistRemoved, onShortlistCreated
        // or onFailure stops it.
        swipeRefreshLayout.setRefreshing(true);
        collectionPresenter.removeShortlist(shortlist);
    }

    @Override
    public void displayVariantDialog(Product product) {
        for (Variant mVariant : product.getVariants()) {
            mVariant.setImageUrl(product.getFirstImageUrl());
            //check shortlist db if this variant already exist then display as full-hearted
            if (shortlistDBHandler.checkShortlistExist(mVariant.getId())) {
                mVariant.setAvailableInShortlist(true);
            }
        }
        String productString = new Gson().toJson(product);
        DisplayVariantDialog dialogFragment = new DisplayVariantDialog();
        Bundle bundle = new Bundle();
        bundle.putString("PRODUCT", productString);
        dialogFragment.setArguments(bundle);
        dialogFragment.setMethod("shortlist");
        FragmentManager mManager = getSupportFragmentManager();
        if (mManager != null) {
            dialogFragment.show(mManager, "Variant Selection");
        }
    }

    @Override
    public void create(Shortlist shortlist) {
        swipeRefreshLayout.setRefreshing(true);
        collectionPresenter.createShortlist(shortlist);
    }

    @Override
    public void naviagateToProductDetailView(Product product) {
        //logging product details to firebase and facebook
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                firebaseEventLogger.logProductViewEvent(product);
                facebookEventLogger.logProductViewEvent(product);

            }
        });
        Intent productDetailsIntent = new Intent(CollectionActivity.this, ProductDetailsActivity.class);
        productDetailsIntent.putExtra("JUMKEYPRODUCT", new Gson().toJson(product));
        startActivity(productDetailsIntent);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        //Force Crash to capture
        Log.d("Force Crash", "Crashlytics", e);
        Crashlytics.logException(e);
        JumkeyApplication.uncaughtException(t, e);
    }

    @Override
    public void onVariantSelect(Product product) {
        // Default Variant
        Variant mVariant = product.getDefaultVariant();
        Customer mCustomer = new JumkeyPreference(this).getCustomer();

        Shortlist shortlist = new Shortlist();
        shortlist.setCustomerId(String.valueOf(mCustomer.getId()));
        shortlist.setLiked(true);
        shortlist.setImageSrc(product.getFirstImageUrl());
        shortlist.setSku(mVariant.getSku());
        shortlist.setProductHandle(product.getHandle());
        shortlist.setProductId(String.valueOf(product.getId()));
        shortlist.setVariantId(String.valueOf(mVariant.getId()));

        create(shortlist);
    }

    @Override
    public void navigateToShortlist() {
        Intent shortlistIntent = new Intent(this,
                HomeActivity.class);
        shortlistIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        shortlistIntent.putExtra("NAVIAGATE", "shortlist");
        startActivity(shortlistIntent);
        finish();
    }

    // Update chat badge
    @Override
    public void setCount(int count) {
        if (chatIcon != null) {
            setChatBadgeCount(chatIcon, String.valueOf(count));
        }
    }

    /**
     * Same reuse-and-mutate steps as setBadgeCount, applied to the chat badge layer.
     */
    private void setChatBadgeCount(LayerDrawable icon, String count) {
        if (icon == null) {
            return;
        }
        BadgeDrawable badge;

        //Reuse drawable if possible
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_chat_badge);
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(this);
        }

        badge.setCount(count);
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_chat_badge, badge);
    }

    @Override
    public void onBackPressed() {

        if (deeplinkFlag == null || deeplinkFlag.equals("2")) {
            super.onBackPressed();
        } else {
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the presenter's pending work whenever the screen stops being visible.
        collectionPresenter.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            //Unregister the receiver for local broadcast
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
            receiver = null;
        }
    }


    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Requests the next page when a downward scroll reaches the end of the list. It reads the
     * activity's loading and readMore fields as gates and its page field as the counter, so every
     * instance works on the same paging state.
     */
    public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
        public abstract void onLoadMore(int current_page);

        RecyclerView.LayoutManager mLayoutManager;
        int visibleItemCount;

        EndlessRecyclerOnScrollListener(GridLayoutManager layoutManager) {
            this.mLayoutManager = layoutManager;
        }

        EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
            this.mLayoutManager = layoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            int firstVisibleItem = 0;

            // GridLayoutManager is a LinearLayoutManager, so for a grid both checks pass and give
            // the same position.
            if (mLayoutManager instanceof GridLayoutManager) {
                firstVisibleItem = ((GridLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
            }

            if (mLayoutManager instanceof LinearLayoutManager) {
                firstVisibleItem = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
            }

            if (dy > 0) //check for scroll down
            {

                visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                if (loading) {
                    // Loads when the last item is on screen: with 20 items, the first visible at
                    // 16 and 4 on screen, 4 + 16 reaches 20 and page 2 is requested. loading is
                    // cleared before the call, so later scroll events wait for onSuccess.
                    if (visibleItemCount + firstVisibleItem >= totalItemCount) {
                        if (readMore) {
                            loading = false;
                            page++;
                            onLoadMore(page);
                        }
                    }
                }
            }
        }
    }
}
