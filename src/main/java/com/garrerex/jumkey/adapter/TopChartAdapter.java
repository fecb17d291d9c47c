/*
 * Shows a grid of products from a list owned by the caller and lets a signed-in customer toggle a
 * product's shortlist entry from each row. Rows are bound from the shared product list by
 * position. A tap on the image hands the product to ProductViewInterface. A tap on the shortlist
 * icon asks TopChartAdapterView either to create or remove a Shortlist, or to show a variant
 * dialog for products without a default variant. Shortlist state is read from ShortlistDBHandler
 * by the first variant's id, both when choosing create or remove and when picking the icon during
 * binding, and customers who are not signed in get a sign-in or sign-up dialog instead.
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
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.List;

public class TopChartAdapter extends RecyclerView.Adapter<TopChartAdapter.CollectionViewHolder> {
    /**
     * The caller's list is kept by reference rather than copied, so add, addMore, binding and
     * click handling all act on that same object.
     */
    private List<Product> jumkeyProducts;
    Context context;
    private TopChartAdapterView adapterView;
    private ShortlistDBHandler dbHandler;
    private JumkeyPreference preference;
    private ProductViewInterface viewInterface;

    /**
     * Callbacks the hosting screen implements to store or delete a shortlist entry and to let the
     * customer pick a variant. The adapter itself only reads the shortlist database, through
     * getShortlist and checkShortlistExist.
     */
    public interface TopChartAdapterView
    {
        public void create(Shortlist shortlist);
        public void remove(Shortlist shortlist);
        public void displayVariantDialog(Product product);
    }

    public interface ProductViewInterface
    {
        void onProductClick(Product product);
    }

    /**
     * Appends the new page to the existing list, so the list given to the constructor must be
     * non-null and modifiable.
     */
    public void addMore(List<Product> mJumkeyProducts)
    {
        this.jumkeyProducts.addAll(mJumkeyProducts);
        notifyDataSetChanged();
    }

    /**
     * Returns the product whose id equals the shortlist's product id and which has a variant with
     * the shortlist's variant id, or null when there is no match or the list is null or empty.
     * Example: a shortlist for product P with variant V2 matches P only if P's variants include
     * V2. The same product id without V2 gives null.
     */
    public Product getItem(Shortlist mShortlist)
    {
        if(jumkeyProducts!= null && !jumkeyProducts.isEmpty())
        {
            for (Product product : jumkeyProducts)
            {
                for (Variant variant : product.getVariants())
                {
                   if(product.getId().equals(mShortlist.getProductId()) && variant.getId().equals(mShortlist.getVariantId()))
                   {
                       return product;
                   }
                }
            }
        }
        return null;
    }

    /**
     * The context is kept for toasts, activity starts and Picasso. The database handler comes from
     * getInstance, while a new JumkeyPreference is made for each adapter.
     */
    public TopChartAdapter(Context context, List<Product> jumkeyProducts, TopChartAdapterView adapterView, ProductViewInterface productViewInterface) {

        this.context = context;
        this.jumkeyProducts = jumkeyProducts;
        this.adapterView = adapterView;
        dbHandler = ShortlistDBHandler.getInstance(context);
        preference = new JumkeyPreference(context);
        this.viewInterface = productViewInterface;
    }

    /**
     * Replaces the current products with the given ones.
     */
    public void add(List<Product> items) {
        // When the list is null nothing is stored, but the view is still told to refresh. Items
        // are copied into the same list object, so a caller holding that list sees the change.
        if(jumkeyProducts!=null)
        {
            jumkeyProducts.clear();
            for(Product product:items)
            {
                jumkeyProducts.add(product);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holds one grid cell's views. The click listeners are set once here and look up their product
     * by adapter position at click time, so they stay correct across rebinding.
     */
    public class CollectionViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView title;
        private TextView price;
        private TextView vendor;
        private ImageView shortlistAnim;
        private Product selectedProduct;

        public CollectionViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.collectionImageView);
            title = itemView.findViewById(R.id.product_title);
            price = itemView.findViewById(R.id.price_textview);
            vendor = itemView.findViewById(R.id.vendor);
            shortlistAnim = itemView.findViewById(R.id.shortlist_anim);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the tap happens, not when the row was bound, so a
                    // row that was moved or reused still opens the product it currently shows; a
                    // tap with no position (-1, before the next layout) is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    selectedProduct = jumkeyProducts.get(position);

                    // A null entry in the list shows a centred toast instead of opening a product.
                    if(selectedProduct!=null)
                        viewInterface.onProductClick(selectedProduct);
                    else
                    {
                        Toast toast = Toast.makeText(context, "No Product available", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                }
            });
            shortlistAnim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The customer is read from preferences at tap time, so a sign-in made
                    // elsewhere takes effect without rebinding the row.
                    final JumkeyPreference preference = new JumkeyPreference(context);
                    final Customer customer = preference.getCustomer();
                    if(customer !=null)
                    {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Product product = jumkeyProducts.get(position);
                        // A product without a default variant needs a choice first, so it goes to
                        // the host's dialog and no shortlist lookup is done here.
                        if(!product.hasDefaultVariant())
                        {
                            adapterView.displayVariantDialog(product);
                            return;
                        }
                        Variant variant = product.getVariants().get(0);
                        // The database is looked up by the first variant's id. A found entry means
                        // this tap removes it, and no entry means a new liked entry is built and
                        // passed to create.
                        Shortlist shortlist = dbHandler.getShortlist(variant.getId());
                        Variant firstVariant = product.getVariants().get(0);
                        String imageUrl = product.getFirstImageUrl();
                        if(shortlist!= null)
                        {
                            // The existing entry is marked unliked and tagged with the current
                            // customer before it is handed to remove.
                            shortlist.setCustomerId(String.valueOf(customer.getId()));
                            shortlist.setLiked(false);

                            adapterView.remove(shortlist);

                        }
                        else
                        {

                            // Every field comes from the product and its first variant, the same
                            // variant looked up above. Provided the host stores this entry, the
                            // next tap will find it and remove it.
                            Shortlist mShortlist = new Shortlist();
                            mShortlist.setCustomerId(String.valueOf(customer.getId()));
                            mShortlist.setLiked(true);
                            mShortlist.setImageSrc(imageUrl);
                            mShortlist.setSku(firstVariant.getSku());
                            mShortlist.setProductHandle(product.getHandle());
                            mShortlist.setProductId(product.getId());
                            mShortlist.setVariantId(firstVariant.getId());
                            adapterView.create(mShortlist);
                        }
                    }
                    else
                    {
                        // The dialog is built from the tapped view's context. Both sign-in choices
                        // set the BUYNOW int preference to 1 before starting their activity, while
                        // Cancel only dismisses the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                        builder.setMessage("Please Sign In or Sign Up to addMore item to shortlist");
                        builder.setPositiveButton("Sign In", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                preference.addIntPreference("BUYNOW", 1);
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                            }
                        });
                        builder.setNegativeButton("Sign Up", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                preference.addIntPreference("BUYNOW", 1);
                                Intent intent = new Intent(context, SignUpActivity.class);
                                context.startActivity(intent);
                            }
                        });
                        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();



                    }
                }
            });
        }
    }

    @Override
    public CollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_collection_product_grid, parent, false);
        return new CollectionViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final CollectionViewHolder holder, final int position) {

        // A null entry leaves the row's views untouched.
        Product product = jumkeyProducts.get(position);
        if(product!=null)
        {
            String productType = product.getProductType();
            // Type and vendor are upper-cased for display. A null or empty value clears the text,
            // so a reused row shows nothing from its previous product.
            if(productType!=null && !TextUtils.isEmpty(productType))
            {
                holder.title.setText(productType.toUpperCase());
            }
            else
            {
                holder.title.setText("");
            }

            String vendor = product.getVendor();
            if(vendor!=null && !TextUtils.isEmpty(vendor))
            {
                holder.vendor.setText(vendor.toUpperCase());
            }
            else
            {
                holder.vendor.setText("");
            }

            // The price comes from the first variant, so each product bound here must have at
            // least one variant. Example: "499.00" parses to 499.0 and shows as "₹ 499.00", while
            // "0" gives 0.0 and clears the text.
            String price = product.getVariants().get(0).getPrice();
            // Only prices above zero are shown; a zero or missing price clears the text.
            if(price!=null && !TextUtils.isEmpty(price) && Double.valueOf(price) > 0)
            {
                holder.price.setText("₹ " + price);
            }
            else
            {
                holder.price.setText("");
            }

            if(product.getFirstImageUrl()!=null && !TextUtils.isEmpty(product.getFirstImageUrl()))
            {
                // Asks ImageUtility for a URL sized to the ImageView's layout height, passing 0 as
                // the width argument, then Picasso loads that URL into the view.
                String url = ImageUtility.getSizedImageUrl(product.getFirstImageUrl(), 0, holder.imageView.getLayoutParams().height);
                Picasso
                        .with(context)
                        .load(url)
                        .into(holder.imageView);
            }
            // The filled or outline shortlist icon is chosen only for signed-in customers, based
            // on whether the first variant's id exists in the shortlist database.
            if (preference.getCustomer() != null)
            {
                Variant variant = product.getVariants().get(0);
                if(dbHandler.checkShortlistExist(variant.getId()))
                {
                    holder.shortlistAnim.setImageResource(R.drawable.wishlist_color);
                }
                else
                {
                    holder.shortlistAnim.setImageResource(R.drawable.wishlist_icon);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is the shared list's size, so the list must be non-null.
        return jumkeyProducts.size();
    }

    public interface  OnShortlistClick{
        public void onShortlistClick();
    }
}
