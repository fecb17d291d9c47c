/*
 * Builds a shop screen as a vertical list of sections, drawing each Shop item as a banner slider,
 * a horizontal carousel or a grid according to its layout type name. The section type picks both
 * the inflated layout and the bind method. Carousel and grid sections host an inner
 * ShopCarouselAdapter, and slider sections host a ShopViewPagerAdapter. Taps in those inner
 * adapters come back through this class's navigation methods, which pass them unchanged to the
 * host's ShopAdapterAction.
 */
package com.garrerex.jumkey.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.model.Shop;
import com.garrerex.jumkey.data.model.ShopContent;
import com.garrerex.jumkey.data.model.ShopEnum;
import com.garrerex.jumkey.util.ViewPager;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class ShopAdapter extends RecyclerView.Adapter implements ShopCarouselAdapter.ShopCarouselAction,
        ShopViewPagerAdapter.ShopViewPagerAction{

    private List<Shop> shops;
    private ShopAdapterAction adapterAction;
    private final Context context;
    /**
     * One pool is shared by every carousel's inner list, so item views scrolled out of one
     * carousel can be reused by another; grid lists are not given it.
     */
    private final RecyclerView.RecycledViewPool viewPool;

    public ShopAdapter(Context context, List<Shop> shops, ShopAdapterAction adapterAction) {
        this.context = context;
        this.shops = shops;
        this.adapterAction = adapterAction;
        viewPool = new RecyclerView.RecycledViewPool();

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Any type other than the three known values, such as the -1 from getItemViewType, falls
        // through to the slider layout at the end.
        if (viewType == ShopEnum.SLIDER.getValue()){
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.shop_slider_layout, parent, false);
            return new SliderViewHolder(view);
        } else if (viewType == ShopEnum.CAROUSEL.getValue()){
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.shop_carousel_layout, parent, false);
            CarouselViewHolder holder = new CarouselViewHolder(view);
            holder.carouselRecyclerView.setRecycledViewPool(viewPool);
            return holder;
        } else if (viewType == ShopEnum.GRID.getValue()){
            // Grid sections reuse the carousel layout; the layout manager chosen in bindGridViews
            // decides how the items are arranged.
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.shop_carousel_layout, parent, false);
            return new GridViewHolder(view);
        }
        view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.shop_slider_layout, parent, false);
        return new SliderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder is first marked not recyclable; only a slider with content is marked
        // recyclable again in bindSliderViews.
        holder.setIsRecyclable(false);
        int viewType = getItemViewType(position);
        if (viewType == ShopEnum.SLIDER.getValue()) {
            bindSliderViews(holder, shops.get(position));
        } else if (viewType == ShopEnum.CAROUSEL.getValue()) {
            bindCarouselViews(holder, shops.get(position));
        } else if (viewType == ShopEnum.GRID.getValue()) {
            // Each bind method casts the holder to the class matching the view type, so the type
            // from getItemViewType must match the one the holder was created for.
            bindGridViews(holder, shops.get(position));
        }
    }

    private void bindGridViews(RecyclerView.ViewHolder holder, Shop shop) {
        List<ShopContent> list = shop.getLayoutContents();
        // A section with no contents returns before any view is touched, leaving the holder as it
        // was inflated.
        if (list == null || list.isEmpty()){
            return;
        }
        GridViewHolder gridViewHolder = (GridViewHolder) holder;

        String title = shop.getLayoutTitle();
        if (!TextUtils.isEmpty(title)){
            gridViewHolder.titleTextView.setVisibility(View.VISIBLE);
            gridViewHolder.titleTextView.setText(title);
        } else {
            gridViewHolder.titleTextView.setVisibility(View.GONE);
        }

        // getViewMoreRequired returns a Boolean that may be null, and null counts as false. Here a
        // hidden button is GONE, while carousels use INVISIBLE and keep the button's space.
        Boolean isViewMoreRequired = shop.getViewMoreRequired();
        if (isViewMoreRequired != null && isViewMoreRequired){
            gridViewHolder.viewAllButton.setVisibility(View.VISIBLE);
        } else {
            gridViewHolder.viewAllButton.setVisibility(View.GONE);
        }

        // The column count comes from the shop item; 2, for example, gives a two-column grid. It
        // must be at least 1, because GridLayoutManager rejects smaller span counts.
        int mobileDimension = shop.getMobileLayoutDimension();
        // Each bind creates a new layout manager and a new inner adapter rather than updating the
        // old ones.
        GridLayoutManager layoutManager = new GridLayoutManager(context, mobileDimension);
        gridViewHolder.carouselRecyclerView.setLayoutManager(layoutManager);
        ShopCarouselAdapter carouselAdapter = new ShopCarouselAdapter(context, list,
                layoutManager, this);
        gridViewHolder.carouselRecyclerView.setAdapter(carouselAdapter);
    }

    private void bindSliderViews(RecyclerView.ViewHolder holder, Shop shop) {
        List<ShopContent> list = shop.getLayoutContents();
        if (list == null || list.isEmpty()){
            return;
        }
        holder.setIsRecyclable(true);
        SliderViewHolder sliderViewHolder = (SliderViewHolder) holder;
        // Passing this as the action routes banner taps back to this adapter's navigation methods.
        ShopViewPagerAdapter pagerAdapter = new ShopViewPagerAdapter(context, list, this);
        sliderViewHolder.viewPager.setAdapter(pagerAdapter);
        // The indicator is attached after the pager has its adapter, so it can read the page
        // count.
        sliderViewHolder.bannerIndicator.setViewPager(sliderViewHolder.viewPager);
    }

    private void bindCarouselViews(RecyclerView.ViewHolder holder, Shop shop) {
        List<ShopContent> list = shop.getLayoutContents();
        if (list == null || list.isEmpty()){
            return;
        }
        CarouselViewHolder carouselViewHolder = (CarouselViewHolder) holder;

        String title = shop.getLayoutTitle();
        if (!TextUtils.isEmpty(title)){
            carouselViewHolder.titleTextView.setVisibility(View.VISIBLE);
            carouselViewHolder.titleTextView.setText(title);
        } else {
            carouselViewHolder.titleTextView.setVisibility(View.GONE);
        }

        Boolean isViewMoreRequired = shop.getViewMoreRequired();
        if (isViewMoreRequired != null && isViewMoreRequired){
            carouselViewHolder.viewAllButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the button but keeps the space it takes up in the layout.
            carouselViewHolder.viewAllButton.setVisibility(View.INVISIBLE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false);
        carouselViewHolder.carouselRecyclerView.setLayoutManager(layoutManager);
        // Tells the inner list that its size does not change with its contents, so it can skip
        // some layout passes.
        carouselViewHolder.carouselRecyclerView.setHasFixedSize(true);
        ShopCarouselAdapter carouselAdapter = new ShopCarouselAdapter(context, list,
                layoutManager, this);
        carouselViewHolder.carouselRecyclerView.setAdapter(carouselAdapter);
    }

    @Override
    public int getItemCount() {
        return this.shops.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Matches the layout type string against the enum constant names, case-sensitively:
        // "CAROUSEL" maps to CAROUSEL's value, while "carousel" or null gives -1.
        Shop shop = shops.get(position);
        if (ShopEnum.SLIDER.name().equals(shop.getLayoutType())){
            return ShopEnum.SLIDER.getValue();
        } else if (ShopEnum.CAROUSEL.name().equals(shop.getLayoutType())){
            return ShopEnum.CAROUSEL.getValue();
        } else if (ShopEnum.GRID.name().equals(shop.getLayoutType())){
            return ShopEnum.GRID.getValue();
        }
        return -1;
    }

    public class CarouselViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.titleTextView)
        TextView titleTextView;
        @BindView(R.id.viewAllButton)
        Button viewAllButton;
        @BindView(R.id.carouselRecyclerView)
        RecyclerView carouselRecyclerView;

        public CarouselViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.titleTextView)
        TextView titleTextView;
        @BindView(R.id.viewAllButton)
        Button viewAllButton;
        @BindView(R.id.carouselRecyclerView)
        RecyclerView carouselRecyclerView;

        public GridViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class SliderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.bannersViewpager)
        ViewPager viewPager;
        @BindView(R.id.bannerIndicator)
        CircleIndicator bannerIndicator;

        public SliderViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Forwards collection taps from the inner adapters to the host unchanged.
     */
    @Override
    public void navigateToCollection(String collection, String title) {
        adapterAction.navigateToCollection(collection, title);
    }

    @Override
    public void navigateToProduct(String productId) {
        adapterAction.navigateToProduct(productId);
    }

    @Override
    public void navigateToWebView(String url, String urlTitle) {
        adapterAction.navigateToWebView(url, urlTitle);
    }

    /**
     * Implemented by the host to handle navigation from any section.
     */
    public interface ShopAdapterAction {
        void navigateToCollection(String collectionId, String title);
        void navigateToProduct(String productId);
        void navigateToWebView(String url, String urlTitle);
    }
}
