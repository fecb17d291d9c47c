/*
 * Shows a two-pane filter screen for one sale: facet names on one side, the values of the selected
 * facet on the other. Facets come in as JSON in the arguments, and value names saved earlier are
 * read back from preferences, raising each facet's count. onSelect keeps the shared
 * selectedFilterValues list and the per-facet counts in step with taps on values. onClick either
 * swaps the value pane or asks the server again with the current choices and merges the returned
 * facets. getAppliedFilters turns the choices into a query map, saves the names and passes the map
 * to the host activity.
 */
package com.garrerex.jumkey.view.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.adapter.FilterNameAdapter;
import com.garrerex.jumkey.adapter.FilterValueAdapter;
import com.garrerex.jumkey.data.model.DealFacet;
import com.garrerex.jumkey.data.model.DealObject;
import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.garrerex.jumkey.data.model.SaleItem;
import com.garrerex.jumkey.data.model.Value;
import com.garrerex.jumkey.data.network.DealsDataProvider;
import com.garrerex.jumkey.interfaces.FilterValueAction;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DealsFilterFragmnet extends Fragment
        implements FilterNameAdapter.FilterNameAction, FilterValueAction {
    /**
     * Assigned by ButterKnife.bind in onCreateView through DealsFilterFragmnet_ViewBinding; the
     * field is package-private so that class can set it.
     */
    @BindView(R.id.filter_name_recyclerview)
    RecyclerView nameRecyclerview;
    @BindView(R.id.filter_value_recyclerview)
    RecyclerView valueRecyclerview;

    /**
     * Created in onCreateView; getAppliedFilters reads it, so that method needs the view to exist
     * first.
     */
    private NetworkUtil networkUtil;
    /**
     * Parsed from the "FILTERS" argument in onCreate and null when that key is absent; entry 0 is
     * the facet whose values are shown first.
     */
    private List<DealFacet> filters;
    /**
     * Supplies the sale id for the server query in onClick.
     */
    private SaleItem saleitem;

    private FilterNameAdapter filterNameAdapter;
    private FilterValueAdapter valueAdapter;
    /**
     * The host activity, cast in onAttach; receives the final query map or null.
     */
    private FilterAction filterAction;
    private DealsDataProvider dealsDataProvider;
    private ProgressDialog dialog;
    /**
     * Value names chosen across every facet, kept without their facet; null until restored from
     * preferences or created by the first onSelect, and handed to the value adapter on each reset.
     */
    private List<String> selectedFilterValues;

    /**
     * getAppliedFilters calls onFilterApply with null when the name adapter reports no facets,
     * otherwise with a map from facet attribute to its encoded values.
     */
    public interface FilterAction {

        void onFilterApply(HashMap<String, String> queries);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("FILTERS")) {
            String filtersString = bundle.getString("FILTERS");
            // The anonymous TypeToken keeps the generic type List<DealFacet>, so Gson builds
            // DealFacet elements instead of generic maps.
            filters = (new Gson()).fromJson(filtersString, new TypeToken<List<DealFacet>>() {
            }.getType());
            saleitem = bundle.getParcelable("SALEITEM");
            // Must follow the parse, because it adds to the counts of the facets in filters.
            setSelectedFilter();
        }
        // The toast and finish below need an activity; when detached the method stops here.
        if (getActivity() == null) {
            return;
        }
        // With no facets there is nothing to show, so the screen closes itself. It finishes rather
        // than pressing back, which would pop fragments while this one is being added.
        if (filters == null || filters.isEmpty()) {
            Toast toast = Toast.makeText(getActivity(), "No filters available", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            getActivity().finish();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement FilterAction makes this cast throw ClassCastException.
        filterAction = (FilterAction) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.deal_filter_layout, container, false);
        // Must run before the layout managers are set, since it fills both RecyclerView fields.
        ButterKnife.bind(this, view);
        networkUtil = new NetworkUtil();
        nameRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        valueRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // displayFilters reads filters.get(0); with none the screen is already closing.
        if (filters != null && !filters.isEmpty()) {
            displayFilters();
        }
    }

    /**
     * The first call builds both adapters and marks facet 0 selected; later calls reset them with
     * the current list. The value pane always shows the values of filters.get(0).
     */
    private void displayFilters() {
        if (filterNameAdapter == null) {
            // Facet 0 starts as the selected one so the name list agrees with the values shown
            // beside it.
            filters.get(0).setSelected(true);
            filterNameAdapter = new FilterNameAdapter(getActivity(), filters, this);
            nameRecyclerview.setAdapter(filterNameAdapter);
        } else {
            filterNameAdapter.reset(filters);
            filterNameAdapter.notifyDataSetChanged();
        }

        List<Value> facets = filters.get(0).getFacets();
        if (valueAdapter == null) {
            valueAdapter = new FilterValueAdapter(filters.get(0), facets,
                    this, selectedFilterValues);
            valueRecyclerview.setAdapter(valueAdapter);
        } else {
            valueAdapter.reset(facets, selectedFilterValues, filters.get(0));
            valueAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(DealFacet item) {
        // Applying filters as per selection and showing filters according
        // to returned initial data.
        if (item.getCount() == item.getPreviousCount()) {
            // The facet flagged selected in the name list is the one whose values fill the value
            // pane.
            for (DealFacet dealFacet : filterNameAdapter.items()) {
                if (dealFacet.isSelected()) {
                    if (valueAdapter != null) {
                        dealFacet.setPreviousCount(dealFacet.getPreviousCount());
                        valueAdapter.reset(dealFacet.getFacets(), selectedFilterValues, dealFacet);
                        valueAdapter.notifyDataSetChanged();
                    }
                } else {
                    dealFacet.setSelected(false);
                }
            }

            if (filterNameAdapter != null) {
                filterNameAdapter.reset(filterNameAdapter.items());
                filterNameAdapter.notifyDataSetChanged();
            }

        } else {
            // Built from the facets the name adapter reports, using each value's current selection
            // flag.
            HashMap<String, String> map = constructQueryMaps(filterNameAdapter.getSelectedFilterNames());
            displayDialog();
            dealsDataProvider = new DealsDataProvider();
            // Asks for page 0 in ascending order for this sale; the progress dialog stays up until
            // success or failure dismisses it.
            dealsDataProvider.getSaleProducts(0, saleitem.getSaleId(),
                    "asc", map, new DownloadableCallback<DealObject>() {
                        @Override
                        public void success(final DealObject response) {
                            // displayFacets does its own detached check before touching the UI.
                            displayFacets(response);
                        }

                        @Override
                        public void failure(final String errorMessage) {
                            if (getActivity() == null) {
                                return;
                            }
                            // Posted to the UI thread because the callback runs off it, as the
                            // displayFacets comment notes for success.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissDialog();
                                    Toast toast = Toast.makeText(getActivity(),
                                            errorMessage,
                                            Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Copies count, selection flag and previous count from the facet now on screen into each
     * returned facet with the same attribute. Values whose names are stored are re-marked in every
     * facet; the copied count already counts them. This runs off the UI thread; only the adapter
     * updates are posted to it.
     */
    private void displayFacets(final DealObject response) {
        if (filterNameAdapter != null) {
            for (DealFacet facet : response.getFilters()) {

                for (DealFacet shownFacet : filterNameAdapter.items()) {
                    if (facet.getAttribute().equals(shownFacet.getAttribute())) {
                        // previousCount gets the same count, so the next tap on this facet matches
                        // its baseline and only swaps the value pane instead of querying again.
                        facet.setCount(shownFacet.getCount());
                        facet.setPreviousCount(shownFacet.getCount());
                        facet.setSelected(shownFacet.isSelected());
                        for(Value value: facet.getFacets()) {

                            if (selectedFilterValues != null && !selectedFilterValues.isEmpty()
                                    && selectedFilterValues.contains(value.getName())) {
                                value.setSelected(true);
                            }
                        }

                        // Attributes are matched once; the first shown facet with the same
                        // attribute wins.
                        break;
                    }
                }
            }
            if (getActivity() == null) {
                return;
            }

            // Adapter changes must happen on the UI thread; the merge above does not touch views.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                    for (DealFacet facet : response.getFilters()) {
                        if (facet.isSelected()) {
                            if (valueAdapter != null) {

                                valueAdapter.reset(facet.getFacets(), selectedFilterValues, facet);
                                valueAdapter.notifyDataSetChanged();
                            }
                        } else {
                            facet.setSelected(false);
                        }
                    }

                    if (filterNameAdapter != null) {
                        // From here the name list holds the returned facet objects, so later
                        // onClick and onSelect calls change these, not the originals.
                        filterNameAdapter.reset(response.getFilters());
                        filterNameAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * A new dialog is made on each call and cannot be cancelled by the user; only dismissDialog
     * closes it.
     */
    private void displayDialog() {
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The null check covers failure or success arriving before any dialog was made.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Gives one entry per facet, keyed by its attribute. Selected values whose minimum and maximum
     * are both 0 count as named options and are joined by commas, for example "Red,Blue". Any
     * other selected value is a range, and all range ends collapse to "min,max": ranges 0–500 and
     * 500–1000 give [0,500,1000] and then "0,1000". When a facet has any range value, only the
     * range is sent; a facet with nothing selected maps to "".
     */
    private HashMap<String, String> constructQueryMaps(List<DealFacet> selectedNames) {
        HashMap<String, String> queryMap = new HashMap<>();
        for (DealFacet facet : selectedNames) {
            List<Integer> minMaxValues = null;
            StringBuilder builder = new StringBuilder();
            for (Value value : facet.getFacets()) {
                if (value.isSelected()) {
                    if (value.getMinimum() == 0 && value.getMaximum() == 0) {
                        // The first name starts the builder so no leading comma is written.
                        if (builder.toString().equals("")) {
                            builder = new StringBuilder(value.getName());
                        } else {
                            builder.append(",");
                            builder.append(value.getName());
                        }
                    } else {

                        if (minMaxValues == null) {
                            minMaxValues = new ArrayList<>();
                        }
                        // Repeated ends are skipped; they would not change the min or max.
                        if (!minMaxValues.contains(value.getMinimum())) {
                            minMaxValues.add(value.getMinimum());
                        }
                        if (!minMaxValues.contains(value.getMaximum())) {
                            minMaxValues.add(value.getMaximum());
                        }
                    }
                }
            }

            // getMin and getMax need at least one element, which this check guarantees.
            if (minMaxValues != null && !minMaxValues.isEmpty()) {
                int min = getMin(minMaxValues);
                int max = getMax(minMaxValues);
                queryMap.put(facet.getAttribute(), min + "," + max);
            } else {
                queryMap.put(facet.getAttribute(), builder.toString());
            }
        }

        return queryMap;
    }

    /**
     * Linear scan from element 0; the list must not be empty.
     */
    private int getMax(List<Integer> integers) {
        int max = integers.get(0);
        for (int i = 1; i < integers.size(); ++i) {
            if (integers.get(i) > max) {
                max = integers.get(i);
            }
        }

        return max;
    }

    private int getMin(List<Integer> integers) {
        int min = integers.get(0);
        for (int i = 1; i < integers.size(); ++i) {
            if (integers.get(i) < min) {
                min = integers.get(i);
            }
        }

        return min;
    }

    /**
     * Reads item.isSelected() as the value's new state. The name is added or removed once, so
     * values with the same name in two facets share one entry, and the owning facet's count moves
     * by one: count 0, pick two gives 2, unpick one gives 1.
     */
    @Override
    public void onSelect(Value item, DealFacet dealFacet) {
        if (selectedFilterValues == null) {
            selectedFilterValues = new ArrayList<>();
        }

        if (item.isSelected()) {
            if (!selectedFilterValues.contains(item.getName())) {
                selectedFilterValues.add(item.getName());
            }
        } else {
            if (selectedFilterValues.contains(item.getName())) {
                // item.getName() is a String, so List.remove(Object) takes out the first equal
                // entry.
                selectedFilterValues.remove(item.getName());
            }
        }

        if (filterNameAdapter != null) {
            List<DealFacet> items = filterNameAdapter.items();
            if (items != null && !items.isEmpty()) {
                for (DealFacet facet : items) {
                    // Facets are matched by attribute, so the count change reaches the listed
                    // facet even when dealFacet is a different object.
                    if (facet.getAttribute().equals(dealFacet.getAttribute())) {
                        if (item.isSelected()) {
                            facet.setCount(facet.getCount() + 1);
                        } else {
                            facet.setCount(facet.getCount() - 1);
                        }
                    }
                }
            }
            filterNameAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hands the host null when the name adapter reports no facets. When the map is empty nothing
     * happens, and when offline a toast is shown and nothing is saved or applied.
     */
    public void getAppliedFilters() {
        List<DealFacet> facets = null;
        if (filterNameAdapter != null) {
            facets = filterNameAdapter.getSelectedFilterNames();
        }

        if (facets == null || facets.isEmpty()) {
            filterAction.onFilterApply(null);
        } else {
            HashMap<String, String> queryMap = constructQueryMaps(facets);
            if (!queryMap.isEmpty()) {
                // Refreshes the connection flags before they are read below.
                networkUtil.updateConnectedFlags(getActivity());
                if (networkUtil.mobileConnected || networkUtil.wifiConnected) {
                    // Saved before applying, so setSelectedFilter restores these names the next
                    // time the screen opens.
                    storeSelectedFilter();
                    filterAction.onFilterApply(queryMap);
                } else {
                    Toast toast = Toast.makeText(getActivity(), R.string.connectivity_error_message, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        }

    }

    private void storeSelectedFilter() {
        JumkeyPreference preference = new JumkeyPreference(getActivity());
        // Stored as a JSON array of names under "SELECTEDFILTER", the key setSelectedFilter reads.
        preference.addStringPreference("SELECTEDFILTER",
                (new Gson()).toJson(selectedFilterValues, new TypeToken<List<String>>() {
                }.getRawType())
        );
    }

    /**
     * Runs inside onCreate, before onAttach has set filterAction; with no filters it only reads the
     * stored names. Each facet's count is raised once per stored name found among its values, then
     * saved as previousCount; onClick compares against that baseline.
     */
    private void setSelectedFilter() {
        JumkeyPreference preference = new JumkeyPreference(getActivity());
        String selected = preference.getString("SELECTEDFILTER");
        // When nothing was stored, selectedFilterValues keeps its current value.
        if (selected != null) {
            selectedFilterValues = (new Gson()).
                    fromJson(selected, new TypeToken<List<String>>() {
                    }.getType());

            if (selectedFilterValues != null && !selectedFilterValues.isEmpty() && filters != null) {
                for (DealFacet facet : filters) {
                    for (Value value : facet.getFacets()) {
                        if (selectedFilterValues.contains(value.getName())) {
                            // One per stored name found among the facet's values: stored
                            // ["Red","Blue"] and a facet holding both, with count 0, ends at count
                            // 2 and previousCount 2.
                            facet.setCount(facet.getCount() + 1);
                        }
                    }
                    facet.setPreviousCount(facet.getCount());
                }
            }
        }

    }
}
