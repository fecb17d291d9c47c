/*
 * Draws a collection's products in one of three row layouts picked by a single layout string, and
 * turns taps into calls on the host's CollectionAdapterView. getItemViewType turns the string into
 * a view type, and onCreateViewHolder turns that type into a layout resource; addProducts and
 * notifyLayout change the string and redraw every row. Binding a row reads the first variant's
 * price and asks the local shortlist whether to fill the heart. The heart's tap listener checks
 * sign-in through the preference, then either defers to the host's variant dialog or gives the
 * host a filled-in Shortlist to create or remove; the adapter only reads the shortlist through
 * dbHandler.
 */
package com.garrerex.jumkey.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.model.Customer;
import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.garrerex.jumkey.data.model.Shortlist;
import com.garrerex.jumkey.data.model.shopify.Product;
import com.garrerex.jumkey.data.model.shopify.Variant;
import com.garrerex.jumkey.util.ImageUtility;
import com.garrerex.jumkey.util.ShortlistDBHandler;
import com.garrerex.jumkey.view.LoginActivity;
import com.garrerex.jumkey.view.SignUpActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The products of a collection drawn as a two-column grid ("grid"), compact rows ("list") or
 * full-width cards ("fill"). A tap on a product opens it through the host, a tap on the heart
 * adds or removes the first variant's shortlist entry, or opens the variant dialog when the
 * product has a choice of variants.
 */
public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.ViewHolder> {

    /**
     * View type codes returned by getItemViewType; any layout string other than "list" or "fill",
     * null included, gives GRID.
     */
    private static final int GRID = 0;
    private static final int LIST = 1;
    private static final int FILL = 2;

    private Context context;
    /**
     * The caller's list itself is kept, not copied, so addProducts appends to it; a null list is
     * swapped for an empty one so getItemCount and addProducts never meet null.
     */
    private List<Product> products;
    /**
     * One layout name for all rows: "list", "fill", or anything else for the grid.
     */
    private String layout;
    private CollectionAdapterView adapterView;
    private ShortlistDBHandler dbHandler;
    private JumkeyPreference preference;

    /**
     * Host callbacks: create and remove receive a Shortlist already carrying the customer id and
     * liked flag, and the host makes the change.
     */
    public interface CollectionAdapterView {
        void create(Shortlist shortlist);

        void remove(Shortlist shortlist);

        void displayVariantDialog(Product product);

        void naviagateToProductDetailView(Product product);
    }

    public CollectionAdapter(Context context, List<Product> products, String layout,
                             CollectionAdapterView adapterView, ShortlistDBHandler dbHandler) {
        this.context = context;
        this.products = products != null ? products : new ArrayList<Product>();
        this.layout = layout;
        this.adapterView = adapterView;
        this.dbHandler = dbHandler;
        // Read on every bind and every heart tap to tell whether a customer is signed in.
        preference = new JumkeyPreference(context);
    }

    /**
     * Appends a later page, drawn in the given layout.
     */
    public void addProducts(List<Product> moreProducts, String layout) {
        // The layout is set before notifying so every row, old ones included, is redrawn in the
        // new layout; a null page only redraws.
        this.layout = layout;
        if (moreProducts != null) {
            products.addAll(moreProducts);
        }
        notifyDataSetChanged();
    }

    /**
     * Redraws every row in the given layout.
     */
    public void notifyLayout(String layout) {
        this.layout = layout;
        notifyDataSetChanged();
    }

    /**
     * The product holding the shortlist entry's product and variant, null when none does.
     */
    public Product getItem(Shortlist shortlist) {
        // Linear search: the product id must match and one of its variants must carry the entry's
        // variant id, so an entry for a variant not in the list gives null; getId() is called
        // directly on each product and variant.
        for (Product product : products) {
            if (product.getId().equals(shortlist.getProductId()) && product.getVariants() != null) {
                for (Variant variant : product.getVariants()) {
                    if (variant.getId().equals(shortlist.getVariantId())) {
                        return product;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored: all rows share one type, so only a layout change followed by
        // notifyDataSetChanged switches the inflated layout.
        if ("list".equals(layout)) {
            return LIST;
        } else if ("fill".equals(layout)) {
            return FILL;
        }
        return GRID;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The grid layout is the fallback for any type other than LIST or FILL.
        int layoutId = R.layout.layout_collection_product_grid;
        if (viewType == LIST) {
            layoutId = R.layout.layout_collection_product_list;
        } else if (viewType == FILL) {
            layoutId = R.layout.layout_collection_product_fill;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null slot in the list binds nothing.
        Product product = products.get(position);
        if (product == null) {
            return;
        }
        holder.title.setText(product.getTitle());
        String vendor = product.getVendor();
        // The vendor is shown upper-cased; a null or empty vendor gives an empty field.
        holder.vendor.setText(!TextUtils.isEmpty(vendor) ? vendor.toUpperCase() : "");

        // The default variant drives both the price and the heart; e.g. price "1049.00" shows as
        // "₹ 1049.00", while a missing variant or price leaves the field blank.
        Variant variant = product.getDefaultVariant();
        String price = variant != null ? variant.getPrice() : null;
        holder.price.setText(!TextUtils.isEmpty(price) ? "₹ " + price : "");

        String imageUrl = product.getFirstImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            // The requested image is sized to the view's layout height, with 0 passed as the width
            // argument.
            String sizedImageUrl = ImageUtility.getSizedImageUrl(imageUrl, 0, holder.imageView.getLayoutParams().height);
            Picasso.with(context).load(sizedImageUrl).into(holder.imageView);
        }

        // The heart is filled only for a signed-in customer whose local shortlist holds the
        // first variant.
        boolean inShortlist = variant != null && preference.getCustomer() != null
                && dbHandler.checkShortlistExist(variant.getId());
        holder.shortlistAnim.setImageResource(inShortlist ? R.drawable.wishlist_color : R.drawable.wishlist_icon);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Shown when a signed-out user taps the heart; Sign In and Sign Up both store 1 under "BUYNOW"
     * before starting their screen from the adapter's context, and Cancel only dismisses.
     */
    private void displayLoginDialog(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setMessage("Please Sign In or Sign Up to add item to shortlist");
        builder.setPositiveButton("Sign In", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                preference.addIntPreference("BUYNOW", 1);
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        });
        builder.setNegativeButton("Sign Up", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                preference.addIntPreference("BUYNOW", 1);
                context.startActivity(new Intent(context, SignUpActivity.class));
            }
        });
        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Listeners are set once per holder and look up the product by getAdapterPosition when tapped,
     * so they follow the row after recycling or moves; NO_POSITION, a row being removed or not yet
     * laid out, is ignored.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView title;
        private TextView vendor;
        private TextView price;
        private ImageView shortlistAnim;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.collectionImageView);
            title = itemView.findViewById(R.id.product_title);
            vendor = itemView.findViewById(R.id.vendor);
            price = itemView.findViewById(R.id.price_textview);
            shortlistAnim = itemView.findViewById(R.id.shortlist_anim);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        adapterView.naviagateToProductDetailView(products.get(position));
                    }
                }
            });

            shortlistAnim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Sign-in is checked first, so a signed-out tap never reaches the variant
                    // check or the shortlist.
                    Customer customer = preference.getCustomer();
                    if (customer == null) {
                        displayLoginDialog(view);
                        return;
                    }
                    Product product = products.get(position);
                    // Without a default variant the heart cannot tell which variant to store, so
                    // the choice goes to the host's dialog.
                    if (!product.hasDefaultVariant()) {
                        adapterView.displayVariantDialog(product);
                        return;
                    }
                    Variant variant = product.getDefaultVariant();
                    // Looked up by the default variant's id, the same id the bind uses for the
                    // heart, so the icon and the tap act on the same entry.
                    Shortlist shortlist = dbHandler.getShortlist(variant.getId());
                    // An existing entry is removed, otherwise a new one is made from the first
                    // variant.
                    if (shortlist != null) {
                        // The existing entry gets the current customer's id too, as String.valueOf
                        // of getId().
                        shortlist.setCustomerId(String.valueOf(customer.getId()));
                        shortlist.setLiked(false);
                        adapterView.remove(shortlist);
                    } else {
                        shortlist = new Shortlist();
                        shortlist.setCustomerId(String.valueOf(customer.getId()));
                        shortlist.setLiked(true);
                        shortlist.setImageSrc(product.getFirstImageUrl());
                        shortlist.setSku(variant.getSku());
                        shortlist.setProductHandle(product.getHandle());
                        shortlist.setProductId(product.getId());
                        shortlist.setVariantId(variant.getId());
                        adapterView.create(shortlist);
                    }
                }
            });
        }
    }
}
