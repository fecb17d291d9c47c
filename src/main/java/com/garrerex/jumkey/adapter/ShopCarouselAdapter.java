/*
 * Shows ShopContent items as rows and turns a tap on a row into a call on the ShopCarouselAction
 * given at construction. The kind of layout manager passed in picks between two row layouts and
 * two image treatments. onCreateViewHolder inflates the chosen row, and onBindViewHolder fills the
 * title, image and prices for the item at a position. The holder's click listener reads the same
 * contents list at tap time to decide where to go. The list is held by reference, so its contents
 * when a row is bound or tapped decide what is shown and where a tap leads.
 */
package com.garrerex.jumkey.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.common.base.Enums;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.model.ShopContent;
import com.garrerex.jumkey.data.model.ShopContentType;
import com.garrerex.jumkey.util.ImageUtility;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ShopCarouselAdapter extends RecyclerView.Adapter<ShopCarouselAdapter.ViewHolder> {
    private ShopCarouselAction carouselAction;

    private Context context;

    private List<ShopContent> contents;

    /**
     * This layout manager is only inspected, never attached. A GridLayoutManager, or any subclass
     * of it, selects the grid row and grid image handling; anything else selects the carousel
     * ones.
     */
    RecyclerView.LayoutManager layoutManager;

    public ShopCarouselAdapter(Context context, List<ShopContent> contents, RecyclerView.LayoutManager layoutManager, ShopCarouselAction carouselAction) {
        this.context = context;
        this.contents = contents;
        this.layoutManager = layoutManager;
        this.carouselAction = carouselAction;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if(layoutManager instanceof GridLayoutManager) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_row_layout, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.carousel_row_layout, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ShopContent shopContent = contents.get(position);
        String contentTitle = shopContent.getContentTitle();
        // Visibility is set in both branches because holders are recycled. A row with no title
        // would otherwise keep the title view state left by an earlier item.
        if (!TextUtils.isEmpty(contentTitle)) {
            holder.titleTextView.setVisibility(View.VISIBLE);
            holder.titleTextView.setText(contentTitle);
        } else {
            holder.titleTextView.setVisibility(View.GONE);
        }

        String imgUrl = shopContent.getContentImgURL();

        if(layoutManager instanceof GridLayoutManager) {
            // In grid mode the image view's layout height is set to 0, the row background is
            // cleared, and the image URL is used unchanged.
            holder.imageView.getLayoutParams().height = 0;
            holder.itemView.setBackgroundResource(0);
        } else {
            // In carousel mode the image view's layout height is passed as the height and 0 as the
            // width. For example, a height of 300 gives getSizedImageUrl(url, 0, 300). A
            // wrap_content height would pass -2.
            int height = holder.imageView.getLayoutParams().height;
            imgUrl = ImageUtility.getSizedImageUrl(imgUrl, 0, height);
        }

        // With an empty or null URL no load starts, and the image view keeps whatever drawable it
        // already has.
        if (!TextUtils.isEmpty(imgUrl)) {
            Picasso.with(context).load(imgUrl).into(holder.imageView);
        }
        String contentType = shopContent.getContentType();
        // Price views show only for the literal type "PRODUCT"; other types hide them.
        if (contentType != null && contentType.equals("PRODUCT")) {
            String sellingPrice = shopContent.getContentPrice();
            // Each price is shown after the rupee sign and a space, so "499" becomes "₹ 499". An
            // empty price hides only its own view.
            if (!TextUtils.isEmpty(sellingPrice)) {
                holder.sellingPriceTextView.setVisibility(View.VISIBLE);
                holder.sellingPriceTextView.setText("\u20B9 " + sellingPrice);
            } else {
                holder.sellingPriceTextView.setVisibility(View.GONE);
            }
            String comparePrice = shopContent.getContentComparePrice();
            if (!TextUtils.isEmpty(comparePrice)) {
                holder.comparePriceTextView.setVisibility(View.VISIBLE);
                holder.comparePriceTextView.setText("\u20B9 " + comparePrice);
            } else {
                holder.comparePriceTextView.setVisibility(View.GONE);
            }
        } else {
            // Rows of any other type hide both price views, so a recycled holder does not keep the
            // prices of an earlier product row.
            holder.sellingPriceTextView.setVisibility(View.GONE);
            holder.comparePriceTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    /**
     * This is an inner, non-static class so that its click listener can read the adapter's
     * contents list and carouselAction.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageView)
        ImageView imageView;

        @BindView(R.id.titleTextView)
        TextView titleTextView;

        @BindView(R.id.sellingPriceTextView)
        TextView sellingPriceTextView;

        @BindView(R.id.comparePriceTextView)
        TextView comparePriceTextView;

        /**
         * The listener is installed once per holder. It resolves the item from the adapter
         * position at tap time rather than capturing it, so a recycled holder always routes the
         * item it currently shows.
         */
        public ViewHolder(@NonNull final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            //Strike through the compare price
            comparePriceTextView.setPaintFlags(comparePriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() can be NO_POSITION (-1) while the adapter is changing;
                    // such a tap is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ShopContent shopContent = contents.get(position);
                    String contentType = shopContent.getContentType();
                    // A type that is not an exact ShopContentType constant name is treated as
                    // an empty one: the tap goes nowhere.
                    if(!TextUtils.isEmpty(contentType) && Enums.getIfPresent(ShopContentType.class, contentType).isPresent()) {
                        // Because presence was checked first, valueOf cannot throw here.
                        // COLLECTION and SEE_ALL call navigateToCollection with the ID and title.
                        // PRODUCT calls navigateToProduct with the ID only. ARTICLE, PAGE and BLOG
                        // build a web address by appending the handle to a fixed base, so handle
                        // "pages/about" gives base plus "pages/about". Each branch does nothing
                        // when its ID or handle is empty.
                        if(ShopContentType.valueOf(contentType) == ShopContentType.COLLECTION) {
                            String contentID = shopContent.getContentID();
                            if(!TextUtils.isEmpty(contentID)) {
                                carouselAction.navigateToCollection(contentID, shopContent.getContentTitle());
                            }
                        } else if(ShopContentType.valueOf(contentType) == ShopContentType.PRODUCT) {
                            String contentID = shopContent.getContentID();
                            if(!TextUtils.isEmpty(contentID)) {
                                carouselAction.navigateToProduct(contentID);
                            }
                        } else if(ShopContentType.valueOf(contentType) == ShopContentType.ARTICLE) {
                            String contentHandle = shopContent.getContentHandle();
                            if(!TextUtils.isEmpty(contentHandle)) {
                                String url = "https://www.storefront.example/" + contentHandle;
                                carouselAction.navigateToWebView(url, shopContent.getContentTitle());
                            }
                        } else if(ShopContentType.valueOf(contentType) == ShopContentType.PAGE) {
                            String contentHandle = shopContent.getContentHandle();
                            if(!TextUtils.isEmpty(contentHandle)) {
                                String url = "https://www.storefront.example/" + contentHandle;
                                carouselAction.navigateToWebView(url, shopContent.getContentTitle());
                            }
                        } else if(ShopContentType.valueOf(contentType) == ShopContentType.BLOG) {
                            String contentHandle = shopContent.getContentHandle();
                            if(!TextUtils.isEmpty(contentHandle)) {
                                String url = "https://www.storefront.example/" + contentHandle;
                                carouselAction.navigateToWebView(url, shopContent.getContentTitle());
                            }
                        } else if(ShopContentType.valueOf(contentType) == ShopContentType.SEE_ALL) {
                            String contentID = shopContent.getContentID();
                            if(!TextUtils.isEmpty(contentID)) {
                                carouselAction.navigateToCollection(contentID, shopContent.getContentTitle());
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * These are callbacks for the host screen. Product and collection IDs and the web handles used
     * to build urls are never empty when passed; titles are passed as stored, unchecked.
     */
    public interface ShopCarouselAction {
        void navigateToProduct(String productID);

        void navigateToCollection(String collectionID, String collectionTitle);

        void navigateToWebView(String url, String title);
    }
}
