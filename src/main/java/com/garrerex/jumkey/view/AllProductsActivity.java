/*
 * Fills one of two two-column grids page by page from the Shopify Buy client, choosing products or
 * collections by the launch intent's extra. Scrolling to the end of a grid makes its
 * EndlessRecyclerOnScrollListener ask for the next page, and the activity-wide loading flag gates
 * those requests. Fetch callbacks append results to the same list object the adapter holds and
 * then notify it. Product pages pass through two requests: the store page, filtered to available
 * items and converted to the app's Product, then a variant price lookup. Wishlist taps go through
 * create or remove to AllProductPresenter, and onSuccess, onShortlist and onFailure stop the
 * SwipeRefreshLayout spinner that serves as the busy indicator.
 */
package com.garrerex.jumkey.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.model.Customer;
import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.garrerex.jumkey.data.model.Shortlist;
import com.garrerex.jumkey.data.model.shopify.Product;
import com.garrerex.jumkey.data.model.shopify.Variant;
import com.garrerex.jumkey.data.network.ProductDataProvider;
import com.garrerex.jumkey.interfaces.AllProductView;
import com.garrerex.jumkey.interfaces.CollectionAdapterView;
import com.garrerex.jumkey.interfaces.ProductViewInterface;
import com.garrerex.jumkey.presenter.AllProductPresenter;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.FacebookEventLogger;
import com.garrerex.jumkey.util.FirebaseEventLogger;
import com.garrerex.jumkey.util.ImageUtility;
import com.garrerex.jumkey.util.ProductObjectConverter;
import com.garrerex.jumkey.util.ProductUtil;
import com.garrerex.jumkey.util.ShortlistDBHandler;
import com.garrerex.jumkey.view.fragment.DisplayVariantDialog;
import com.shopify.buy.dataprovider.BuyClientError;
import com.shopify.buy.model.Collection;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows either all products or all collections in a paged grid,
 * depending on the extra the activity was started with.
 */
public class AllProductsActivity extends AppCompatActivity implements AllProductView,
        Thread.UncaughtExceptionHandler, CollectionAdapterView, DisplayVariantDialog.OnVariantSelect, ProductViewInterface {
    private static final String TAG = "AllProductactivity";
    /**
     * Shared by both scroll listeners as a gate: it starts true, a listener sets it false when it
     * asks for the next page, and a fetch callback sets it back to true. This allows only one page
     * request at a time. A failed fetch sets it back too, and winds its listener's page back so
     * that the next scroll asks for the failed page again.
     */
    private boolean loading = true;
    /**
     * Kept as fields so the fetch failure callbacks can reach each listener's currentPage.
     */
    private EndlessRecyclerOnScrollListener productsScrollListener;
    private EndlessRecyclerOnScrollListener collectionsScrollListener;
    private FirebaseEventLogger firebaseEventLogger;
    private FacebookEventLogger facebookEventLogger;
    private ProductsAdapter productsAdapter;
    private CollectionAdapter collectionAdapter;
    /**
     * At most one of the two lists is created in onCreate, the one matching the launch extra; with
     * neither extra no fetch starts and both stay null.
     */
    private List<Collection> collectionList;
    private List<Product> productList;
    /**
     * Local shortlist store, read to flag variants already wishlisted and to decide whether an
     * icon tap adds or removes an entry.
     */
    private ShortlistDBHandler dbHandler;
    private ProductDataProvider productDataProvider;
    @BindView(R.id.collections_recyclerview)
    RecyclerView collectionRecyclerView;
    @BindView(R.id.products_recyclerview)
    RecyclerView productsRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    private AllProductPresenter allProductPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_products);
        // Binding has to come first, since the @BindView fields are used in the lines that follow.
        ButterKnife.bind(this);
        // Makes this activity the default handler for uncaught exceptions on threads that have no
        // handler of their own, replacing any default set earlier.
        Thread.setDefaultUncaughtExceptionHandler(this);
        firebaseEventLogger = new FirebaseEventLogger(this);
        facebookEventLogger = new FacebookEventLogger(this);

        // Pull-to-refresh reloads nothing; the gesture only stops the spinner, which is otherwise
        // driven by page and wishlist requests.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // Each grid gets its own two-column GridLayoutManager, since a layout manager can be
        // attached to one RecyclerView at a time, and each scroll listener reads positions from
        // its own.
        GridLayoutManager llm = new GridLayoutManager(this, 2);
        productsRecyclerView.setLayoutManager(llm);
        GridLayoutManager cllm = new GridLayoutManager(this, 2);
        collectionRecyclerView.setLayoutManager(cllm);
        dbHandler = ShortlistDBHandler.getInstance(this);
        productDataProvider = new ProductDataProvider();
        allProductPresenter = new AllProductPresenter(this);


        // The list is created before the adapters below, so each adapter holds the very object the
        // callbacks later append to; a list assigned afterwards would not reach the adapter.
        if (getIntent().hasExtra("ALLPRODUCT")) {
            toolbar.setTitle("PRODUCTS");
            productList = new ArrayList<>();
            productsRecyclerView.setVisibility(View.VISIBLE);
            // Requests page 1 directly; the scroll listener's currentPage starts at 1 to match, so
            // its first load asks for page 2.
            fetchProducts(1);

        } else if (getIntent().hasExtra("ALLCOLLECTION")) {
            toolbar.setTitle("COLLECTIONS");
            collectionList = new ArrayList<>();
            collectionRecyclerView.setVisibility(View.VISIBLE);
            fetchCollections(1);
        }

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_back_button);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
        // Both adapters are built whichever grid is shown, and the activity is passed twice, as
        // the wishlist handler and as the product click handler.
        productsAdapter = new ProductsAdapter(this, productList, this, this);
        productsRecyclerView.setAdapter(productsAdapter);
        collectionAdapter = new CollectionAdapter(this, collectionList);
        collectionRecyclerView.setAdapter(collectionAdapter);

        productsRecyclerView.addOnScrollListener(productsScrollListener = new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore(int current_page) {
                // For products the spinner stays on through the price lookup and is stopped in
                // getCollectionProductPrices.
                swipeRefreshLayout.setRefreshing(true);
                fetchProducts(current_page);
            }
        });
        collectionRecyclerView.addOnScrollListener(collectionsScrollListener = new EndlessRecyclerOnScrollListener(cllm) {
            @Override
            public void onLoadMore(int current_page) {
                swipeRefreshLayout.setRefreshing(true);
                fetchCollections(current_page);
            }
        });

    }


    /**
     * Retrieves collections from the shopify-api
     * and adds it to our collections recyclerView
     *
     * @param page the current page where the user has scrolled to
     */
    private void fetchCollections(int page) {
        JumkeyApplication.getBuyClient().getCollections(page, new com.shopify.buy.dataprovider.Callback<List<Collection>>() {
            @Override
            public void success(List<Collection> collections) {
                swipeRefreshLayout.setRefreshing(false);
                // Reopens the gate before the list changes, so the next scroll to the end can
                // request another page.
                loading = true;

                // A null or empty page adds nothing, yet the gate is open and currentPage was
                // already advanced, so the next scroll to the end asks for the page after it.
                if ((collections != null) && (!collections.isEmpty())) {
                    collectionList.addAll(collections);
                }
                collectionAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(BuyClientError error) {
                swipeRefreshLayout.setRefreshing(false);
                Log.d(TAG, " Failed to fetch collectionList");
                // The next scroll asks for the failed page again.
                collectionsScrollListener.currentPage = page - 1;
                loading = true;
            }
        });
    }


    /**
     * Retrieves products from the shopify-api
     * and adds it to our products recyclerView
     *
     * @param page the current page where the user has scrolled to
     */
    private void fetchProducts(int page) {
        JumkeyApplication.getBuyClient().getProducts(page, new com.shopify.buy.dataprovider.Callback<List<com.shopify.buy.model.Product>>() {
            @Override
            public void success(List<com.shopify.buy.model.Product> products) {
                // The gate reopens as soon as the store page arrives, before the price lookup for
                // that page finishes.
                loading = true;
                List<Product> availableProducts = new ArrayList<>();
                if (products != null && !products.isEmpty()) {
                    for (com.shopify.buy.model.Product product : products) {
                        // Unavailable products are dropped before conversion, so a page of 20 with
                        // 3 unavailable adds at most 17 rows.
                        if (product.isAvailable()) {
                            Product jumkeyProduct = ProductObjectConverter.convert(product);
                            availableProducts.add(jumkeyProduct);
                        }
                    }
                }
                // The spinner is left on here; getCollectionProductPrices stops it once its
                // request settles.
                getCollectionProductPrices(availableProducts);
            }

            @Override
            public void failure(BuyClientError error) {
                swipeRefreshLayout.setRefreshing(false);
                Log.d(TAG, " Failed to fetch productList");
                // The next scroll asks for the failed page again.
                productsScrollListener.currentPage = page - 1;
                loading = true;
            }
        });
    }

    /**
     * Retrieves the sale prices of the products' variants, applies them
     * and adds the products to our products recyclerView
     *
     * @param products the products to find salePrice variants
     */
    private void getCollectionProductPrices(final List<Product> products) {
        String variantIds = ProductUtil.getVariantIds(products);
        // When getVariantIds returns null, no price request is sent and this page's products are
        // not added; the adapter is refreshed with the list as it was.
        if (variantIds == null) {
            swipeRefreshLayout.setRefreshing(false);
            productsAdapter.notifyDataSetChanged();
        } else
            productDataProvider.getVariantPrices(variantIds, new DownloadableCallback<List<Variant>>() {
                @Override
                public void success(List<Variant> result) {
                    swipeRefreshLayout.setRefreshing(false);
                    // The page and the returned variants go to ProductUtil.applyVariantSalePrices,
                    // and its result is appended at the end, so rows from earlier pages keep their
                    // positions.
                    List<Product> collectionProducts = ProductUtil.applyVariantSalePrices(products, result);
                    productList.addAll(collectionProducts);
                    productsAdapter.notifyDataSetChanged();
                }

                @Override
                public void failure(String error) {
                    // On failure only the spinner stops; this page's products are not added and
                    // the scroll listener keeps its advanced page.
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
    }

    /**
     * Displays in UI the error message as a
     * toast on failure.
     *
     * @param error the error message to display
     */
    @Override
    public void onFailure(String error) {
        swipeRefreshLayout.setRefreshing(false);
        Toast toast = Toast.makeText(this, error, Toast.LENGTH_SHORT);
        // Centers the toast on screen rather than at its default position near the bottom.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }

    /**
     * Handles the success of {@link AllProductPresenter#createWishlist(Shortlist) }
     *
     * @param shortlist the shortlist-item that was created
     * @param message   the message to display
     */
    @Override
    public void onSuccess(final Shortlist shortlist, String message) {
        swipeRefreshLayout.setRefreshing(false);
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

        // Analytics logging runs on AsyncTask's background executor so the UI thread is not held;
        // getItem returns null when no loaded product matches both ids.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Product product = productsAdapter.getItem(shortlist);
                firebaseEventLogger.logAddToWishlistEvent(product, shortlist);
                facebookEventLogger.logAddToWishlistEvent(product, shortlist);
            }
        });
    }

    /**
     * Handles successful shortlist event
     *
     * @param shortlist the shortlisted item
     */
    @Override
    public void onShortlist(final Shortlist shortlist) {
        swipeRefreshLayout.setRefreshing(false);
        // Unlike onSuccess, no toast is shown; the grid is refreshed and the same wishlist events
        // are logged in the background.
        productsAdapter.notifyDataSetChanged();
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Product product = productsAdapter.getItem(shortlist);
                firebaseEventLogger.logAddToWishlistEvent(product, shortlist);
                facebookEventLogger.logAddToWishlistEvent(product, shortlist);
            }
        });
    }

    /**
     * Tracks errors in the application using Crashlytics.
     *
     * @param t the thread to track the occurred crash in
     * @param e the throwable holding the errors that caused
     *          the crash
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Records the throwable in logcat and as a Crashlytics report before the hand-off below.
        Log.d("Force Crash", "Crashlytics", e);
        Crashlytics.logException(e);
        // Then hands the crash on to the platform's handler, which ends the process.
        JumkeyApplication.uncaughtException(t, e);
    }

    /*
    * Removes a shortlist-item from the wishlist.
    * */
    @Override
    public void remove(Shortlist shortlist) {
        // Turns the spinner on as the busy sign for the presenter request; the callbacks above
        // turn it off.
        swipeRefreshLayout.setRefreshing(true);
        allProductPresenter.removeWishlist(shortlist);
    }

    /**
     * Displays a DisplayVariantDialog
     *
     * @param product to add to shortlist
     */
    @Override
    public void displayVariantDialog(Product product) {
        // Every variant gets the product's first image URL, and variants already in the local
        // shortlist are flagged, before the product is serialized, so the dialog receives those
        // values in its JSON.
        List<Variant> productVariants = product.getVariants();
        for (Variant productVariant : productVariants) {
            productVariant.setImageUrl(product.getFirstImageUrl());
            if (dbHandler.checkShortlistExist(productVariant.getId())) {
                productVariant.setAvailableInShortlist(true);
            }
        }
        // The product reaches the dialog as a Gson JSON string under PRODUCT, not as an object
        // reference.
        String productObject = new Gson().toJson(product);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        DisplayVariantDialog displayVariantDialog = new DisplayVariantDialog();
        Bundle args = new Bundle();
        args.putString("PRODUCT", productObject);
        displayVariantDialog.setArguments(args);
        displayVariantDialog.setMethod("shortlist");
        if (fragmentManager != null)
            displayVariantDialog.show(fragmentManager, "Variant Selection");
    }

    /**
     * Requests creation of the given shortlist-item
     *
     * @param shortlist the new shortlist object to create
     */
    @Override
    public void create(Shortlist shortlist) {
        swipeRefreshLayout.setRefreshing(true);
        allProductPresenter.createWishlist(shortlist);
    }

    /**
     * Shortlists the default variant of the product chosen
     * in the DisplayVariantDialog
     *
     * @param product holds the product to add to shortlist
     */
    @Override
    public void onVariantSelect(Product product) {
        // Builds a new liked shortlist entry from the product's default variant and the stored
        // customer, turning numeric ids into strings, then sends it through create. Unlike the
        // icon tap, this path never removes an entry.
        Variant productVariant = product.getDefaultVariant();
        JumkeyPreference jumkeyPreference = new JumkeyPreference(this);
        Customer customer = jumkeyPreference.getCustomer();
        Shortlist shortlist = new Shortlist();
        shortlist.setCustomerId(String.valueOf(customer.getId()));
        shortlist.setLiked(true);
        shortlist.setImageSrc(product.getFirstImageUrl());
        shortlist.setSku(productVariant.getSku());
        shortlist.setProductHandle(product.getHandle());
        shortlist.setProductId(String.valueOf(product.getId()));
        shortlist.setVariantId(String.valueOf(productVariant.getId()));

        create(shortlist);
    }

    /**
     * Sends product information to ProductDetailsActivity
     *
     * @param product to display details
     */
    @Override
    public void onProductClick(final Product product) {
        // Events are logged in the background while the details screen starts at once; the product
        // is passed as JSON under JUMKEYPRODUCT.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                firebaseEventLogger.logProductViewEvent(product);
                facebookEventLogger.logProductViewEvent(product);
            }
        });
        Intent intent = new Intent(this, ProductDetailsActivity.class);
        String productObject = new Gson().toJson(product);
        intent.putExtra("JUMKEYPRODUCT", productObject);
        startActivity(intent);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, including when another activity such as ProductDetailsActivity
        // covers this one, so the presenter's cancel is reached then too.
        allProductPresenter.cancel();
    }

    /**
     * Calls onLoadMore with the next page number when a downward scroll brings the end of the grid
     * into view. It is an inner class so it can read and clear the activity's shared loading flag.
     */
    abstract public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Public so the activity's failure callbacks can wind it back; starts at 1 because
         * onCreate fetches page 1 itself.
         */
        public int currentPage = 1;
        int visibleItemCount;
        RecyclerView.LayoutManager mLayoutManager;

        EndlessRecyclerOnScrollListener(GridLayoutManager layoutManager) {
            this.mLayoutManager = layoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int firstVisibleItem = 0;
            // firstVisibleItem stays 0 unless the manager is a GridLayoutManager, which is the
            // type the constructor takes.
            if (mLayoutManager instanceof GridLayoutManager) {
                firstVisibleItem = ((GridLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
            }

            // Upward scrolls and calls with dy of 0, as RecyclerView makes after a layout pass,
            // never load.
            if (dy > 0) //check for scroll down
            {
                // getChildCount counts the item views currently attached, partly visible ones
                // included.
                visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();

                if (loading) {
                    // The end is in view when attached children plus the first visible position
                    // reach the item count: with 20 items, first visible 14 and 6 children, 6 + 14
                    // = 20, so page currentPage + 1 is requested. Clearing loading before
                    // onLoadMore keeps further scroll events from asking for the same page again.
                    if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                        loading = false;
                        currentPage++;
                        onLoadMore(currentPage);
                    }
                }
            }
        }

        public abstract void onLoadMore(int current_page);
    }


    /**
     * Binds the activity's product list into grid items and routes taps: the card goes to
     * ProductViewInterface, the wishlist icon to CollectionAdapterView.
     */
    class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ViewHolder> {
        private List<Product> products;
        private Context context;
        /**
         * In onCreate both interfaces are the same activity, but the adapter keeps them as
         * separate roles.
         */
        public CollectionAdapterView adapterView;
        private ProductViewInterface viewInterface;

        ProductsAdapter(Context cntxt, List<Product> products, CollectionAdapterView collectionAdapterView, ProductViewInterface productViewInterface) {
            this.products = products;
            context = cntxt;
            adapterView = collectionAdapterView;
            viewInterface = productViewInterface;
        }

        /**
         * Linear scan for the product whose id equals the shortlist's product id and which owns a
         * variant with the shortlist's variant id. Returns null when the list is null or empty or
         * nothing matches. Both checks use equals, so the ids must be of matching types to compare
         * equal.
         */
        public Product getItem(Shortlist shortlist) {
            if (products != null && !products.isEmpty()) {
                for (Product product : products) {
                    List<Variant> variants = product.getVariants();
                    for (Variant variant : variants) {
                        if (product.getId().equals(shortlist.getProductId()) && variant.getId().equals(shortlist.getVariantId())) {
                            return product;
                        }
                    }
                }
            }
            return null;
        }


        @Override
        public ProductsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflates without attaching to the parent, since RecyclerView attaches each item view
            // itself.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_collection_product_grid, parent, false);
            return new ProductsAdapter.ViewHolder(v);
        }


        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            Product product = products.get(position);
            if (product != null) {
                String imageUrl = product.getFirstImageUrl();
                if ((imageUrl != null) && (!TextUtils.isEmpty(imageUrl))) {
                    // Requests an image sized to the item's layout height, passing 0 as the width
                    // argument.
                    String sizedImageUrl = ImageUtility.getSizedImageUrl(imageUrl, 0, holder.productImage.getLayoutParams().height);
                    Picasso.with(context).load(sizedImageUrl).into(holder.productImage);
                }
                // Expects at least one variant per product, as get(0) throws on an empty variant
                // list; the first variant's price is the one shown.
                String productPrice = product.getVariants().get(0).getPrice();
                if ((productPrice != null) && (!TextUtils.isEmpty(productPrice))) {
                    holder.productPrice.setText(productPrice);
                }
                String productType = product.getProductType();
                if ((productType != null) && (!TextUtils.isEmpty(productType))) {
                    holder.productType.setText(productType);
                }
            }
        }

        /**
         * Returns the size of the all products list
         */
        @Override
        public int getItemCount() {
            return products.size();
        }

        /**
         * Represents the ViewHolder of the adapter
         * with the following views to bind to
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.collectionImageView)
            ImageView productImage;
            @BindView(R.id.price)
            TextView productPrice;
            @BindView(R.id.product_title)
            TextView productType;
            @BindView(R.id.shortlist_icon)
            ImageView wishlistIcon;
            @BindView(R.id.list_collection)
            CardView productView;


            /**
             * Binds the item views and sets up the product
             * and wishlist click handlers
             *
             * @param view the inflated item view
             */
            public ViewHolder(View view) {
                super(view);
                // Views have to be bound before the listeners below are attached to them.
                ButterKnife.bind(this, view);

                productView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the position at click time rather than at bind time, so recycled
                        // rows resolve to their current item. During a pending layout the position
                        // is -1 and the tap does nothing.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Product product = products.get(position);
                        if (product != null) {
                            viewInterface.onProductClick(product);
                        }
                    }
                });

                wishlistIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        final Product product = products.get(position);
                        // The customer is read from preferences on each tap, so a sign-in made
                        // elsewhere takes effect without rebinding the row.
                        JumkeyPreference jumkeyPreference = new JumkeyPreference(context);
                        final Customer customer = jumkeyPreference.getCustomer();
                        // The trailing else belongs to this customer check, not to the variant
                        // check, so with no stored customer a sign-in prompt is shown. Products
                        // for which hasDefaultVariant is false go to the variant dialog; the
                        // others toggle their first variant directly.
                        if (customer != null)
                            if (!product.hasDefaultVariant()) {
                                adapterView.displayVariantDialog(product);
                            } else {
                                Variant productVariant = product.getVariants().get(0);
                                // The local shortlist decides the toggle: a stored entry for this
                                // variant is sent for removal with liked set to false, and no
                                // entry means a new liked one is created.
                                Shortlist shortlist = dbHandler.getShortlist(productVariant.getId());
                                Variant variant = product.getVariants().get(0);
                                String imageUrl = product.getFirstImageUrl();

                                if (shortlist != null) {
                                    shortlist.setCustomerId(String.valueOf(customer.getId()));
                                    shortlist.setLiked(false);
                                    adapterView.remove(shortlist);
                                } else {
                                    shortlist = new Shortlist();
                                    shortlist.setCustomerId(String.valueOf(customer.getId()));
                                    shortlist.setLiked(true);
                                    shortlist.setImageSrc(imageUrl);
                                    shortlist.setProductHandle(product.getHandle());
                                    shortlist.setSku(variant.getSku());
                                    shortlist.setProductId(product.getId());
                                    shortlist.setVariantId(variant.getId());
                                    adapterView.create(shortlist);
                                }
                            }
                        else {
                            // Each button starts its activity from the adapter's context, which is
                            // this activity.
                            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                            builder.setMessage("Please SignIn or SignUp to addMore wishlists");

                            builder.setPositiveButton("Sign In", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent signInIntent = new Intent(context, LoginActivity.class);
                                    context.startActivity(signInIntent);
                                }
                            });

                            builder.setNegativeButton("Sign Up", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent signUpIntent = new Intent(context, SignUpActivity.class);
                                    context.startActivity(signUpIntent);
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
                    }
                });
            }
        }

    }

    /**
     * Reuses the product grid item layout for collections: the title is shown in the view bound as
     * productPrice, and the product-type and cart/wishlist views are hidden.
     */
    class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.ViewHolder> {

        private List<Collection> collections;
        private Context context;

        CollectionAdapter(Context context, List<Collection> collections) {
            this.collections = collections;
            this.context = context;
        }


        @Override
        public CollectionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_collection_product_grid, parent, false);
            return new CollectionAdapter.ViewHolder(v);
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Collection collection = collections.get(position);
            if (collection != null) {
                String imageUrl = collection.getImageUrl();
                if ((imageUrl != null) && (!TextUtils.isEmpty(imageUrl))) {
                    String sizedImageUrl = ImageUtility.getSizedImageUrl(imageUrl, 0, holder.productImage.getLayoutParams().height);
                    Picasso.with(context).load(sizedImageUrl).into(holder.productImage);
                }
                String title = collection.getTitle();
                if ((title != null) && (!TextUtils.isEmpty(title))) {
                    holder.productPrice.setText(title);
                }
            }
        }

        /**
         * Returns the size of the collection list
         */
        @Override
        public int getItemCount() {
            return collections.size();
        }

        /**
         * Represents the ViewHolder of the adapter
         * with the following views to bind to
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.collectionImageView)
            ImageView productImage;
            @BindView(R.id.price)
            TextView productPrice;
            @BindView(R.id.product_title)
            TextView productType;
            @BindView(R.id.list_collection)
            CardView collectionView;
            @BindView(R.id.cart_wishlist_view)
            RelativeLayout cartWishlistView;

            /**
             * Binds the item views, hides the views not used for
             * collections and sets up the collection click handler
             *
             * @param view the inflated item view
             */
            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                // Hidden once per holder in its constructor, so recycled holders stay hidden
                // without any work in onBindViewHolder.
                productType.setVisibility(View.GONE);
                cartWishlistView.setVisibility(View.GONE);

                collectionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Collection collection = collections.get(position);
                        if (collection != null) {
                            Long collectionId = collection.getCollectionId();
                            // Ids of 0 or below open nothing; a positive id is passed as a string
                            // under COLLECTION, with the title under NAME, to CollectionActivity.
                            if (collectionId > 0) {
                                Intent intent = new Intent(context, CollectionActivity.class);
                                intent.putExtra("COLLECTION", String.valueOf(collectionId));
                                intent.putExtra("NAME", collection.getTitle());
                                context.startActivity(intent);
                            }
                        }
                    }
                });
            }
        }
    }
}
