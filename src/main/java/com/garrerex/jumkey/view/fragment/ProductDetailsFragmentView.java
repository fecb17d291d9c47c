/*
 * onProductAvailable stores the product, then fills the image pager, the option rows and the
 * variant panel in that order, because setVariant looks the variant's image up in the list
 * displayImages has just built. Option taps write into opValues, which displayOptions resets and
 * getVariant reads to find the matching variant before the listener hears of it. The variant last
 * shown is kept, so onCartAdded can update its cart flag along with the button. Every widget is
 * found with findViewById among this view's own children.
 */
package com.garrerex.jumkey.view.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.adapter.ImageAdapter;
import com.garrerex.jumkey.adapter.MetaFieldAdapter;
import com.garrerex.jumkey.adapter.VariantSelectionAdapter;
import com.garrerex.jumkey.data.model.MetaField;
import com.garrerex.jumkey.data.model.shopify.Option;
import com.garrerex.jumkey.data.model.shopify.Product;
import com.garrerex.jumkey.data.model.shopify.Variant;
import com.shopify.buy.model.Image;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import me.relex.circleindicator.CircleIndicator;

/**
 * Root view of ProductDetailsFragment: draws the product (images, title, option selectors,
 * metafields) and the chosen variant (prices, stock, the cart and shortlist buttons). A complete
 * choice of options is resolved to a variant and handed to the fragment's OnVariantSelect.
 */
public class ProductDetailsFragmentView extends LinearLayout {

    /**
     * Told only once every shown option has a value and a variant matches them; the map it gets is
     * a copy of the choices.
     */
    public interface OnVariantSelect {
        void onVariantSelect(Variant variant, HashMap<String, String> opValues);
    }

    /**
     * Receives the shortlist state passed to setShortListClickListner.
     */
    public interface OnShortlistClickListner {
        void onShortlistClick(boolean isAvailable);
    }

    /**
     * Set by onProductAvailable; displayImages, displayOptions and getVariant read it without a
     * null check.
     */
    private Product product;
    /**
     * The variant last shown by setVariant; onCartAdded updates its cart flag, and leaves it alone
     * while it is null.
     */
    private Variant variant;
    private OnVariantSelect variantListener;
    /**
     * Filled by displayImages in the pager's page order, so an index into this list is a pager
     * page for setVariant.
     */
    private List<Image> images = new ArrayList<>();
    /**
     * Option name to chosen value; displayOptions replaces it with an empty map, so earlier
     * choices are dropped.
     */
    private HashMap<String, String> opValues = new HashMap<>();

    public ProductDetailsFragmentView(Context context) {
        super(context);
    }

    public ProductDetailsFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVariantListener(OnVariantSelect variantListener) {
        this.variantListener = variantListener;
    }

    /**
     * Called on a tap of the shortlist button: passes the variant's shortlist state on.
     */
    public void setShortListClickListner(OnShortlistClickListner listener, boolean isAvailable) {
        // Calls straight back with the flag given and keeps no reference to the listener; a null
        // listener is ignored.
        if (listener != null) {
            listener.onShortlistClick(isAvailable);
        }
    }

    public void onProductAvailable(ProductDetailsFragment fragment, Product product, Variant variant,
                                   boolean isAvailableInCart, boolean isAvailableInShortlist, String id) {
        this.product = product;
        ((TextView) findViewById(R.id.product_title_text)).setText(product.getTitle());
        ((TextView) findViewById(R.id.product_type_text)).setText(product.getProductType());
        ((TextView) findViewById(R.id.vendor_text)).setText(product.getVendor());
        // Uses the fragment's activity as the adapter context, and this view's own context when
        // the fragment has no activity.
        displayImages(fragment.getActivity() != null ? fragment.getActivity() : getContext());
        displayOptions();
        // setVariant takes the shortlist flag before the cart flag, the reverse of this method's
        // parameter order.
        setVariant(variant, isAvailableInShortlist, isAvailableInCart, id);
    }

    /**
     * The app's images go to ImageAdapter as the buy SDK's images (by their JSON: src and variant
     * ids).
     */
    private void displayImages(Context context) {
        images = new ArrayList<>();
        Gson gson = new Gson();
        // The product goes through Gson to a JSON tree and its "images" array is read back, so the
        // product's image list must serialise under that name; without it the pager gets an empty
        // list.
        JsonArray productImages = gson.toJsonTree(product).getAsJsonObject().getAsJsonArray("images");
        if (productImages != null) {
            for (JsonElement element : productImages) {
                // Only src and variant_ids are copied into a fresh object, which Gson then reads
                // as the SDK Image; other image fields are not carried over.
                JsonObject image = new JsonObject();
                image.add("src", element.getAsJsonObject().get("src"));
                image.add("variant_ids", element.getAsJsonObject().get("variant_ids"));
                images.add(gson.fromJson(image, Image.class));
            }
        }
        ViewPager viewPager = findViewById(R.id.product_image_viewpager);
        viewPager.setAdapter(new ImageAdapter(context, images));
        ((CircleIndicator) findViewById(R.id.product_image_indicator)).setViewPager(viewPager);
    }

    /**
     * Up to three options get a row of values; a product with only Shopify's default variant
     * shows none.
     */
    private void displayOptions() {
        // The three arrays run in parallel: index i holds the container, label and list of option
        // i, so at most the first three options of a product are shown.
        int[] views = {R.id.option1View, R.id.option2View, R.id.option3View};
        int[] texts = {R.id.option1Text, R.id.option2Text, R.id.option3Text};
        int[] lists = {R.id.option1RecyclerView, R.id.option2RecyclerView, R.id.option3RecyclerView};
        opValues = new HashMap<>();
        List<Option> options = product.getOptions();
        for (int i = 0; i < views.length; i++) {
            // A default-variant product hides all three rows; otherwise rows past the option count
            // are hidden, e.g. two options show rows 0 and 1 and hide row 2.
            if (product.hasDefaultVariant() || options == null || i >= options.size()) {
                findViewById(views[i]).setVisibility(View.GONE);
                continue;
            }
            // Final so the tap listener below can use the name as its key in opValues.
            final String name = options.get(i).getName();
            findViewById(views[i]).setVisibility(View.VISIBLE);
            ((TextView) findViewById(texts[i])).setText(name);
            RecyclerView recyclerView = findViewById(lists[i]);
            // Nested scrolling is off, so this list takes no part in the scrolling of an enclosing
            // scroll view.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(new VariantSelectionAdapter(getContext(), options.get(i).getValues(),
                    new VariantSelectionAdapter.OnOptionSelectListener() {
                        @Override
                        public void onOptionSelect(String value) {
                            // A later tap on the same option replaces its value. The listener gets
                            // a copy, so later taps do not change the map it was given.
                            opValues.put(name, value);
                            Variant selected = getVariant();
                            if (selected != null && variantListener != null) {
                                variantListener.onVariantSelect(selected, new HashMap<>(opValues));
                            }
                        }
                    }));
        }
    }

    /**
     * The variant whose option values are the chosen ones, null until every option has a value.
     */
    private Variant getVariant() {
        List<Option> options = product.getOptions();
        // Returns null until opValues holds an entry for each option; with three options and two
        // chosen, 2 < 3 gives null.
        if (options == null || opValues.size() < options.size() || product.getVariants() == null) {
            return null;
        }
        // The first variant wins whose option1 to option3 equal the chosen values in option order;
        // e.g. Size M and Colour Red match a variant with option1 M and option2 Red. Options past
        // the third are not compared.
        for (Variant candidate : product.getVariants()) {
            String[] values = {candidate.getOption1(), candidate.getOption2(), candidate.getOption3()};
            boolean match = true;
            for (int i = 0; i < options.size() && i < values.length; i++) {
                if (!TextUtils.equals(opValues.get(options.get(i).getName()), values[i])) {
                    match = false;
                }
            }
            if (match) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Shows the variant: its prices, its stock, its image, and the cart and shortlist buttons.
     * With an id the button only reads ADD TO CART (the fragment then closes the screen).
     */
    public void setVariant(Variant variant, boolean isAvailableInShortlist, boolean isAvailableInCart, String id) {
        // A null variant leaves the whole panel and the stored variant as they were.
        if (variant == null) {
            return;
        }
        this.variant = variant;
        // The flags are written onto the variant itself, so anything reading this variant later
        // sees the same state the buttons show.
        variant.setAvailableInShortlist(isAvailableInShortlist);
        variant.setAvailableInCart(isAvailableInCart);

        TextView priceText = findViewById(R.id.price_text);
        TextView comparePriceText = findViewById(R.id.compare_price_text);
        TextView discountText = findViewById(R.id.discount_price_text);
        String price = variant.getPrice();
        String compareAtPrice = variant.getCompareAtPrice();
        // An empty price shows blank text rather than the rupee sign alone.
        priceText.setText(!TextUtils.isEmpty(price) ? "₹ " + price : "");
        // Both extras are hidden first, so a variant with no discount does not keep the previous
        // variant's strike-through price and saving.
        comparePriceText.setVisibility(View.GONE);
        discountText.setVisibility(View.GONE);
        // Only a compare-at price above the price counts as a discount; both strings must parse as
        // numbers for Double.valueOf.
        if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(compareAtPrice)
                && Double.valueOf(compareAtPrice) > Double.valueOf(price)) {
            comparePriceText.setText("₹ " + compareAtPrice);
            comparePriceText.setPaintFlags(comparePriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            comparePriceText.setVisibility(View.VISIBLE);
            // Saving as a share of the compare-at price: price 750 and compare-at 1000 give (1000
            // - 750) / 1000 * 100 = 25, shown as "( SAVE : 25.00% )".
            double discount = (Double.valueOf(compareAtPrice) - Double.valueOf(price)) / Double.valueOf(compareAtPrice) * 100;
            // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale.
            discountText.setText("( SAVE : " + String.format(Locale.ENGLISH, "%.2f", discount) + "% )");
            discountText.setVisibility(View.VISIBLE);
        }

        // Out of stock at no quantity; a tracked stock of three or less is told.
        TextView stockText = findViewById(R.id.stock_text);
        boolean outOfStock = variant.getQuantity() <= 0;
        if (outOfStock || (variant.getInventoryManagement() != null && variant.getQuantity() <= 3)) {
            stockText.setText(variant.getStockMessage());
            stockText.setVisibility(View.VISIBLE);
        } else {
            stockText.setVisibility(View.GONE);
        }

        TextView addToCartButton = findViewById(R.id.add_cart_btn);
        // Out of stock takes precedence over the cart state, and onCartAdded is not called, so the
        // variant keeps the cart flag set above.
        if (outOfStock) {
            addToCartButton.setText("OUT OF STOCK - Notify");
            addToCartButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.flashsale_color));
        } else if (isAvailableInCart && id == null) {
            onCartAdded(true);
        } else {
            onCartAdded(false);
        }

        TextView shortlistText = findViewById(R.id.shortlist_textview);
        shortlistText.setText(isAvailableInShortlist ? "SHORTLISTED" : "SHORTLIST");
        shortlistText.setTextColor(ContextCompat.getColor(getContext(), isAvailableInShortlist ? R.color.in_cart_color : R.color.black));

        // The pager turns to the image of the variant.
        if (product != null) {
            // Skipped when no product is set yet. The pager turns to the page whose source equals
            // the variant's image source; with no image or no match it stays on its current page.
            com.garrerex.jumkey.data.model.shopify.Image image = product.getImage(variant);
            for (int i = 0; image != null && i < images.size(); i++) {
                if (TextUtils.equals(images.get(i).getSrc(), image.getImageSrc())) {
                    ((ViewPager) findViewById(R.id.product_image_viewpager)).setCurrentItem(i);
                    break;
                }
            }
        }
    }

    /**
     * True once the variant is in the cart: the button then leads to the cart.
     */
    public void onCartAdded(boolean isAdded) {
        TextView addToCartButton = findViewById(R.id.add_cart_btn);
        // Before any variant has been shown, only the button changes.
        if (variant != null) {
            variant.setAvailableInCart(isAdded);
        }
        addToCartButton.setText(isAdded ? "GO TO CART" : "ADD TO CART");
        addToCartButton.setBackgroundColor(ContextCompat.getColor(getContext(), isAdded ? R.color.in_cart_color : R.color.colorPrimary));
    }

    public void displayMetafields(List<MetaField> metaFields, Context context) {
        RecyclerView recyclerView = findViewById(R.id.metafield_recyclerview);
        // A null or empty list, or a null context, hides the metafield list rather than leaving
        // old rows shown.
        if (metaFields == null || metaFields.isEmpty() || context == null) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new MetaFieldAdapter(metaFields));
    }
}
