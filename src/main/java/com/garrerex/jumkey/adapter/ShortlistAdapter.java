/*
 * Shows shortlisted products as grid cells, each with only an image, a wishlist icon and an
 * add-to-cart button, and handles taps on them. The adapter keeps the list it is given and reads
 * it by position both when binding and when handling a tap; remove, addAll and reset change that
 * list. An image tap starts ProductDetailsActivity directly. Cart and wishlist taps first refresh
 * the connectivity flags of a NetworkUtil and then call the Actions callbacks.
 */
package com.garrerex.jumkey.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.model.Shortlist;
import com.garrerex.jumkey.util.ImageUtility;
import com.garrerex.jumkey.util.NetworkUtil;
import com.garrerex.jumkey.view.ProductDetailsActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ShortlistAdapter extends RecyclerView.Adapter<ShortlistAdapter.ViewHolder> {
    private Actions actions;
    private Context context;
    private List<Shortlist> shortlists;
    private NetworkUtil networkUtil;

    public ShortlistAdapter(Context context, List<Shortlist> shortlists, Actions actions) {
        this.shortlists = shortlists;
        this.context = context;
        this.actions = actions;
        // There is one NetworkUtil per adapter. Its wifiConnected and mobileConnected fields are
        // read right after updateConnectedFlags in each click.
        networkUtil = new NetworkUtil();
        // shortlists must be non-null, since size() is called here.
        Log.d("Shortlist", "Local shortlist count " + shortlists.size());
    }

    public void remove(Shortlist shortlist) {
        // List.remove matches by equals and removes only the first match. The whole list is then
        // refreshed, even when nothing was removed.
        shortlists.remove(shortlist);
        notifyDataSetChanged();
    }

    public void addAll(List<Shortlist> shortlists) {
        // Appends to the held list without sending any change notification from this method.
        this.shortlists.addAll(shortlists);
    }

    public void reset() {
        // Replaces the reference with a new empty list. Later changes no longer touch the list
        // passed to the constructor, and no notification is sent here.
        shortlists = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_collection_product_grid, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Shortlist shortlist = shortlists.get(position);
        // Null entries are skipped. Every non-null entry gets the wishlist_color icon again on
        // each bind.
        if (shortlist != null) {
            Log.d("Shortlist", position + " position");
            viewHolder.wishlistIcon.setImageResource(R.drawable.wishlist_color);
            String productImageSrc = shortlist.getImageSrc();
            if (productImageSrc != null && !TextUtils.isEmpty(productImageSrc)) {
                // The image view's layout height, with width 0, sizes the requested URL. A height
                // of 200 gives getSizedImageUrl(src, 0, 200).
                int height = viewHolder.productImageView.getLayoutParams().height;
                productImageSrc = ImageUtility.getSizedImageUrl(productImageSrc, 0, height);
                Picasso.with(context).load(productImageSrc).into(viewHolder.productImageView);
            }
        }
    }

    @Override
    public int getItemCount() {
        return shortlists.size();
    }

    public interface Actions {
        void removeShortlist(Shortlist shortlist);

        void addToCart(Shortlist shortlist);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.add_cart_btn)
        TextView addToCartBtn;
        @BindView(R.id.product_title)
        TextView productTitle;
        @BindView(R.id.price_textview)
        TextView priceTextview;
        @BindView(R.id.vendor)
        TextView vendor;
        @BindView(R.id.shortlist_anim)
        ImageView wishlistIcon;
        @BindView(R.id.collectionImageView)
        ImageView productImageView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Title, price and vendor are hidden and the cart button is shown once per holder.
            // Binding never changes them again.
            productTitle.setVisibility(View.GONE);
            priceTextview.setVisibility(View.GONE);
            vendor.setVisibility(View.GONE);
            addToCartBtn.setVisibility(View.VISIBLE);

            // The holder itself listens to all three views, and onClick tells them apart by view
            // id.
            addToCartBtn.setOnClickListener(this);
            wishlistIcon.setOnClickListener(this);
            productImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition() may be -1 during list changes; such a tap is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            switch (v.getId()) {
                // A non-empty product ID starts ProductDetailsActivity with the extra "PRODUCTID".
                // A null entry or an empty ID shows a short, centred "Product not available" toast
                // instead.
                case R.id.collectionImageView:
                    Shortlist shortlist = shortlists.get(position);
                    if (shortlist != null) {
                        String productID = shortlist.getProductId();
                        if (!TextUtils.isEmpty(productID)) {
                            Intent intent = new Intent(context, ProductDetailsActivity.class);
                            intent.putExtra("PRODUCTID", productID);
                            context.startActivity(intent);
                        } else {
                            Toast toast = Toast.makeText(context, "Product not available", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } else {
                        Toast toast = Toast.makeText(context, "Product not available", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    break;
                case R.id.add_cart_btn:
                    // The cell counts as offline only when both the wifi and mobile flags are
                    // false. Online, the entry is passed to addToCart as stored.
                    networkUtil.updateConnectedFlags(context);
                    if (!networkUtil.wifiConnected && !networkUtil.mobileConnected) {
                        Toast noInternetToast = Toast.makeText(context, R.string.connectivity_error_message, Toast.LENGTH_SHORT);
                        noInternetToast.setGravity(Gravity.CENTER, 0, 0);
                        noInternetToast.show();
                    } else {
                        Shortlist storedShortlist = shortlists.get(position);
                        actions.addToCart(storedShortlist);
                    }
                    break;
                case R.id.shortlist_anim:
                    // Null entries are ignored. When online, the entry is marked unliked before
                    // removeShortlist is called. The adapter's own list is changed only by remove,
                    // not here.
                    Shortlist unlikeShortlist = shortlists.get(position);
                    if (unlikeShortlist != null) {
                        networkUtil.updateConnectedFlags(context);
                        if (!networkUtil.wifiConnected && !networkUtil.mobileConnected) {
                            Toast noInternetToast = Toast.makeText(context, R.string.connectivity_error_message, Toast.LENGTH_SHORT);
                            noInternetToast.setGravity(Gravity.CENTER, 0, 0);
                            noInternetToast.show();
                        } else {
                            unlikeShortlist.setLiked(false);
                            actions.removeShortlist(unlikeShortlist);
                        }
                    }
                    break;
            }
        }
    }
}
