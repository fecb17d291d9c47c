/*
 * Shows products in a grid and handles taps on a product's image and wishlist icon.
 * onBindViewHolder fills each cell with the image, type, vendor and first-variant price. When a
 * customer is stored, it also sets the wishlist icon from the local shortlist database. Taps go
 * through ViewHolder.onClick: an image tap goes to ProductViewInterface, and a wishlist tap checks
 * sign-in and connectivity. It then asks CollectionAdapterView to pick a variant, create a
 * shortlist entry or remove one. The adapter only builds Shortlist objects; storing and refreshing
 * are left to the callback.
 */
package com.garrerex.jumkey.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.model.Customer;
import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.garrerex.jumkey.data.model.Shortlist;
import com.garrerex.jumkey.data.model.shopify.Product;
import com.garrerex.jumkey.data.model.shopify.Variant;
import com.garrerex.jumkey.util.DecimalUtils;
import com.garrerex.jumkey.util.ImageUtility;
import com.garrerex.jumkey.util.NetworkUtil;
import com.garrerex.jumkey.util.ShortlistDBHandler;
import com.garrerex.jumkey.view.LoginActivity;
import com.garrerex.jumkey.view.SignUpActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ProductDisplayAdapter extends RecyclerView.Adapter<ProductDisplayAdapter.ViewHolder> {

    private Context context;
    /**
     * Receives wishlist actions; the adapter never writes the shortlist database itself.
     */
    private CollectionAdapterView collectionAdapterView;
    private List<Product> products;
    /**
     * Read during bind and click to see whether a variant is already shortlisted.
     */
    private ShortlistDBHandler dbHandler;
    /**
     * A customer stored here decides whether wishlist state is shown and whether a wishlist tap
     * acts or asks the user to sign in.
     */
    private JumkeyPreference preference;
    /**
     * Its connection flags are refreshed on each wishlist tap before they are read.
     */
    private NetworkUtil networkUtil;
    private ProductViewInterface viewInterface;


    public ProductDisplayAdapter(Context context, List<Product> products, CollectionAdapterView collectionAdapterView, ProductViewInterface productViewInterface) {
        this.products = products;

        this.context = context;
        this.collectionAdapterView = collectionAdapterView;
        this.networkUtil = new NetworkUtil();
        this.dbHandler = ShortlistDBHandler.getInstance(context);
        this.preference = new JumkeyPreference(context);
        this.viewInterface = productViewInterface;
    }

    /**
     * Callbacks for wishlist actions. displayVariantDialog is called for products without a
     * default variant. create and remove receive a Shortlist already marked liked or unliked, with
     * the customer id set.
     */
    public interface CollectionAdapterView {

        void displayVariantDialog(Product product);

        void create(Shortlist shortlist);

        void remove(Shortlist shortlist);
    }

    public interface ProductViewInterface{
        void onProductClick(Product product);
    }


    /**
     * Swaps in a new empty list, so getItemCount returns 0 and the caller's old list is left
     * untouched.
     */
    public void clear(){
        this.products = new ArrayList<>();
    }

    /**
     * Returns the first product whose id matches the shortlist's productId and that has a variant
     * with the shortlist's variantId. It returns null when the list is null or empty, or when
     * nothing matches.
     */
    public Product getItem(Shortlist shortlist){

        if (this.products != null && !this.products.isEmpty()) {


            for (Product product : this.products) {
                for(Variant v : product.getVariants()){
                    // The product id test is repeated for each variant, so a product matches only
                    // when one of its own variants has the shortlisted variant id.
                    if (product.getId().equals(shortlist.getProductId()) && v.getId().equals(shortlist.getVariantId())) {
                        return product;
                    }
                }

            }
        }
        return null;
    }

    @Override
    public ProductDisplayAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The grid cell layout supplies the views that the ViewHolder binds.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_collection_product_grid, parent, false);
        ProductDisplayAdapter.ViewHolder viewHolder = new ProductDisplayAdapter.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ProductDisplayAdapter.ViewHolder holder, final int position) {
        Product product = products.get(position);

        if(product != null){
            String imageSrc = product.getFirstImageUrl();
            if (imageSrc != null && !TextUtils.isEmpty(imageSrc)) {
                // Asks for an image sized to the height set on the image view's layout params.
                String recImageUrl = ImageUtility.getSizedImageUrl(imageSrc, 0, holder.productImage.getLayoutParams().height);
                Picasso.with(context).load(recImageUrl).into(holder.productImage);
            }

            // Empty fields clear the text, so a recycled cell never shows another product's type,
            // vendor or price.
            String productType = product.getProductType();
            if(productType != null && !TextUtils.isEmpty(productType)){
                holder.productTypeText.setText(productType);
            } else {
                holder.productTypeText.setText("");
            }

            String vendor = product.getVendor();
            if(vendor != null && !TextUtils.isEmpty(vendor)){
                holder.vendor.setText(vendor);
            } else {
                holder.vendor.setText("");
            }

            // The first variant gives the cell's price, and the product must have at least one
            // variant.
            Variant variant = product.getVariants().get(0);
            if(variant != null && variant.getPrice() != null && !TextUtils.isEmpty(variant.getPrice())){
                // The price string is parsed as a double, rounded by DecimalUtils and prefixed
                // with the rupee sign, so "499.00" shows as the sign followed by the rounded
                // value.
                String price =  "\u20b9 "+ DecimalUtils.round(Double.valueOf(variant.getPrice()));
                holder.priceText.setText(price);
            } else {
                holder.priceText.setText("");
            }

            // Wishlist state is looked up only for a signed-in customer, and only the first
            // variant's id is checked.
            if (preference.getCustomer() != null) {
                Variant firstVariant = product.getVariants().get(0);
                if (dbHandler.checkShortlistExist(String.valueOf(firstVariant.getId()))) {
                    holder.wishlistIcon.setImageResource(R.drawable.wishlist_color);
                } else {
                    holder.wishlistIcon.setImageResource(R.drawable.wishlist_icon);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.products.size();
    }

    /**
     * One listener object serves both clickable views and tells them apart by view id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @BindView(R.id.collectionImageView)
        ImageView productImage;

        @BindView(R.id.cart_wishlist_view)
        RelativeLayout cartWishlistView;

        @BindView(R.id.product_title)
        TextView productTypeText;

        @BindView(R.id.vendor)
        TextView vendor;

        @BindView(R.id.shortlist_anim)
        ImageView wishlistIcon;

        @BindView(R.id.price_textview)
        TextView priceText;

        public ViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Only the image and the wishlist icon are clickable; the text views have no listener.
            productImage.setOnClickListener(this);
            wishlistIcon.setOnClickListener(this);


        }

        @Override
        public void onClick(final View view) {
            int vId = view.getId();
            // Read at click time. A tap with no position (-1, during layout) is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            final Product product = products.get(position);

            // Ids other than the two cases below are ignored.
            switch(vId){
                case R.id.collectionImageView: {
                    if (product != null) {
                        viewInterface.onProductClick(product);
                    } else {
                        Toast toast = Toast.makeText(context, "Product not available", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    break;
                }


                case R.id.shortlist_anim: {
                    // Reads the customer from a new preference object at click time, so a sign-in
                    // completed after binding is seen.
                    Customer customer = new JumkeyPreference(context).getCustomer();
                    if (customer != null) {

                        // Connectivity is re-read on each tap; when neither mobile nor wifi is
                        // connected, a toast is shown and nothing changes.
                        networkUtil.updateConnectedFlags(context);

                        if (!networkUtil.mobileConnected && !networkUtil.wifiConnected) {
                            Toast toast = Toast.makeText(context, R.string.connectivity_error_message, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                        }

                        else {
                            // Products needing a variant choice go to the dialog callback instead
                            // of being toggled here.
                            if (!product.hasDefaultVariant()) {
                                collectionAdapterView.displayVariantDialog(product);
                            } else {

                                Variant variant = product.getVariants().get(0);
                                // A shortlist row for the first variant means the tap is an
                                // unlike; no row means a like.
                                Shortlist _shortlist = dbHandler.getShortlist(variant.getId());
                                String imageSrc = product.getFirstImageUrl();

                                if (_shortlist != null) {

                                    // The existing row is stamped with the current customer and
                                    // marked unliked before it is passed to remove.
                                    _shortlist.setCustomerId(String.valueOf(customer.getId()));
                                    _shortlist.setLiked(false);
                                    collectionAdapterView.remove(_shortlist);

                                } else {

                                    // The new entry carries image, SKU, handle and product and
                                    // variant ids, which getItem later uses to find the product
                                    // again.
                                    Shortlist shortlist = new Shortlist();

                                    shortlist.setCustomerId(String.valueOf(customer.getId()));
                                    shortlist.setLiked(true);
                                    shortlist.setImageSrc(imageSrc);
                                    shortlist.setSku(variant.getSku());

                                    shortlist.setProductHandle(product.getHandle());
                                    shortlist.setProductId(product.getId());
                                    shortlist.setVariantId(variant.getId());

                                    collectionAdapterView.create(shortlist);
                                }
                            }

                        }
                    }
                    else{
                        // Guests get a three-button dialog: Sign In, Sign Up or Cancel.
                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                        builder.setMessage("Please Sign In or Sign Up to addMore item to shortlist");

                        builder.setPositiveButton("Sign In", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                JumkeyPreference preference = new JumkeyPreference(context);
                                // Both sign-in paths store BUYNOW = 1 before starting their
                                // activity.
                                preference.addIntPreference("BUYNOW", 1);
                                Intent signInIntent = new Intent(context, LoginActivity.class);
                                context.startActivity(signInIntent);
                            }
                        });
                        builder.setNegativeButton("Sign Up", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                JumkeyPreference preference = new JumkeyPreference(context);
                                preference.addIntPreference("BUYNOW", 1);
                                Intent signUpIntent = new Intent(context, SignUpActivity.class);
                                context.startActivity(signUpIntent);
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
                    break;
                }
            }
        }
    }
}
