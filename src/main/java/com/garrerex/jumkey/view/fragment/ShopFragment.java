/*
 * Shows a list of shop content and routes the user to a collection, a product or a web page when
 * an item is picked. The fragment creates its presenter once the host activity exists, asks it for
 * home-page data, and gets the result back through displayShopData or displayErrorMessage. The
 * adapter reports item taps through the ShopAdapterAction callbacks, and each tap starts an
 * activity with plain-string extras.
 */
package com.garrerex.jumkey.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.adapter.ShopAdapter;
import com.garrerex.jumkey.data.model.Shop;
import com.garrerex.jumkey.interfaces.ShopFragmentContractor;
import com.garrerex.jumkey.presenter.ShopFragmentPresenter;
import com.garrerex.jumkey.view.CollectionActivity;
import com.garrerex.jumkey.view.ProductDetailsActivity;
import com.garrerex.jumkey.view.WebViewActivity;

import java.util.List;

/**
 * Fragment to display shop content
 */
public class ShopFragment extends Fragment implements ShopFragmentContractor.View, ShopAdapter.ShopAdapterAction {

    public static final String CONTENT_HEADER = "https://www.store.example/";

    /**
     * Stays null until onActivityCreated, so nothing may use it while only onCreateView has run.
     */
    private ShopFragmentContractor.Presenter presenter;

    @BindView(R.id.shopRecyclerView)
    RecyclerView shopRecyclerView;

    @BindView(R.id.swipeRefreshView)
    SwipeRefreshLayout swipeRefreshView;

    private ShopAdapter shopAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_fragment_layout, container, false);
        ButterKnife.bind(this, view);
        shopRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-to-refresh is turned off; the layout only serves as a loading spinner that
        // onActivityCreated turns on.
        swipeRefreshView.setEnabled(false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new ShopFragmentPresenter(this);
        // The spinner goes on before the request; both presenter callbacks turn it off again,
        // whether the request succeeds or fails.
        swipeRefreshView.setRefreshing(true);
        presenter.getHomePageData();
    }

    @Override
    public void displayErrorMessage(String message) {
        swipeRefreshView.setRefreshing(false);
        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void displayShopData(List<Shop> shops) {
        swipeRefreshView.setRefreshing(false);
        // Every result builds a fresh adapter and replaces the old one, so repeated loads show
        // only the latest list and never append to it.
        shopAdapter = new ShopAdapter(getActivity(),shops,this);
        shopRecyclerView.setAdapter(shopAdapter);
    }

    @Override
    public void navigateToCollection(String collectionId, String name) {
        Intent intent = new Intent(getActivity(), CollectionActivity.class);
        // The extra keys are bare strings, so any reader of this intent must use exactly the same
        // spelling.
        intent.putExtra("COLLECTION", collectionId);
        intent.putExtra("NAME", name);
        startActivity(intent);
    }

    @Override
    public void navigateToProduct(String productId) {
        Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
        intent.putExtra("PRODUCTID", productId);
        startActivity(intent);
    }

    @Override
    public void navigateToWebView(String url, String name) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        // The display name goes under "CONTENT" and the address under "INFO".
        intent.putExtra("CONTENT", name);
        intent.putExtra("INFO", url);
        startActivity(intent);
    }
}
