/*
 * Shows the shopper's cart as a paged list of variants with subtotal, net payable amount, quantity
 * editing, removal, move-to-wishlist and checkout. The activity is the view half of a presenter
 * pair: it sends requests to CartPresenter and receives results through displayProducts,
 * onCartUpdate and onDelete. The inner CartAdapter renders rows and reports taps back through
 * CartActions, which this activity also implements. Pages are requested by a scroll listener and
 * accumulated in cartLineItems, which later lookups by variant id rely on. The isLoading flag
 * blocks paging after a request is sent until a result callback clears it. A local broadcast
 * receiver feeds the unread chat count shown as a badge on the toolbar chat icon.
 */
package com.garrerex.jumkey.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.freshchat.consumer.sdk.Freshchat;
import com.google.gson.Gson;
import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.apicall.FreshChatUnreadCallback;
import com.garrerex.jumkey.data.model.CartProductTemp;
import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.garrerex.jumkey.data.model.Shortlist;
import com.garrerex.jumkey.data.model.cart.Cart;
import com.garrerex.jumkey.data.model.cart.CartUpdateWrapper;
import com.garrerex.jumkey.data.model.cart.CartValue;
import com.garrerex.jumkey.data.model.shopify.Image;
import com.garrerex.jumkey.data.model.shopify.Product;
import com.garrerex.jumkey.data.model.shopify.Variant;
import com.garrerex.jumkey.data.services.FreshChatCountReceiver;
import com.garrerex.jumkey.interfaces.CartActions;
import com.garrerex.jumkey.presenter.CartPresenter;
import com.garrerex.jumkey.presenter.contractors.CartContractor;
import com.garrerex.jumkey.util.BadgeDrawable;
import com.garrerex.jumkey.util.CustomDeleteCartDialog;
import com.garrerex.jumkey.util.FacebookEventLogger;
import com.garrerex.jumkey.util.FirebaseEventLogger;
import com.garrerex.jumkey.util.ImageUtility;
import com.garrerex.jumkey.util.NetworkUtil;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Besides the view contract, it serves as the adapter's CartActions, the delete dialog's
 * DialogAction, the click handler for checkout and continue-shopping, the chat count callback and
 * the process-wide uncaught exception handler.
 */
public class CartActivity extends AppCompatActivity implements CartContractor.View, CartActions, View.OnClickListener, CustomDeleteCartDialog.DialogAction, Thread.UncaughtExceptionHandler, FreshChatUnreadCallback {

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.cart_recycler)
    RecyclerView cartRecyclerview;

    @BindView(R.id.continue_shopping_button)
    TextView continueShoppingButton;

    @BindView(R.id.empty_cart_view)
    ConstraintLayout emptyCartView;

    @BindView(R.id.checkout_text)
    TextView checkoutText;

    @BindView(R.id.total_cart_view)
    LinearLayout toatCartView;

    @BindView(R.id.net_payable_text)
    TextView netPayableText;

    @BindView(R.id.subtotal_text)
    TextView subtotalText;

    private CartContractor.Presenter presenter;
    /**
     * Starts true so the scroll listener cannot request page 1 before the first result arrives;
     * displayProducts, onCartUpdate and onDelete set it back to false.
     */
    private boolean isLoading = true;
    /**
     * Zero-based page index: on 0, the next displayProducts result replaces the list instead of
     * extending it. Pull-to-refresh resets it to 0 and the scroll listener increments it.
     */
    private int page = 0;
    /**
     * Products from every page loaded since the last page-0 result; displayProduct,
     * onCartItemRemove and onShortlistMove search it by product and variant id.
     */
    private List<Product> cartLineItems;

    /**
     * Set by displayProducts; once true, the scroll listener stops asking for further pages.
     */
    private boolean isLastPage;
    private CartAdapter cartAdapter;
    private FirebaseEventLogger firebaseEventLogger;
    private FacebookEventLogger facebookEventLogger;
    private NetworkUtil networkUtil;
    /**
     * Latest cart from displayProducts. Its cart value is replaced after updates and deletes, and
     * the cart is passed to the checkout events, so those paths assume a first page has already
     * arrived.
     */
    private Cart cart;
    /**
     * Registered in onCreate and unregistered in onDestroy; null once unregistered.
     */
    private FreshChatCountReceiver receiver;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Toolbar chat icon as a layer list; null until onCreateOptionsMenu runs, and setCount does
     * nothing before then.
     */
    private LayerDrawable chatIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);


        ButterKnife.bind(this);
        // Installs this activity as the default handler for every thread in the process, replacing
        // whatever was set before; see uncaughtException.
        Thread.setDefaultUncaughtExceptionHandler(this);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_back_button);

            // The toolbar's back arrow behaves like the system back button.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        firebaseEventLogger = new FirebaseEventLogger(this);
        facebookEventLogger = new FacebookEventLogger(this);

        // The same layout manager instance is handed to the scroll listener, which reads visible
        // positions from it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        cartRecyclerview.setLayoutManager(linearLayoutManager);
        // Created before the listeners below, which call into it.
        presenter = new CartPresenter(this);

        checkoutText.setOnClickListener(this);
        continueShoppingButton.setOnClickListener(this);

        // CartScrollListener declares no abstract methods, so an empty anonymous subclass is
        // enough to instantiate it.
        cartRecyclerview.addOnScrollListener(new CartScrollListener(linearLayoutManager) {
        });

        networkUtil = new NetworkUtil();
        // Pull-to-refresh restarts from page 0 and drops the adapter, so the next displayProducts
        // result builds a fresh adapter rather than appending. getCartCount is the same call
        // onCreate makes at startup.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                cartAdapter = null;
                presenter.getCartCount();
            }
        });

        // Listens for Freshchat's message-count broadcast on the local broadcast manager. The
        // receiver is constructed with this activity, whose setCount updates the badge.
        receiver = new FreshChatCountReceiver(this);
        IntentFilter intentFilter = new IntentFilter("com.freshchat.consumer.sdk.MessageCountChanged");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver,intentFilter);

        presenter.getCartCount();

    }

    /**
     * Lets the presenter replace the instance created in onCreate.
     */
    @Override
    public void setPresenter(CartContractor.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Pages in more cart items once the last loaded row scrolls into view. Example: 5 rows visible
     * from position 6 with 11 items gives 5 + 6 = 11 ≥ 11, so page goes from 0 to 1 and is loaded,
     * unless a load is pending or the last page has been seen.
     */
    public abstract class CartScrollListener extends RecyclerView.OnScrollListener {
        LinearLayoutManager mLayoutManager;

        public CartScrollListener(LinearLayoutManager layoutManager) {
            this.mLayoutManager = layoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = mLayoutManager.getChildCount();
            int totalItemCount = mLayoutManager.getItemCount();
            int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

            if (!isLoading && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                    && !isLastPage) {
                // Set before the request so the scroll events that keep arriving do not request
                // the same page again.
                isLoading = true;
                page++;
                setLoadingIndicator(true);
                presenter.loadProducts(page);
            }
        }
    }

    @Override
    public void setLoadingIndicator(final boolean active) {
        // Posting queues the change on the refresh layout's message queue instead of applying it
        // within the calling frame.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(active);
            }
        });
    }

    @Override
    public void displayProducts(final Cart cart) {
        isLoading = false;
        this.cart = cart;
        final CartValue cartValue = cart.getCartValue();
        displayCartValue(cartValue);
        if (cart.getCartLineItems() != null && !cart.getCartLineItems().isEmpty()) {
            emptyCartView.setVisibility(View.GONE);
            toatCartView.setVisibility(View.VISIBLE);
            // Reset on page 0 so a refresh does not duplicate products.
            if (cartLineItems == null || page == 0) {
                cartLineItems = new ArrayList<>();
            }
            cartLineItems.addAll(cart.getCartLineItems());
            // Rows are variants, not products. Each variant is flattened into the list and given
            // its product's type, image URL, vendor and fulfilment name, so a row can render
            // without its product. The end-of-paging test counts these rows: 3 products with 4
            // variants each give 12, so another page can still be requested.
            List<Variant> variants = new ArrayList<>();

            for (Product product : cart.getCartLineItems()) {
                for (Variant variant : product.getVariants()) {
                    variant.setProductType(product.getProductType());
                    // When no image is found, the variant's imageUrl is left as it was.
                    Image image = product.getImage(variant);
                    if (image != null) {
                        variant.setImageUrl(image.getImageSrc());
                    }

                    variant.setVendor(product.getVendor());
                    variant.setFullfilledBy(product.getFulfilledBy());
                    variants.add(variant);
                }
            }

            // A page with fewer than 10 variants is treated as the last one
            isLastPage = variants.size() < 10;
            // A null adapter means this is the first page or a refresh just happened. The adapter
            // keeps the list passed here as its own.
            if (cartAdapter == null) {
                cartAdapter = new CartAdapter(this, variants, this);
                cartRecyclerview.setAdapter(cartAdapter);
            } else {
                // Later pages go through addAll, then the whole list is redrawn.
                cartAdapter.addAll(variants);
                cartAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty result always ends paging.
            isLastPage = true;
            // Only an empty first page means the cart itself is empty. The adapter is emptied, the
            // empty-cart view replaces the totals, and clearCart is sent to the presenter off the
            // main thread through AsyncTask's shared executor.
            if (page == 0) {
                if (cartAdapter != null) {
                    cartAdapter.clear();
                    cartAdapter.notifyDataSetChanged();
                }

                emptyCartView.setVisibility(View.VISIBLE);
                toatCartView.setVisibility(View.GONE);
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        clearCart();
                    }
                });
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home,menu);
        menu.findItem(R.id.action_cart).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        chatIcon = (LayerDrawable) menu.findItem(R.id.action_chat).getIcon();
        setCount(FreshChatCountReceiver.unreadCount);

        return true;
    }

    @Override
    public void setCount(int count) {
        if (chatIcon != null) {
            setChatBadgeCount(chatIcon,String.valueOf(count));
        }
    }

    /**
     * Draws the count into the icon's badge layer, reusing a BadgeDrawable already there or
     * creating one. mutate() gives this icon its own drawable state before the layer is replaced,
     * so the change does not spread to other users of the same resource.
     */
    private void setChatBadgeCount(LayerDrawable chatIcon, String chatCount) {
        if (chatIcon == null) {
            return;
        }

        BadgeDrawable chatBadge;

        Drawable reuse = chatIcon.findDrawableByLayerId(R.id.ic_chat_badge);
        if (reuse instanceof BadgeDrawable) {
            chatBadge = (BadgeDrawable) reuse;
        } else {
            chatBadge = new BadgeDrawable(this);
        }

        chatBadge.setCount(chatCount);
        chatIcon.mutate();
        chatIcon.setDrawableByLayerId(R.id.ic_chat_badge,chatBadge);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_chat) {
            FreshChatCountReceiver.unreadCount = 0;
            setCount(FreshChatCountReceiver.unreadCount);
            Freshchat.showConversations(getApplicationContext());

            return true;
        }

        return false;
    }

    private void clearCart() {
        presenter.clearCart();
    }

    /**
     * The item count comes from JumkeyApplication.getCartCount(), not from cartValue. An empty
     * subtotal leaves the net payable text unchanged, so it keeps its previous value. Example:
     * count 3 and subtotal "1499.00" give "Subtotal ( 3 items )" and "₹ 1499.00".
     */
    private void displayCartValue(CartValue cartValue) {
        subtotalText.setText("Subtotal ( " + JumkeyApplication.getCartCount() + " items )");
        String cartSubTotalValue = cartValue.getCartSubTotalValue();
        if (!TextUtils.isEmpty(cartSubTotalValue)) {
            netPayableText.setText("₹ " + cartSubTotalValue);
        }
    }

    @Override
    public void showNetworkErrorMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void showAccountCreationAlert() {
        final JumkeyPreference jumkeyPreference = new JumkeyPreference(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Please Sign In or Sign Up to continue");
        builder.setPositiveButton("Sign In", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                jumkeyPreference.addIntPreference("BUYNOW", 1);
                Intent intent = new Intent(CartActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("Sign Up", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                jumkeyPreference.addIntPreference("BUYNOW", 1);
                Intent intent = new Intent(CartActivity.this, SignUpActivity.class);
                startActivity(intent);
            }
        });
        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    @Override
    public void onCartUpdate(CartUpdateWrapper cartUpdateWrapper, int position) {
        isLoading = false;
        CartValue cartValue = cartUpdateWrapper.getCartValue();
        cart.setCartValue(cartValue);
        displayCartValue(cartValue);
        if (cartAdapter != null) {
            Product cartLineItem = cartUpdateWrapper.getCartLineItem();
            Variant variant = cartLineItem.getVariants().get(0);
            variant.setProductType(cartLineItem.getProductType());
            Image image = cartLineItem.getImage(variant);
            if (image != null) {
                variant.setImageUrl(image.getImageSrc());
            }

            variant.setVendor(cartLineItem.getVendor());
            cartAdapter.updateProduct(variant, position);
            showToast("Updated Successfully");
        }
    }

    @Override
    public void onCartItemRemove(CartProductTemp cartProduct) {
        for (Product product : cartLineItems) {
            for (Variant variant : product.getVariants()) {
                if (product.getId().equals(cartProduct.getProductId()) && variant.getId().equals(cartProduct.getVariantId())) {
                    firebaseEventLogger.logRemoveFromCartEvent(product, variant);
                    facebookEventLogger.logRemoveFromCartEvent(product,variant);
                    break;
                }
            }
        }
    }

    @Override
    public void onShortlistMove(CartProductTemp cartProduct) {
        for (Product product : cartLineItems) {
            for (Variant variant : product.getVariants()) {
                if (product.getId().equals(cartProduct.getProductId()) && variant.getId().equals(cartProduct.getVariantId())) {
                    Shortlist shortlist = new Shortlist();
                    shortlist.setVariantId(variant.getId());
                    shortlist.setLiked(true);
                    firebaseEventLogger.logAddToWishlistEvent(product, shortlist);
                    break;
                }
            }
        }
    }

    @Override
    public void onDelete(CartValue cartValue, String variantId) {
        isLoading = false;
        displayCartValue(cartValue);
        cart.setCartValue(cartValue);
        if (cartAdapter != null) {
            cartAdapter.removeItem(variantId);
            cartAdapter.notifyDataSetChanged();
            if (cartAdapter != null) {
                if (cartAdapter.getItems() == null) {
                    emptyCartView.setVisibility(View.VISIBLE);
                    toatCartView.setVisibility(View.GONE);
                }
            }
        }

        Toast toast = Toast.makeText(this, "Cart updated", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void showToast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void updateVariantQty(CartProductTemp cartProduct, int position) {
        networkUtil.updateConnectedFlags(this);
        if(networkUtil.mobileConnected || networkUtil.wifiConnected) {
            isLoading = true;
            presenter.updateVariantQty(cartProduct, position);
        } else {
            Toast toast = Toast.makeText(this, R.string.connectivity_error_message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void displayDialog(CartProductTemp cartProduct, int position) {
        CustomDeleteCartDialog customDialog = new CustomDeleteCartDialog(this);
        customDialog.setVariant(cartProduct);
        customDialog.show();
    }

    @Override
    public void displayProduct(String variandId) {
        Product product = null;
        if (cartLineItems != null && !cartLineItems.isEmpty()) {
            for (Product cartProduct: cartLineItems) {
                for (Variant selectedVariant : cartProduct.getVariants()) {
                    if (selectedVariant.getId().equals(variandId)) {
                        product = cartProduct;
                        break;
                    }
                }
            }
        }

        if (product != null) {
            Intent intent = new Intent(this, ProductDetailsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("JUMKEYPRODUCT", new Gson().toJson(product));
            startActivity(intent);
        }
    }

    @Override
    public void displayQuantityDialog(final Variant variant, final int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View customDialog = getLayoutInflater().inflate(R.layout.quantity_selection_layout, null);
        final EditText quantityEditText = customDialog.findViewById(R.id.quantity_editText);
        final Button cancelButton = customDialog.findViewById(R.id.cancel_button);
        final Button updateButton = customDialog.findViewById(R.id.update_button);
        builder.setView(customDialog);
        final AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        dialog.show();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String quantityString = quantityEditText.getText().toString();
                if (TextUtils.isEmpty(quantityString)) {
                    Toast toast = Toast.makeText(CartActivity.this, "Enter quantity to update", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }

                // There are three outcomes. The same quantity as now just closes the dialog. With
                // tracked inventory, more than stock closes it with a toast: 7 typed with 5 in
                // stock shows "Available quantity is 5". Otherwise the variant's quantity is set
                // and sent through updateVariantQty.
                Integer quantity = Integer.valueOf(quantityString);
                if (variant.getSelectedQuantity() == quantity) {
                    dialog.dismiss();
                } else if (variant.getInventoryManagement() != null && quantity > variant.getQuantity()) {
                    dialog.dismiss();
                    Toast toast = Toast.makeText(CartActivity.this, "Available quantity is " + variant.getQuantity(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    dialog.dismiss();
                    // Set before getProduct, which copies the selected quantity into the request.
                    variant.setSelectedQuantity(quantity);
                    updateVariantQty(getProduct(variant), position);
                }
            }
        });
    }


    /**
     * Builds the presenter request from a variant, carrying its selected quantity, so callers must
     * set that quantity first.
     */
    private CartProductTemp getProduct(Variant variant) {
        CartProductTemp cartProduct = new CartProductTemp();
        cartProduct.setProductId(variant.getProductId());
        cartProduct.setVariantId(variant.getId());
        cartProduct.setVariantQuantity(variant.getSelectedQuantity());
        cartProduct.setImageUrl(variant.getImageUrl());
        cartProduct.setSku(variant.getSku());
        return cartProduct;
    }

    @Override
    public void deleteCartProduct(CartProductTemp cartProduct) {
        networkUtil.updateConnectedFlags(this);
        if(networkUtil.mobileConnected || networkUtil.wifiConnected) {
            isLoading = true;
            presenter.deleteProduct(cartProduct);
        } else {
            Toast toast = Toast.makeText(this, R.string.connectivity_error_message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void moveToShortlist(CartProductTemp cartProduct) {
        networkUtil.updateConnectedFlags(this);
        if(networkUtil.mobileConnected || networkUtil.wifiConnected) {
            isLoading = true;
            presenter.moveToShortlist(cartProduct);
        } else {
            Toast toast = Toast.makeText(this, R.string.connectivity_error_message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.checkout_text:
                networkUtil.updateConnectedFlags(this);
                if(networkUtil.mobileConnected || networkUtil.wifiConnected) {
                    // cartAdapter is still null until the first non-empty page has loaded, or
                    // right after a refresh: there is nothing to check out yet.
                    if (cartAdapter == null) {
                        break;
                    }
                    // Both stock checks see only the rows loaded into the adapter so far.
                    boolean isOutOfStockProduct = cartAdapter.checkIfOutOfStockProducts();
                    if (isOutOfStockProduct) {
                        Toast toast = Toast.makeText(this, "Some of your items are out of stock", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }
                    boolean isAvailableQuantity = cartAdapter.checkQuantityAvailable();
                    if (!isAvailableQuantity) {
                        Toast toast = Toast.makeText(this, "Requested quantity for some item is not available", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            firebaseEventLogger.logBeginCheckoutEvent(cart);
                            facebookEventLogger.logBeginCheckoutEvent(cart);
                        }
                    });
                    startActivity(new Intent(this, AddressManagerActivity.class));
                } else {
                    Toast toast = Toast.makeText(this, "Check internet connection and try again", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                break;
            // Continue shopping behaves like the back button.
            case R.id.continue_shopping_button:
                onBackPressed();
                break;
        }
    }

    @Override
    public void delete(CartProductTemp cartProduct) {
        deleteCartProduct(cartProduct);
    }

    @Override
    public void moveToWishlist(CartProductTemp cartProduct) {
        moveToShortlist(cartProduct);
    }

    /**
     * Renders one row per variant and turns row taps into CartActions calls. The list passed in is
     * used directly rather than copied; clear swaps it for a new list.
     */
    public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {
        private List<Variant> variants;
        private Context context;
        private CartActions cartActions;

        public CartAdapter(Context context, List<Variant> variants, CartActions cartActions) {
            this.context = context;
            this.variants = variants;
            this.cartActions = cartActions;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_cart_item_row, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            // US symbols make the ".##" output use a dot, so Double.valueOf can parse it whatever
            // the device locale.
            DecimalFormat df = new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US));
            final Variant variant = variants.get(position);
            String imageUrl = variant.getImageUrl();
            if (imageUrl != null && !TextUtils.isEmpty(imageUrl)) {
                // The image URL is sized to the image view's layout height, with 0 passed as the
                // width.
                String urlWidthWidth = ImageUtility.getSizedImageUrl(imageUrl, 0, holder.imageView.getLayoutParams().height);

                Picasso.with(context)
                        .load(urlWidthWidth)
                        .into(holder.imageView);
            }

            String priceString = variant.getPrice();
            Log.d("Price",priceString);

            // Line totals are unit price times selected quantity, trimmed to two decimals and
            // rounded to whole rupees. Example: price 199.99 and quantity 3 give 599.97, formatted
            // "599.97", rounded to 600 and shown as "₹ 600.00".
            double actualRoundPrice = Double.parseDouble(priceString) * variant.getSelectedQuantity();
            double actualRoundComparePrice  = Double.parseDouble(variant.getCompareAtPrice()) * variant.getSelectedQuantity();
            double finalPrice = Math.round(Double.valueOf(df.format(actualRoundPrice)));
            double comparePrice = Math.round(Double.valueOf(df.format(actualRoundComparePrice)));

            String formattedString = String.format("₹ %.2f", comparePrice);

            holder.comparePriceText.setText(formattedString);
            holder.comparePriceText.setPaintFlags(holder.comparePriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // The struck-through price is hidden only when the raw, unrounded totals match.
            if (actualRoundPrice == actualRoundComparePrice) {
                holder.comparePriceText.setVisibility(View.GONE);
            } else {
                holder.comparePriceText.setVisibility(View.VISIBLE);
            }

            // The discount divides the rounded compare total minus the raw price total by the raw
            // compare total. Example: price 80, compare 100, quantity 2 gives (200 − 160) / 200 ×
            // 100 = 20, shown as "(SAVE : 20.00% OFF)".
            if (comparePrice > 0) {
                double discount = (comparePrice - actualRoundPrice)/actualRoundComparePrice * 100;
                if (discount > 0) {
                    holder.discountText.setVisibility(View.VISIBLE);
                    String formattedDiscount = String.format(Locale.ENGLISH, "%.2f", discount);
                    holder.discountText.setText("(SAVE : " + formattedDiscount + "% OFF)");
                } else {
                    holder.discountText.setVisibility(View.GONE);
                }
            }

            String productType = variant.getProductType();
            if (productType != null && !TextUtils.isEmpty(productType)) {
                holder.productTypeText.setText(productType.toUpperCase());
            }

            String fullfilledName = variant.getFullfilledBy();
            if (!TextUtils.isEmpty(fullfilledName)) {
                Log.d("FulFilled", fullfilledName + " " + variant.getSku());
                holder.fulfilmentView.setVisibility(View.VISIBLE);
                holder.fulfilmentName.setText(fullfilledName.toUpperCase());
            } else {
                Log.d("FulFilled", "nothing");
                holder.fulfilmentView.setVisibility(View.GONE);
            }

            String vendorName = variant.getVendor();
            if (vendorName != null && !TextUtils.isEmpty(vendorName)) {
                holder.vendorText.setText("Sold By : " + vendorName.toUpperCase());
            }

            String skuValue = variant.getSku();
            if (!TextUtils.isEmpty(skuValue)) {
                holder.skuText.setText(String.format("SKU : %s", skuValue));
                holder.skuText.setVisibility(View.VISIBLE);
            } else {
                holder.skuText.setVisibility(View.GONE);
            }

            String option1Value = variant.getOption1();
            // Placeholder option names "Title", "Default Title" and "Default", or no option at
            // all, hide the variant row.
            if (TextUtils.isEmpty(option1Value) || option1Value.equals("Title") || option1Value.equals("Default Title") || option1Value.equals("Default")) {
                holder.variantView.setVisibility(View.GONE);
            } else {
                holder.variantValue.setText(option1Value);
                holder.variantView.setVisibility(View.VISIBLE);
            }

            int selectedQuantity = variant.getSelectedQuantity();
            // A positive quantity is shown and the field made non-focusable in touch mode, so a
            // tap reaches the click listener below and opens the quantity menu instead of the
            // keyboard.
            if (selectedQuantity > 0) {
                holder.qtyEdittext.setText(String.valueOf(selectedQuantity));
                holder.qtyEdittext.setFocusableInTouchMode(false);
            }

            holder.priceText.setText(String.format("₹ %.2f", finalPrice));

            final String inventoryManagement = variant.getInventoryManagement();
            // Stock labels apply only to variants with inventory management set. With tracked
            // stock, 0 gives the bordered background and the stock message, 2 gives "2 in stock",
            // and 4 or more hides the label. If the selected quantity exceeds stock, the stock
            // message and border are shown regardless.
            holder.inStockText.setVisibility(TextUtils.isEmpty(inventoryManagement) ? View.GONE : View.VISIBLE);

            if (!TextUtils.isEmpty(inventoryManagement)) {
                int quantity = variant.getQuantity();
                if (quantity == 0) {
                    holder.rootView.setBackgroundResource(R.drawable.cart_border);
                    holder.inStockText.setText(variant.getStockMessage());
                    holder.inStockText.setTextColor(ContextCompat.getColor(context, R.color.flashsale_color));
                } else {
                    holder.rootView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
                    if (variant.getQuantity() <= 3) {
                        String stockText = variant.getQuantity() + " in stock";
                        holder.inStockText.setText(stockText);
                    } else {
                        holder.inStockText.setVisibility(View.GONE);
                    }

                    holder.inStockText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                }

                if (selectedQuantity > quantity) {
                    holder.inStockText.setVisibility(View.VISIBLE);
                    holder.inStockText.setText(variant.getStockMessage());
                    holder.rootView.setBackgroundResource(R.drawable.cart_border);
                }
            }

            // A tap on a focused field is ignored. With tracked stock of 1 and 1 already selected,
            // a toast replaces the menu since there is nothing else to choose.
            holder.qtyEdittext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.isFocused()) {
                        return;
                    }

                    String selectQuantityText = holder.qtyEdittext.getText().toString();
                    if (!TextUtils.isEmpty(inventoryManagement) && Integer.valueOf(selectQuantityText) == 1 && variant.getQuantity() == 1) {
                        Toast toast = Toast.makeText(CartActivity.this, "Available quantity is " + variant.getQuantity(), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }

                    PopupMenu popupMenu = new PopupMenu(context, view);


                    // With tracked stock above 5, or untracked inventory, the menu offers 1 to 4
                    // and "5+". Tracked stock of 5 or less offers 1 up to that stock, so stock 3
                    // offers 1, 2, 3 and stock 0 gives an empty menu.
                    if (!TextUtils.isEmpty(inventoryManagement)) {
                        Integer quantity = variant.getQuantity();
                        if (quantity > 5) {
                            for (int i = 1; i <= 5; i++) {
                                if (i == 5) {
                                    String quantityText = String.valueOf(i) + "+";
                                    popupMenu.getMenu().add(quantityText);
                                } else {
                                    popupMenu.getMenu().add(String.valueOf(i));
                                }
                            }
                        } else {
                            for (int i = 1; i <= quantity; i++) {
                                popupMenu.getMenu().add(String.valueOf(i));
                            }
                        }

                    } else {
                        for (int i = 1; i <= 5; i++) {
                            if (i == 5) {
                                String quantityText = String.valueOf(i) + "+";
                                popupMenu.getMenu().add(quantityText);
                            } else {
                                popupMenu.getMenu().add(String.valueOf(i));
                            }
                        }
                    }

                    popupMenu.show();
                    // "5+" opens the typed-quantity dialog. A number above tracked stock shows the
                    // stock count instead. Any other choice sets the quantity and sends an update
                    // for the position captured at bind time.
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            String title = menuItem.getTitle().toString();
                            if (title.equals("5+")) {
                                cartActions.displayQuantityDialog(variant, position);
                            } else {
                                if (!TextUtils.isEmpty(inventoryManagement)) {
                                    Integer quantity = Integer.valueOf(title);
                                    if (quantity != null) {
                                        if (quantity > variant.getQuantity()) {
                                            holder.inStockText.setVisibility(View.VISIBLE);
                                            holder.inStockText.setText(variant.getQuantity() + " in stock");
                                            return false;
                                        }
                                    }
                                }

                                variant.setSelectedQuantity(Integer.valueOf(title));
                                cartActions.updateVariantQty(getProduct(variant), position);
                            }
                            return false;
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            return variants.size();
        }

        /**
         * Replaces the row in place and redraws only that row; an empty list ignores the call.
         */
        public void updateProduct(Variant variant, int position) {
            if (variants != null && !variants.isEmpty()) {
                variants.remove(position);
                variants.add(position, variant);
                notifyItemChanged(position);
            }
        }

        /**
         * True at the first variant with inventory management set and zero stock. Untracked
         * variants never count, and an empty list gives false.
         */
        public boolean checkIfOutOfStockProducts() {
            if (variants != null && !variants.isEmpty()) {
                for (Variant variant : variants) {
                    Integer quantity = variant.getQuantity();
                    String inventoryManagement = variant.getInventoryManagement();
                    if (!TextUtils.isEmpty(inventoryManagement) && quantity == 0) {
                        return true;
                    }
                }
            }

            return false;
        }

        /**
         * Returns null rather than an empty list; onDelete uses this to detect an empty cart.
         */
        public List<Variant> getItems() {
            if (variants != null && !variants.isEmpty()) {
                return variants;
            }

            return null;
        }

        /**
         * Swaps in a new empty list, leaving the old list object unchanged; the caller then
         * redraws.
         */
        public void clear() {
            if (variants != null && !variants.isEmpty()) {
                variants = new ArrayList<>();
            }
        }


        /**
         * Fields are filled by ButterKnife through
         * CartActivity$CartAdapter$ViewHolder_ViewBinding.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.fulfilment_view)
            LinearLayout fulfilmentView;

            @BindView(R.id.fulfillment_name)
            TextView fulfilmentName;

            @BindView(R.id.imageView)
            ImageView imageView;

            @BindView(R.id.delete_icon)
            ImageView deleteIcon;

            @BindView(R.id.product_type_text)
            TextView productTypeText;

            @BindView(R.id.sku_text)
            TextView skuText;

            @BindView(R.id.in_stock_text)
            TextView inStockText;

            @BindView(R.id.qty_edittext)
            EditText qtyEdittext;

            @BindView(R.id.vendor_text)
            TextView vendorText;

            @BindView(R.id.variant_view)
            LinearLayout variantView;

            @BindView(R.id.variant_value)
            TextView variantValue;

            @BindView(R.id.discount_text)
            TextView discountText;

            @BindView(R.id.compare_price_text)
            TextView comparePriceText;

            @BindView(R.id.price_text)
            TextView priceText;

            @BindView(R.id.root_view)
            ConstraintLayout rootView;

            /**
             * Listeners are set once per holder and read the holder's adapter position at tap
             * time, so they follow the row the holder currently shows.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition can be NO_POSITION (-1) while the layout is being
                        // updated: such a tap does nothing.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // The delete icon opens the removal dialog for this row's variant.
                        CartProductTemp cartProduct = getProduct(variants.get(position));
                        cartActions.displayDialog(cartProduct, position);
                    }
                });

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // Tapping the image opens the product detail screen for this row's
                        // variant.
                        Variant variant = variants.get(position);
                        cartActions.displayProduct(variant.getId());
                    }
                });
            }
        }

        /**
         * False at the first tracked variant whose selected quantity is above its stock, such as 3
         * selected with 2 in stock. Untracked variants and an empty list pass.
         */
        public boolean checkQuantityAvailable() {
            if (variants != null && !variants.isEmpty()) {
                for (Variant variant : variants) {
                    String inventoryManagement = variant.getInventoryManagement();
                    if (!TextUtils.isEmpty(inventoryManagement)) {
                        int selectedQty = variant.getSelectedQuantity();
                        int availableQty = variant.getQuantity();
                        if (selectedQty > availableQty) {
                            return false;
                        }
                    }
                }
            }

            return true;
        }

        /**
         * Removes every row with that variant id, not only the first; Iterator.remove avoids a
         * ConcurrentModificationException while looping. The caller redraws.
         */
        public void removeItem(String variantId) {
            if (variants != null && !variants.isEmpty()) {
                Iterator<Variant> variantIterator = variants.iterator();
                while (variantIterator.hasNext()) {
                    Variant variant = variantIterator.next();
                    if (variant.getId().equals(variantId)) {
                        variantIterator.remove();
                    }
                }
            }
        }

        /**
         * Appends only when the list already has rows; on an empty list the call does nothing.
         */
        public void addAll(List<Variant> variantList) {
            if (variants != null && !variants.isEmpty()) {
                variants.addAll(variantList);
            }
        }

        /**
         * Same mapping as the activity's getProduct, from variant to presenter request.
         */
        private CartProductTemp getProduct(Variant variant) {
            CartProductTemp cartProduct = new CartProductTemp();
            cartProduct.setProductId(variant.getProductId());
            cartProduct.setVariantId(variant.getId());
            cartProduct.setVariantQuantity(variant.getSelectedQuantity());
            cartProduct.setImageUrl(variant.getImageUrl());
            cartProduct.setSku(variant.getSku());
            return cartProduct;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.d("Force Crash","Crashlytics",ex);
        Crashlytics.logException(ex);
        // Then hands the crash on to the platform's handler, which ends the process.
        JumkeyApplication.uncaughtException(thread, ex);
    }
}
