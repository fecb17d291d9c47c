/*
 * Fetches sale items by status ("running" or "upcoming") and hands a non-empty result to a banner
 * fragment. onActivityCreated wires the tab clicks and pull-to-refresh, checks connectivity and
 * loads the running tab. Each tab click checks connectivity again, recolours the tabs and loads
 * that status. getDeals turns the tab position into a status and sends the answer to the shared
 * container or to a toast.
 */
package com.garrerex.jumkey.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.model.SaleItem;
import com.garrerex.jumkey.data.network.DealsDataProvider;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Running and upcoming deal tabs. Each successful load puts a DisplayDealsBannerFragment into
 * deals_container in place of the last one.
 */
public class DealsFragment extends Fragment implements View.OnClickListener {

    /**
     * Assigned by ButterKnife.bind in onCreateView; package-private so the generated binding can
     * set it.
     */
    @BindView(R.id.running_deal_btn)
    TextView runningDealBtn;

    @BindView(R.id.upcoming_deal_btn)
    TextView upcomingDealBtn;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The last banner fragment created; kept so an empty answer can remove it from the container.
     */
    private DisplayDealsBannerFragment displayDealsFragment;
    /**
     * Taken from getFragmentManager in onActivityCreated, so the transactions below go to the
     * manager that holds this fragment, not a child manager.
     */
    private FragmentManager fragmentManager;

    private DealsDataProvider dataProvider;

    private NetworkUtil networkUtil;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_offers_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentManager = getFragmentManager();
        // Tab 0 is coloured as active before the first load, whether or not that load can start.
        changeButtonColors(0);
        runningDealBtn.setOnClickListener(this);
        upcomingDealBtn.setOnClickListener(this);

        dataProvider = new DealsDataProvider();
        networkUtil = new NetworkUtil();

        // Pulling down only clears the spinner; it starts no request.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        // Refreshes the connection flags before they are read.
        networkUtil.updateConnectedFlags(getActivity());
        if (networkUtil.mobileConnected || networkUtil.wifiConnected) {
            getDeals(0);
        } else {
            Toast toast = Toast.makeText(getActivity(), R.string.connectivity_error_message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Position 0 asks for "running" and 1 for "upcoming"; any other position sends an empty
     * status.
     */
    private void getDeals(int position) {
        String status = "";
        if (position == 0) {
            status = status + "running";
        } else if (position == 1) {
            status = status + "upcoming";
        }
        // The spinner stays on until success or failure clears it, unless the fragment is detached
        // first.
        swipeRefreshLayout.setRefreshing(true);
        // The same call serves both tabs; only the status string differs.
        dataProvider.getRunningDeals(status, new DownloadableCallback<List<SaleItem>>() {
            @Override
            public void success(List<SaleItem> deals) {
                // Returns when detached, as failure does: the container and the toast's context
                // are gone.
                if (getActivity() == null) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                if (deals != null && !deals.isEmpty()) {
                    // Copied into an ArrayList because Bundle.putParcelableArrayList takes only
                    // that type.
                    ArrayList<SaleItem> values = new ArrayList<>(deals.size());
                    values.addAll(deals);
                    Bundle bundle = new Bundle();
                    // The banner fragment receives the list under the key "SALE".
                    bundle.putParcelableArrayList("SALE", values);
                    displayDealsFragment = new DisplayDealsBannerFragment();
                    displayDealsFragment.setArguments(bundle);
                    if (displayDealsFragment != null) {

                        // Replaced, so the other tab's banners leave the container. The answer may
                        // land after the activity has saved its state; a recreated screen loads
                        // the deals again.
                        fragmentManager.beginTransaction().replace(R.id.deals_container, displayDealsFragment).commitAllowingStateLoss();
                    }
                } else {
                    // The banner fragment now in the container is removed.
                    if (displayDealsFragment != null) {
                        fragmentManager.beginTransaction().remove(displayDealsFragment).commitAllowingStateLoss();
                    }
                    Toast toast = Toast.makeText(getActivity(), "No deals available", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }

            @Override
            public void failure(String errorMessage) {
                if (getActivity() == null) {
                    return;
                }
                // The spinner is cleared before the error toast, as in success.
                swipeRefreshLayout.setRefreshing(false);
                Toast toast = Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Both tabs share this listener, so the view id decides which status loads.
        switch (v.getId()) {
            case R.id.running_deal_btn:
                networkUtil.updateConnectedFlags(getActivity());
                if (networkUtil.mobileConnected || networkUtil.wifiConnected) {
                    // The tabs are recoloured only when online, so the active colour matches the
                    // tab that is loading.
                    changeButtonColors(0);
                    getDeals(0);
                } else {
                    Toast toast = Toast.makeText(getActivity(), R.string.connectivity_error_message, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                break;

            case R.id.upcoming_deal_btn:
                networkUtil.updateConnectedFlags(getActivity());
                if (networkUtil.mobileConnected || networkUtil.wifiConnected) {
                    changeButtonColors(1);
                    getDeals(1);
                } else {
                    Toast toast = Toast.makeText(getActivity(), R.string.connectivity_error_message, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * for running deal tab selected========>0
     * for upcoming deals tab selected======>1
     *
     * @param position
     */
    private void changeButtonColors(int position) {
        // Any position other than 0 colours the upcoming tab as active.
        if (position == 0) {
            runningDealBtn.setBackgroundColor(runningDealBtn.getContext().getResources().getColor(R.color.colorPrimary));
            upcomingDealBtn.setBackgroundColor(upcomingDealBtn.getContext().getResources().getColor(R.color.deals_btn_color));
            runningDealBtn.setTextColor(runningDealBtn.getContext().getResources().getColor(android.R.color.white));
            upcomingDealBtn.setTextColor(upcomingDealBtn.getContext().getResources().getColor(android.R.color.black));
        } else {
            runningDealBtn.setBackgroundColor(runningDealBtn.getContext().getResources().getColor(R.color.deals_btn_color));
            upcomingDealBtn.setBackgroundColor(upcomingDealBtn.getContext().getResources().getColor(R.color.colorPrimary));
            runningDealBtn.setTextColor(runningDealBtn.getContext().getResources().getColor(android.R.color.black));
            upcomingDealBtn.setTextColor(upcomingDealBtn.getContext().getResources().getColor(android.R.color.white));
        }
    }

}
