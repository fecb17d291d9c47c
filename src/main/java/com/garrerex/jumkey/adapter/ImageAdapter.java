/*
 * Pages through a product's images in a ViewPager, with one zoomable TouchImageView per page
 * loaded by Picasso at the view's layout height. Pages are inflated when the pager asks for them
 * and removed in destroyItem. saveState and restoreState keep nothing, so no pager state survives
 * a restore. Tapping a page rebuilds the images field from the source URL of every image.
 */
package com.garrerex.jumkey.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.util.ImageUtility;
import com.garrerex.jumkey.util.TouchImageView;
import com.shopify.buy.model.Image;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends PagerAdapter {

    private Context context;
    private List<Image> imageList;
    int id = 1;
    private List<String> images;


    public ImageAdapter(Context context, List<Image> images) {
        this.context = context;
        this.imageList = images;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.productdetail_viewpager_image_layout, container, false);

        // The layout must contain a TouchImageView with id imageview, since the lookup result is
        // used without a check.
        TouchImageView imageView = view.findViewById(R.id.imageview);

        imageView.setAdjustViewBounds(true);

        String imageUrl = imageList.get(position).getSrc();
        String sizedImageUrl = ImageUtility.getSizedImageUrl(imageUrl, 0, imageView.getLayoutParams().height);
        Picasso.with(context).load(sizedImageUrl).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a fresh list on every tap, one entry per image in pager order.
                images = new ArrayList<>();
                for (Image image : imageList) {
                    images.add(image.getSrc());
                }
            }
        });

        // The page is added to the container and the same view is returned, because
        // isViewFromObject matches pages by identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // Do Nothing
    }

    @Override
    public Parcelable saveState() {
        // Do Nothing
        return null;
    }

}
