/*
 * Shows one product's detail screen, taking either a Gson-serialized product or a product id from
 * the fragment arguments and loading whatever is missing through a presenter. The product, the
 * selected variant and its shortlist and cart flags are pushed into the custom root view. Cart
 * membership comes from a local Room database and shortlist membership from a data provider. These
 * lookups run on background threads, and view updates are posted back to the UI thread. The
 * selected variant is shared state that the variant picker, the fetch callbacks and the shortlist
 * callbacks all replace. Add-to-cart, shortlist and notify act on whichever variant it holds at
 * that moment. Menu badges show a static cart count and a broadcast-driven unread chat count, and
 * the host activity receives failure messages through its listener.
 */
package com.garrerex.jumkey.view.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.FacebookSdk;
import com.freshchat.consumer.sdk.Freshchat;
import com.google.gson.Gson;
import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.apicall.FreshChatUnreadCallback;
import com.garrerex.jumkey.data.model.CartDatabase;
import com.garrerex.jumkey.data.model.CartProductTemp;
import com.garrerex.jumkey.data.model.Customer;
import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.garrerex.jumkey.data.model.MetaField;
import com.garrerex.jumkey.data.model.Shortlist;
import com.garrerex.jumkey.data.model.shopify.Product;
import com.garrerex.jumkey.data.model.shopify.Variant;
import com.garrerex.jumkey.data.network.CartDataProvider;
import com.garrerex.jumkey.data.network.ProductDataProvider;
import com.garrerex.jumkey.data.network.ShortlistDataProvider;
import com.garrerex.jumkey.data.services.FreshChatCountReceiver;
import com.garrerex.jumkey.interfaces.ProductDetailView;
import com.garrerex.jumkey.presenter.ProductDetailPresenter;
import com.garrerex.jumkey.util.BadgeDrawable;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.FacebookEventLogger;
import com.garrerex.jumkey.util.FirebaseEventLogger;
import com.garrerex.jumkey.util.NetworkUtil;
import com.garrerex.jumkey.util.ShortlistDBHandler;
import com.garrerex.jumkey.view.CartActivity;
import com.garrerex.jumkey.view.LoginActivity;
import com.garrerex.jumkey.view.SearchActivity;
import com.garrerex.jumkey.view.SignUpActivity;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click handler, as the presenter's view callback and as the unread-chat-count
 * callback, so all of those results land on the same fields.
 */
public class ProductDetailsFragment extends Fragment implements View.OnClickListener, ProductDetailView, FreshChatUnreadCallback {

    /**
     * Argument key for the product id. When no serialized product is given, fetchProduct parses
     * this value with Long.valueOf, so it must be a decimal string.
     */
    public static final String EXTRA_SHOP_PRODUCT_ID = "PRODUCTID";
    /**
     * Request code given to the variant dialog; onActivityResult acts only on this code together
     * with RESULT_OK.
     */
    public static final int SHORTLIST_DIALOG_FRAGMENT = 3;

    /**
     * Key for an optional id. When it is set, the cart menu is hidden, "ADD TO CART" finishes the
     * activity instead of adding, and the id is passed through to every setVariant call.
     */
    private static final String EXTRA_ID = "ID";
    /**
     * Key for a whole product serialized with Gson. When present, its first variant becomes the
     * selection and no network fetch is made.
     */
    private static final String EXTRA_SHOP_PRODUCT = "JUMKEYPRODUCT";

    /**
     * Set in onViewCreated; showProductIfReady renders nothing until both this and product are
     * set.
     */
    private boolean viewCreated = false;

    private String productId;
    private Product product;
    /**
     * The currently selected variant. It is replaced by argument parsing, onSuccess and the
     * variant picker (the meta-field callback sets it only while it is null), and read by the
     * cart, shortlist and notify actions.
     */
    private Variant variant;
    private String id;
    /**
     * Layered menu icons whose badge layer is swapped when counts change. They are null until
     * onCreateOptionsMenu runs, which setBadgeCount and setCount both tolerate.
     */
    private LayerDrawable cartIcon;
    private LayerDrawable chatIcon;
    private MenuItem cartMenu;
    private ProductDetailsFragmentView rootView;
    private FacebookEventLogger facebookEventLogger;
    private FirebaseEventLogger firebaseEventLogger;
    private ProductDetailPresenter detailPresenter;
    private ProductDataProvider productDataProvider;
    private ProductDetailsListener productDetailsListener;
    /**
     * Created and registered only when a customer is signed in, so it stays null for guests;
     * onDestroy unregisters and clears it.
     */
    private FreshChatCountReceiver receiver;
    private ShortlistDataProvider shortlistDataProvider;

    private CartDataProvider cartDataProvider;
    private JumkeyPreference preference;
    private NetworkUtil networkUtil;
    /**
     * Each showProgressDialog(true) creates a new dialog and overwrites this reference, so
     * showProgressDialog(false) can only dismiss the latest one.
     */
    private ProgressDialog dialog;

    @BindView(R.id.share_icon)
    ImageView shareIcon;

    @BindView(R.id.add_cart_btn)
    TextView addToCartBtn;

    @BindView(R.id.option1Text)
    TextView option1Text;

    @BindView(R.id.shortlist_textview)
    TextView shortlistFab;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Cached meta fields; showProductIfReady requests them only while this is still null.
     */
    public List<MetaField> metaFields;
    /**
     * Option values from the last variant pick. It stays null until the user picks, which is how
     * add-to-cart tells that a product without a default variant still needs a choice.
     */
    public HashMap<String, String> opValues;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * Room database named "cart", built only while attached to an activity. It is queried only
     * from background threads, because Room rejects main-thread queries by default.
     */
    private CartDatabase cartDatabase;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout root must be a ProductDetailsFragmentView, or this cast throws.
        rootView = (ProductDetailsFragmentView) inflater.inflate(R.layout.product_details_fragment_view, container, false);

        firebaseEventLogger = new FirebaseEventLogger(getActivity());
        facebookEventLogger = new FacebookEventLogger(getActivity());
        // Binding has to come before swipeRefreshLayout is used below and before onViewCreated
        // touches the other bound views.
        ButterKnife.bind(this, rootView);
        if (getActivity() != null) {
            cartDatabase = Room.databaseBuilder(getActivity(), CartDatabase.class, "cart").build();
        }
        // The pull gesture only stops the spinner; nothing is reloaded.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        preference = new JumkeyPreference(getActivity());
        // Unread-chat broadcasts are listened for only when a customer is signed in. The receiver
        // is given this fragment as its unread-count callback.
        if (preference.getCustomer() != null) {
            receiver = new FreshChatCountReceiver(this);
            final IntentFilter filter = new IntentFilter("com.freshchat.consumer.sdk.MessageCountChanged");
            // Registers on the application context's manager, the same instance onDestroy uses to
            // unregister.
            LocalBroadcastManager.getInstance(FacebookSdk.getApplicationContext()).registerReceiver(receiver, filter);
        }
        return rootView;
    }

    private int flag = 0;

    @Override
    public void onResume() {
        super.onResume();
        // Invalidating makes onCreateOptionsMenu run again, which refreshes badge counts and cart
        // visibility.
        if (getActivity() != null)
            getActivity().invalidateOptionsMenu();

        if (product != null) {
            // Runs off the UI thread because the Room DAO query may not run on the main thread;
            // results are posted back with runOnUiThread.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    Customer customer = preference.getCustomer();
                    // Without a signed-in customer or a selected variant, both flags are shown as
                    // false instead of being looked up.
                    if (customer == null || variant == null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rootView.setVariant(variant, false, false, id);
                            }
                        });

                    } else {
                        final boolean isAvailableInShortList = shortlistDataProvider.checkWishlistExists(String.valueOf(variant.getId()));
                        CartProductTemp productTemp = cartDatabase.cartDao().checkProductExist(String.valueOf(variant.getId()));
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rootView.setVariant(variant, isAvailableInShortList, productTemp == null ? false : true, id);
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        detailPresenter = new ProductDetailPresenter(this);
        addToCartBtn.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        networkUtil = new NetworkUtil();
        cartDataProvider = new CartDataProvider();
        configureShortlistButton();
        initializeProgressDialog();

        if (product != null) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    showProductIfReady();
                }
            });
        } else {
            fetchProduct(productId);
        }
    }

    /**
     * A tap only hands the view the shortlist handler and the variant's current shortlist flag;
     * the add or remove itself happens in onShortlistClickListner. The variant-picker callback is
     * also wired here.
     */
    private void configureShortlistButton() {
        shortlistFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (variant != null) {
                    rootView.setShortListClickListner(onShortlistClickListner, variant.isAvailableInShortlist());
                }
            }
        });
        rootView.setVariantListener(variantSelect);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        initValues();
    }

    private void initValues() {
        preference = new JumkeyPreference(getActivity());
        shortlistDataProvider = new ShortlistDataProvider(getActivity());
        productDataProvider = new ProductDataProvider();

        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey(EXTRA_SHOP_PRODUCT_ID)) {
                productId = arguments.getString(EXTRA_SHOP_PRODUCT_ID);
            }

            if (arguments.containsKey(EXTRA_SHOP_PRODUCT)) {
                String productString = arguments.getString(EXTRA_SHOP_PRODUCT);

                // The serialized product needs at least one variant, since get(0) is read without
                // a check; the first variant becomes the initial selection.
                product = new Gson().fromJson(productString, Product.class);
                variant = product.getVariants().get(0);
            }

            if (arguments.containsKey(EXTRA_ID)) {
                id = arguments.getString(EXTRA_ID);
            }
        }
    }

    /**
     * Despite its name, this only starts the swipe-refresh spinner; no dialog is created.
     */
    private void initializeProgressDialog() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_cart:
                Intent intent = new Intent(getContext(), CartActivity.class);
                startActivity(intent);
                return true;
            case R.id.action_search:
                Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
                startActivity(searchIntent);
                return true;
            case R.id.action_chat:
                if (getActivity() == null) {
                    return false;
                }
                Customer customer = preference.getCustomer();
                if (customer != null) {
                    FreshChatCountReceiver.unreadCount = 0;
                    setCount(FreshChatCountReceiver.unreadCount);
                    Freshchat.showConversations(getActivity());
                    return true;
                } else {
                    displayDialog();
                    return false;
                }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            productDetailsListener = (ProductDetailsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement ProductDetailsListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(FacebookSdk.getApplicationContext()).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.product_screen_menu, menu);
        cartMenu = menu.findItem(R.id.action_cart);
        cartIcon = (LayerDrawable) cartMenu.getIcon();

        MenuItem chatMenu = menu.findItem(R.id.action_chat);
        chatIcon = (LayerDrawable) chatMenu.getIcon();

        if (preference.getCustomer() == null) {
            cartMenu.setVisible(false);

            if (id != null) {
                cartMenu.setVisible(false);
            }
        } else {
            cartMenu.setVisible(true);
            if (id != null) {
                cartMenu.setVisible(false);
            }
            int cartCount = JumkeyApplication.getCartCount();
            if (cartCount != 0) {
                setBadgeCount(cartIcon, String.valueOf(cartCount));
            } else {
                setBadgeCount(cartIcon, "0");
            }

            setCount(FreshChatCountReceiver.unreadCount);
        }

    }

    /**
     * Reuses the badge already in the ic_badge layer when it is a BadgeDrawable, and otherwise
     * builds a new one. mutate() separates this icon's state from other users of the same drawable
     * resource before the layer is replaced.
     */
    private void setBadgeCount(LayerDrawable icon, String count) {

        if (icon == null) {
            return;
        }

        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);

        BadgeDrawable badge;

        // Reuse drawable if possible
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(getActivity());
        }

        badge.setCount(count);
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }

    /**
     * Makes sure the spinner is showing, then asks the presenter for the product; the answer
     * arrives in onSuccess or onFailure. The id must parse as a long, for example "1234" becomes
     * 1234L.
     */
    private void fetchProduct(String productId) {
        if (!swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(true);
        detailPresenter.getProductDetail(Long.valueOf(productId));
    }

    /**
     * Runs on background threads. The shortlist and DAO lookups run directly here, while rootView
     * rendering is posted to the UI thread. When the view or the product is missing, the spinner
     * is left running.
     */
    private void showProductIfReady() {
        if (viewCreated && product != null) {
            if (getActivity() == null) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    scrollView.setVisibility(View.VISIBLE);
                }
            });

            // The flag is written into the variant as well, so a later shortlist tap reads the
            // current state.
            final boolean isAvailableInShortList = shortlistDataProvider.checkWishlistExists(variant.getId());

            variant.setAvailableInShortlist(isAvailableInShortList);

            CartProductTemp productTemp = cartDatabase.cartDao().checkProductExist(variant.getId());
            final boolean finalExist = productTemp == null ? false : true;

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rootView.onProductAvailable(ProductDetailsFragment.this, product, variant, finalExist, isAvailableInShortList, id);
                }
            });

            // Meta fields are fetched at most once per fragment instance while they stay cached;
            // later calls reuse the list. A failed fetch is handed to the host listener.
            if (metaFields == null) {
                productDataProvider.getMetaFields(product.getId(), new DownloadableCallback<List<MetaField>>() {
                    @Override
                    public void success(List<MetaField> response) {
                        metaFields = response;
                        rootView.displayMetafields(metaFields, getActivity());
                    }

                    @Override
                    public void failure(String message) {
                        productDetailsListener.onFailure(message);
                    }
                });
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rootView.displayMetafields(metaFields, getActivity());
                    }
                });
            }

        } else {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * Called when the user picks options. The pick is stored in opValues and variant before any
     * lookup, so actions taken while the lookup runs already use the new variant. The shortlist
     * check runs on the calling thread and the cart check in the background. Guests get both flags
     * as false.
     */
    private ProductDetailsFragmentView.OnVariantSelect variantSelect = new ProductDetailsFragmentView.OnVariantSelect() {

        @Override
        public void onVariantSelect(final Variant selectedVariant, HashMap<String, String> selectedOpValues) {
            if (getActivity() == null) {
                return;
            }
            opValues = selectedOpValues;
            variant = selectedVariant;

            JumkeyPreference preference = new JumkeyPreference(getActivity());
            Customer customer = preference.getCustomer();
            if (customer != null) {
                final boolean exists = shortlistDataProvider.checkWishlistExists(String.valueOf(selectedVariant.getId()));

                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        CartProductTemp cartProductTemp = cartDatabase.cartDao().checkProductExist(String.valueOf(selectedVariant.getId()));
                        final boolean finalExist = cartProductTemp == null ? false : true;

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rootView.setVariant(selectedVariant, exists, finalExist, id);
                            }
                        });
                    }
                });
            } else {
                rootView.setVariant(selectedVariant, false, false, id);
            }

        }
    };

    /**
     * Builds the record the presenter needs to remove a shortlist entry. It takes ids from the
     * variant, the customer id as a string and the product handle. The wishlist id is copied from
     * the locally stored entry when one exists.
     */
    private Shortlist getShortlist(Variant variant, Customer customer) {
        Shortlist shortlist = new Shortlist();
        shortlist.setVariantId(variant.getId());
        shortlist.setProductId(variant.getProductId());
        shortlist.setCustomerId(String.valueOf(customer.getId()));
        shortlist.setLiked(false);
        shortlist.setProductHandle(product.getHandle());

        Shortlist wishlist = ShortlistDBHandler.getInstance(getActivity()).getShortlist(variant.getId());
        if (wishlist != null) {
            shortlist.setWishlistId(wishlist.getWishlistId());
        }
        return shortlist;
    }

    /**
     * Used when the product has more than one variant. Each variant gets the product's first image
     * and is marked shortlisted when the local handler finds it. Flags already true are never
     * cleared here. The whole product goes to the dialog as JSON under "PRODUCT", and the dialog
     * targets this fragment so its choice comes back through onActivityResult.
     */
    private void displayVariantDialog() {
        ShortlistDBHandler handler = ShortlistDBHandler.getInstance(getActivity());
        for (Variant variant : product.getVariants()) {
            variant.setImageUrl(product.getFirstImageUrl());
            boolean exists = handler.checkShortlistExist(variant.getId());
            if (exists) {
                variant.setAvailableInShortlist(true);
            }
        }

        Gson gson = new Gson();
        String productJson = gson.toJson(product);
        DisplayVariantDialog variantDialog = new DisplayVariantDialog();

        Bundle arguments = new Bundle();
        arguments.putString("PRODUCT", productJson);
        variantDialog.setArguments(arguments);
        variantDialog.setMethod("shortlist");

        // getFragmentManager is null when detached, and then no dialog is shown.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            variantDialog.setTargetFragment(this, SHORTLIST_DIALOG_FRAGMENT);
            variantDialog.show(fragmentManager, "Variant Selection");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SHORTLIST_DIALOG_FRAGMENT && resultCode == Activity.RESULT_OK) {

            String productString = data.getStringExtra("PRODUCT");
            if (productString != null) {
                Product product = new Gson().fromJson(productString, Product.class);
                Variant variant = product.getDefaultVariant();
                variant.setImageUrl(product.getFirstImageUrl());
                Customer customer = preference.getCustomer();
                if (customer != null) {
                    detailPresenter.addToShortlist(product.getHandle(), customer.getId(), variant);
                }
            }
        }
    }

    /**
     * Prompts a guest to sign in or sign up. Both choices store 1 under "BUYNOW" before starting
     * their activity; Cancel only closes the dialog.
     */
    private void displayDialog() {
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage("Please Sign In or Sign Up to add an item");
        alertDialogBuilder.setPositiveButton("Sign In",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        preference.addIntPreference("BUYNOW", 1);
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent);
                    }
                });

        alertDialogBuilder.setNegativeButton("Sign Up", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                preference.addIntPreference("BUYNOW", 1);
                Intent intent = new Intent(getActivity(), SignUpActivity.class);
                getActivity().startActivity(intent);
            }
        });

        alertDialogBuilder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * isAvailable is the variant's shortlist flag at tap time. A single-variant product toggles
     * directly: it adds when not shortlisted and removes otherwise. Multi-variant products open
     * the picker instead. The progress dialog shown here is dismissed by onShortlistSuccess,
     * onShortlistRemoved or onFailure.
     */
    private ProductDetailsFragmentView.OnShortlistClickListner onShortlistClickListner = new ProductDetailsFragmentView.OnShortlistClickListner() {
        @Override
        public void onShortlistClick(boolean isAvailable) {
            JumkeyPreference preference = new JumkeyPreference(getActivity());
            Customer customer = preference.getCustomer();

            if (customer != null) {
                if (product.getVariants().size() > 1) {
                    displayVariantDialog();
                } else {
                    showProgressDialog(true);
                    Log.d("Is available", String.valueOf(isAvailable));
                    if(!isAvailable) {
                        detailPresenter.addToShortlist(product.getHandle(), customer.getId(), variant);
                    }
                    else {
                        detailPresenter.removeShortlist(getShortlist(variant, customer));
                    }
                }
            } else {
                displayDialog();
            }
        }
    };

    /**
     * true always creates and shows a new dialog. false dismisses the current one only if it
     * exists and is showing, so calling it twice is harmless.
     */
    private void showProgressDialog(boolean isloaderVisible) {
        if (isloaderVisible) {
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Please wait...");
            dialog.show();
        } else if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.add_cart_btn) {

            String buttonText = addToCartBtn.getText().toString();
            if (buttonText.equals("GO TO CART")) {
                Intent intent = new Intent(getActivity(), CartActivity.class);
                // REORDER_TO_FRONT brings an existing cart activity forward instead of stacking a
                // second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            } else if (buttonText.equals("ADD TO CART")) {
                if (getActivity() == null) {
                    return;
                }
                // With an id argument, the add action just closes the screen.
                if (id != null) {
                    getActivity().finish();
                } else {
                    // Connectivity is checked before the cart call; offline users get the
                    // connectivity message through the host listener.
                    networkUtil.updateConnectedFlags(getActivity());
                    if (networkUtil.mobileConnected || networkUtil.wifiConnected) {
                        final JumkeyPreference preference = new JumkeyPreference(getActivity());
                        Customer customer = preference.getCustomer();

                        if (customer != null) {
                            // A product without a default variant needs an explicit pick, and
                            // opValues stays null until the picker fires, so focus moves to the
                            // first option and a centred toast asks for a choice.
                            if (!product.hasDefaultVariant() && opValues == null) {
                                option1Text.requestFocus();
                                Toast toast = Toast.makeText(getActivity(), "Please select below option to continue", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                return;
                            }
                            showProgressDialog(true);
                            // The selected variant goes through detailPresenter.getProduct before
                            // being sent with the customer id.
                            cartDataProvider.addProductToCart(detailPresenter.getProduct(variant), customer.getId(), new DownloadableCallback<Product>() {
                                @Override
                                public void success(final Product response) {
                                    // Analytics logging runs on a background thread so the success
                                    // path continues at once.
                                    AsyncTask.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            firebaseEventLogger.logAddToCartEvent(response);
                                            facebookEventLogger.logAddToCartEvent(response);
                                        }
                                    });

                                    showProgressDialog(false);
                                    int cartCount = JumkeyApplication.getCartCount();
                                    if (cartCount != 0) {
                                        setBadgeCount(cartIcon, String.valueOf(cartCount));
                                    } else {
                                        setBadgeCount(cartIcon, "0");
                                    }
                                    rootView.onCartAdded(true);
                                }

                                @Override
                                public void failure(String message) {
                                    showProgressDialog(false);
                                    // A failure whose message contains "Product already present in
                                    // cart" is handled like success: the badge is refreshed and
                                    // the view is marked as added. Other failures go to the host.
                                    if (message.contains("Product already present in cart")) {
                                        int cartCount = JumkeyApplication.getCartCount();
                                        if (cartCount != 0) {
                                            setBadgeCount(cartIcon, String.valueOf(cartCount));
                                        } else {
                                            setBadgeCount(cartIcon, "0");
                                        }
                                        rootView.onCartAdded(true);
                                    } else {
                                        productDetailsListener.onFailure(message);
                                    }
                                }
                            });
                        } else {
                            displayDialog();
                        }
                    } else {
                        productDetailsListener.onFailure(getActivity().getString(R.string.connectivity_error_message));
                    }
                }
            } else if (buttonText.equals("OUT OF STOCK - Notify")) {
                notifyMe();
            }
        } else if (view.getId() == R.id.share_icon) {
            createShareLink();
        }
    }

    /**
     * Describes the product as a Branch universal object, with link properties carrying the first
     * variant's id and price, then asks Branch for a short URL asynchronously. A plain-text share
     * chooser opens only when no error comes back; errors are dropped without a message. The
     * product must have at least one variant.
     */
    private void createShareLink() {

        if (getActivity() == null) {
            return;
        }

        Variant firstVariant = product.getVariants().get(0);

        BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier("id/" + product.getId())
                .setTitle(product.getTitle())
                .setContentDescription(product.getProductType())
                .setContentImageUrl(product.getFirstImageUrl())
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .addContentMetadata("product-share", String.valueOf(product.getId()));

        buo.registerView();


        LinkProperties lp = new LinkProperties()
                .setChannel("Android")
                .setFeature("sharing")
                .addControlParameter("$desktop_url", "https://play.google.com/store/apps/details?id=com.garrerex.jumkey&hl=en")
                .addControlParameter("always_deeplink", "true")
                .addControlParameter("product_handle", product.getHandle())
                .addControlParameter("content_id", String.valueOf(product.getId()))
                .addControlParameter("content_variant_id", String.valueOf(firstVariant.getId()))
                .addControlParameter("content_price", firstVariant.getPrice())
                .addControlParameter("content_type", "product");

        buo.generateShortUrl(getActivity(), lp, new Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, BranchError error) {
                if (error == null) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey, I found an awesome product for you. I think you'd like it \n" + url);
                    shareIntent.setType("text/plain");
                    getActivity().startActivity(Intent.createChooser(shareIntent, "Share-Jumkey"));
                }
            }
        });

    }

    @Override
    public void onFailure(String result) {
        showProgressDialog(false);
        productDetailsListener.onFailure(result);
    }

    @Override
    public void onSuccess(final Product response) {

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                firebaseEventLogger.logProductViewEvent(response);
                facebookEventLogger.logProductViewEvent(response);
            }
        });
        product = response;
        variant = response.getDefaultVariant();

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                final boolean isAvailableInShortList = shortlistDataProvider.checkWishlistExists(variant.getId());

                CartProductTemp productTemp = cartDatabase.cartDao().checkProductExist(variant.getId());

                variant.setAvailableInShortlist(isAvailableInShortList);
                if (productTemp != null) {
                    variant.setAvailableInCart(true);
                }
                showProductIfReady();
            }
        });

        productDataProvider.getMetaFields(response.getId(), new DownloadableCallback<List<MetaField>>() {
            @Override
            public void success(List<MetaField> metaFieldList) {
                if (metaFieldList != null && !metaFieldList.isEmpty()) {
                    metaFields = metaFieldList;
                }

                // The first variant is taken only while none is selected, so a variant picked
                // before the meta fields arrive stays the one the buttons act on.
                List<Variant> variants = response.getVariants();
                if (variant == null && variants != null && !variants.isEmpty()) {
                    variant = variants.get(0);
                }
                rootView.displayMetafields(metaFields, getActivity());
            }

            @Override
            public void failure(String message) {
                onFailure(message);
            }
        });

    }

    @Override
    public void onCartFailure(String result) {
        showProgressDialog(false);
        productDetailsListener.onFailure(result);
    }

    @Override
    public void onShortlistSuccess(final Shortlist shortList) {
        if (getActivity() == null) {
            return;
        }

        showProgressDialog(false);
        final boolean exists = shortlistDataProvider.checkWishlistExists(String.valueOf(variant.getId()));

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                CartProductTemp productTemp = cartDatabase.cartDao().checkProductExist(String.valueOf(variant.getId()));
                final boolean finalExist = productTemp == null ? false : true;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        variant.setAvailableInShortlist(exists);
                        variant.setAvailableInCart(finalExist);
                        rootView.setVariant(variant, exists, finalExist, id);
                    }
                });

                for (Variant variant : product.getVariants()) {
                    if (variant.getId().equals(shortList.getVariantId())) {
                        firebaseEventLogger.logAddToWishlistEvent(product, shortList);

                        facebookEventLogger.logAddToWishlistEvent(product, shortList);
                        break;
                    }
                }
            }
        });

    }

    @Override
    public void onShortlistRemoved(String result, final Shortlist shortlist) {
        if (getActivity() == null) {
            return;
        }

        showProgressDialog(false);

        Toast toast = Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

        final boolean exists = shortlistDataProvider.checkWishlistExists(String.valueOf(variant.getId()));

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                CartProductTemp productTemp = cartDatabase.cartDao().checkProductExist(String.valueOf(variant.getId()));
                final boolean finalExist = productTemp == null ? false : true;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        variant.setAvailableInShortlist(exists);
                        variant.setAvailableInCart(finalExist);
                        rootView.setVariant(variant, exists, finalExist, id);
                    }
                });

                for (Variant variant : product.getVariants()) {
                    if (variant.getId().equals(shortlist.getVariantId())) {
                        firebaseEventLogger.logAddToWishlistEvent(product, shortlist);

                        facebookEventLogger.logAddToWishlistEvent(product, shortlist);
                        break;
                    }
                }
            }
        });

    }

    /**
     * Builds an HTML body with the title, the selected variant's SKU and the first image URL and
     * opens an email chooser. resolveActivity checks that some app handles the mailto intent; when
     * none does, a toast says so.
     */
    private void notifyMe() {
        if (getActivity() == null) {
            return;
        }

        String body = "<p>Hello, </p>" +
                "<p>Title: " + product.getTitle() + "</p>" +
                "<p>Product Code : " + variant.getSku() + "</p>" +
                "<p>Image Url : " + product.getFirstImageUrl() + "/>" +
                "<p>Please notify me when this product is available.</p></br></br></br></br>" +
                "<p>Thank you,</p>";

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@store.example"});
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Notification : Out of Stock");
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
        intent.setData(Uri.parse("mailto:"));

        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, "Choose the app"));
        } else {
            Toast toast = Toast.makeText(getActivity(), "No Email client application installed", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }

    @Override
    public void setCount(int count) {
        if (chatIcon != null) {
            setChatBadgeCount(chatIcon, String.valueOf(count));
        }
    }

    /**
     * Same reuse-or-create badge logic as setBadgeCount, but on the ic_chat_badge layer. It also
     * returns when detached, because a new badge is built from the activity.
     */
    private void setChatBadgeCount(LayerDrawable icon, String count) {
        if (icon == null || getActivity() == null) {
            return;
        }

        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_chat_badge);

        BadgeDrawable badge;

        // Reuse drawable if possible
        if (reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(getActivity());
        }
        badge.setCount(count);
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_chat_badge, badge);
    }
}
