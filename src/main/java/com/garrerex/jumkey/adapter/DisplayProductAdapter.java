/*
 * Lists line items in a RecyclerView, showing each item's title, its price with a rupee prefix,
 * and an image. The image URL is not taken from the line item. Instead, the item's product id is
 * looked up in the map passed at construction, which is expected to hold a URL for each product id
 * shown. The adapter keeps the list and the map by reference and never changes either.
 */
package com.garrerex.jumkey.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.model.LineItem;
import com.garrerex.jumkey.util.ImageUtility;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class DisplayProductAdapter extends RecyclerView.Adapter<DisplayProductAdapter.ViewHolder> {

    private List<LineItem> lineItems;
    /**
     * Maps a product id to that product's image URL and is read only during binding.
     */
    private HashMap<String, String> imageUrlList;
    private Context context;


    public DisplayProductAdapter(Context context, List<LineItem> lineItems, HashMap<String, String> imageUrlList) {
        this.lineItems = lineItems;
        this.context = context;
        this.imageUrlList = imageUrlList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.line_item_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LineItem lineItem = lineItems.get(position);

        // A null entry binds nothing, and each empty field below is simply not set.
        if (lineItem != null) {

            String title = lineItem.getTitle();
            if (title != null && !TextUtils.isEmpty(title)) {
                holder.textView.setText(title);
            }
            String price = lineItem.getPrice();
            if (price != null && !TextUtils.isEmpty(price)) {
                // A price of 250 shows as the rupee sign followed by " 250".
                holder.price.setText("\u20B9 " + price);
            }


            String productId = lineItem.getProductId();
            if (productId != null && !TextUtils.isEmpty(productId)) {
                // If the map has no entry for the id, imageUrl is null and is passed to
                // ImageUtility as is.
                String imageUrl = imageUrlList.get(productId);
                // The image is sized to the image view's layout height before Picasso loads it
                // into the row.
                String sizedImageUrl = ImageUtility.getSizedImageUrl(imageUrl, 0, holder.imageview.getLayoutParams().height);
                Picasso.with(context).load(sizedImageUrl).into(holder.imageview);

            }
        }

    }

    @Override
    public int getItemCount() {
        return lineItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imageview)
        ImageView imageview;

        @BindView(R.id.textview)
        TextView textView;

        @BindView(R.id.price)
        TextView price;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

    }
}
