/*
 * Shows deal products in a RecyclerView, one row per product. Each row shows the product type, the
 * vendor, a selling price, a struck-through compare price, a computed discount percent, a cart
 * button, a thumbnail and a shortlist icon. The adapter keeps the caller's product list by
 * reference. notifyProductAddedToCart, updateList, add and reset change that list or its flags,
 * but only notifyProductAddedToCart redraws. Row taps go to the DealProductAction given at
 * construction, with the product looked up by the holder's current adapter position. The cart tap
 * picks its action from the label that binding wrote, so the bind and click code must use the same
 * strings.
 */
package com.garrerex.jumkey.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.model.Shortlist;
import com.garrerex.jumkey.data.model.shopify.Product;
import com.garrerex.jumkey.data.model.shopify.Variant;
import com.garrerex.jumkey.util.ImageUtility;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class DealProductsDisplayAdapter extends RecyclerView.Adapter<DealProductsDisplayAdapter.ViewHolder> {

    private final Context context;
    private List<Product> products;
    /**
     * Receives every row tap; the listeners call it directly, so it must be set for taps to work.
     */
    private DealProductAction productAction;

    public DealProductsDisplayAdapter(Context context, List<Product> products, DealProductAction productAction) {
        this.context = context;
        this.products = products;
        this.productAction = productAction;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.deals_product_display_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Views are recycled, so a text with an empty value is cleared rather than left with the
        // text of whatever product last used this holder.
        Product product = products.get(position);

        String productType = product.getProductType();
        if (!TextUtils.isEmpty(productType)) {
            holder.productTypeText.setText(productType);
        } else {
            holder.productTypeText.setText("");
        }

        String vendor = product.getVendor();
        if (!TextUtils.isEmpty(vendor)) {
            holder.vendorText.setText(vendor);
        } else {
            holder.vendorText.setText("");
        }

        // Prices, cart state and the shortlist icon all come from the default variant. The other
        // variants matter only for the count check further down.
        Variant variant = product.getDefaultVariant();
        String sellingPrice = variant.getPrice();
        if (!TextUtils.isEmpty(sellingPrice)) {
            // Prefixes the rupee sign and a space, so a price of 499 shows as the sign followed by
            // " 499".
            holder.sellingPriceText.setText("\u20B9 " + sellingPrice);
        } else {
            holder.sellingPriceText.setText("");
        }

        String comparePrice = variant.getCompareAtPrice();
        if (!TextUtils.isEmpty(comparePrice)) {
            holder.comparePriceText.setText("\u20B9 " + comparePrice);
            holder.comparePriceText.setVisibility(View.VISIBLE);
            // The strike-through flag is OR-ed into the existing paint flags. Setting it again on
            // a recycled holder changes nothing, and this adapter never clears it.
            holder.comparePriceText.setPaintFlags(holder.comparePriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        } else {
            holder.comparePriceText.setVisibility(View.GONE);
        }

        // The discount shows only where it is worked out below.
        holder.discountPriceText.setVisibility(View.GONE);

        // With neither price set there is nothing to compute. Returning here also skips the cart
        // label, image and shortlist icon steps below.
        if (TextUtils.isEmpty(comparePrice) && TextUtils.isEmpty(sellingPrice)) {
            return;
        }

        if (!TextUtils.isEmpty(comparePrice) && !TextUtils.isEmpty(sellingPrice)) {

            // Double.valueOf throws NumberFormatException if a price string is not numeric.
            double comparePriceDouble = Double.valueOf(comparePrice);
            // A zero compare price would divide by zero, so no discount is shown.
            if (comparePriceDouble > 0) {
                double priceDifference = comparePriceDouble - Double.valueOf(sellingPrice);
                // Example: compare 1000 and selling 750 give a difference of 250, a ratio of 0.25
                // and 25 percent, shown as "( SAVE : 25.00% )". A selling price at or above the
                // compare price gives 0 or less, so the text stays hidden.
                double discountRatio = priceDifference / comparePriceDouble;
                double discountPercent = discountRatio * 100;
                if (discountPercent > 0) {
                    holder.discountPriceText.setVisibility(View.VISIBLE);
                    // Locale.ENGLISH keeps a dot as the decimal separator on any device locale.
                    // %.2f rounds to two places, so 33.333 becomes 33.33.
                    String formattedDiscount = String.format(Locale.ENGLISH, "%.2f", discountPercent);
                    holder.discountPriceText.setText("( SAVE : " + formattedDiscount + "% )");
                } else {
                    holder.discountPriceText.setVisibility(View.GONE);
                }
            }
        }

        // Single-variant products show their cart state; others always offer to add, since the
        // tap then opens the variant dialog.
        if (product.getVariants().size() == 1) {
            // The cart button's click handler compares against this exact label text.
            if (!variant.isAvailableInCart()) {
                holder.addToCartText.setText("ADD TO CART");
                holder.addToCartBtn.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
            } else {
                holder.addToCartText.setText("GO TO CART");
                holder.addToCartBtn.setBackgroundColor(ContextCompat.getColor(context, R.color.in_cart_color));
            }
        } else {
            holder.addToCartText.setText("ADD TO CART");
            holder.addToCartBtn.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }

        String firstImageUrl = product.getFirstImageUrl();
        if (!TextUtils.isEmpty(firstImageUrl)) {
            // The URL is sized to the image view's layout height. When the product has no image
            // URL, no load is started.
            String sizedImageUrl = ImageUtility.getSizedImageUrl(firstImageUrl, 0,
                    holder.imageView.getLayoutParams().height);
            Picasso.with(context).load(sizedImageUrl).into(holder.imageView);
        }

        // Reads the default variant's flag, so updateList changes the icon only when the matched
        // variant is the default one.
        if (!variant.isAvailableInShortlist()) {
            holder.shortlistIcon.setImageResource(R.drawable.wishlist_icon);
        } else {
            holder.shortlistIcon.setImageResource(R.drawable.wishlist_color);
        }

    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Marks as in-cart the first listed product whose default variant id equals the argument's
     * default variant id, then redraws every row. Ids are compared with equals, so a null id on
     * the argument throws. With a null or empty list, nothing is marked or redrawn.
     */
    public void notifyProductAddedToCart(Product product) {
        if (products != null && !products.isEmpty()) {
            for (Product p : products) {
                Variant variant = p.getDefaultVariant();
                if (product.getDefaultVariant().getId().equals(variant.getId())) {
                    variant.setAvailableInCart(true);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Appends only when the current list already has items; for a null or empty list the call does
     * nothing. The list shared with the caller is changed in place, and rows are not redrawn.
     */
    public void add(List<Product> products) {
        if (this.products != null && !this.products.isEmpty()) {
            this.products.addAll(products);
        }
    }

    /**
     * Sets the shortlist flag on every variant of the product at position whose id matches the
     * shortlist entry's variant id; no redraw is triggered.
     */
    public void updateList(Shortlist shortlist, int position) {
        if (products != null && !products.isEmpty()) {
            Product product = products.get(position);
            for (Variant variant : product.getVariants()) {
                if (variant.getId().equals(shortlist.getVariantId())) {
                    if (shortlist.isLiked()) {
                        variant.setAvailableInShortlist(true);
                    } else {
                        variant.setAvailableInShortlist(false);
                    }
                }
            }
        }
    }

    /**
     * Returns the adapter's own list, not a copy, when it has items. Otherwise it returns null,
     * not an empty list.
     */
    public List<Product> getList() {
        if (products != null && !products.isEmpty()) {
            return this.products;
        }
        return null;
    }

    /**
     * Swaps the list reference without notifying, so the caller must trigger a redraw.
     * getItemCount reads the new list right away, and a null list makes it throw.
     */
    public void reset(List<Product> list) {
        this.products = list;
    }

    /**
     * Matches the shortlist's variant id against variant ids, returning the first product that has
     * such a variant, or null.
     */
    public Product getItem(Shortlist shortlist) {
        // Throws NullPointerException if reset left the list null.
        for (Product product : products) {
            for (Variant variant : product.getVariants()) {
                if (variant.getId().equals(shortlist.getVariantId())) {
                    return product;
                }
            }
        }
        return null;
    }

    /**
     * Callbacks for row taps. addToShortlist also receives the adapter position, which the caller
     * can hand back to updateList.
     */
    public interface DealProductAction {

        void addToCart(Product product);

        void addToShortlist(Product product, int position);

        void goToCart();


        void navigateDetailsActivity(Product product);

    }

    /**
     * An inner class, so its listeners read the adapter's current products and productAction when
     * a tap happens. A list swapped by reset is therefore seen by later taps.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imageview)
        ImageView imageView;

        @BindView(R.id.product_type)
        TextView productTypeText;

        @BindView(R.id.product_type_text)
        TextView vendorText;

        @BindView(R.id.compare_price)
        TextView comparePriceText;

        @BindView(R.id.selling_price)
        TextView sellingPriceText;

        @BindView(R.id.discount_price)
        TextView discountPriceText;

        @BindView(R.id.add_tocart_btn)
        LinearLayout addToCartBtn;

        @BindView(R.id.add_to_cart_text)
        TextView addToCartText;

        @BindView(R.id.wishlist_icon)
        ImageView shortlistIcon;

        @BindView(R.id.root_view)
        LinearLayout rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding fills the annotated fields and must run before the listeners below are
            // attached to them.
            ButterKnife.bind(this, itemView);

            addToCartBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is NO_POSITION (-1) while a layout is pending; such a tap
                    // is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Product product = products.get(position);
                    // "ADD TO CART" calls addToCart; any other label, such as "GO TO CART", opens
                    // the cart.
                    if (addToCartText.getText().equals("ADD TO CART")) {
                        productAction.addToCart(product);
                    } else {
                        productAction.goToCart();
                    }
                }
            });

            shortlistIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Product product = products.get(position);
                    // Passes the position so the caller can later call updateList for this row.
                    productAction.addToShortlist(product, position);
                }
            });

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Product product = products.get(position);
                    // A tap anywhere else on the row opens the product's details.
                    productAction.navigateDetailsActivity(product);
                }
            });

        }
    }
}
