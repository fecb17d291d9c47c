/*
 * Shows a two-column filter screen for search results: the left list holds facet titles taken from
 * SearchActivity.facets, and the right list holds the price ranges, product types or vendors of
 * whichever title is tapped. Price ranges are cut into fixed steps from the first price bucket's
 * bounds, while product type and vendor buckets are shown as the facets hold them. Each tick is
 * kept both on its bucket and in SearchActivity's static selection lists, and any tick sets flag
 * so the next title tap refetches facets through SearchProvider with those selections before
 * swapping the right column. Apply turns the selection lists into restrictBy parameters and
 * returns them as the activity result; clear empties them and rebuilds the screen.
 */
package com.garrerex.jumkey.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.model.Facet;
import com.garrerex.jumkey.data.model.FilterName;
import com.garrerex.jumkey.data.model.Searchanise;
import com.garrerex.jumkey.data.model.SearchaniseBucket;
import com.garrerex.jumkey.data.network.SearchProvider;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Also serves as the default handler for uncaught exceptions on every thread, installed in
 * onCreate and passed on to JumkeyApplication.
 */
public class SearchFilterActivity extends AppCompatActivity implements Thread.UncaughtExceptionHandler{

    @BindView(R.id.filter_toolbar)
    Toolbar toolbar;

    @BindView(R.id.filter_apply_btn)
    TextView filterApplyButton;

    @BindView(R.id.clear_button)
    TextView clearButton;

    @BindView(R.id.backBtn)
    ImageView backButton;

    @BindView(R.id.filter_types_recyclerview)
    RecyclerView filterTypeRecycler;

    @BindView(R.id.filter_attribute_recycler)
    RecyclerView filterAttributeRecycler;

    /**
     * Left-column adapter; every tap in the right column calls notifyDataSetChanged on it, so it
     * has to exist before any attribute row can be tapped, which onCreate ensures by setting it
     * before the screen takes input.
     */
    private SearchFilterTypeAdapter searchFilterTypeAdapter;

    /**
     * Price ranges built by iterateInitialData. Each run assigns a new list to this field and the
     * two below, so an adapter built earlier keeps pointing at the older list.
     */
    private List<SearchaniseBucket> priceAttribute;
    private List<SearchaniseBucket> productTypeBuckets;
    private List<SearchaniseBucket> vendorBuckets;
    /**
     * Starts as SearchActivity.facets and is replaced by the facets of each successful refetch in
     * the type ViewHolder.
     */
    private List<Facet> facets;
    /**
     * Static titles for the left column, rebuilt on each onCreate; the selected flag on each entry
     * decides which title is highlighted and is shared with SearchFilterTypeAdapter, which holds
     * this same list.
     */
    public static ArrayList<FilterName> filterNameList;
    /**
     * Set by any tick or untick in the right column and cleared only after a successful refetch.
     * While it is set, a title tap fetches new facets with the current selections instead of just
     * swapping to cached buckets.
     */
    private boolean flag;
    private SearchProvider searchDataProvider;
    private NetworkUtil networkUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_filter);
        ButterKnife.bind(this);
        // Replaces the process-wide default handler, so crashes on any thread, not only while this
        // screen shows, reach uncaughtException below.
        Thread.setDefaultUncaughtExceptionHandler(this);

        setSupportActionBar(toolbar);

        networkUtil = new NetworkUtil();
        searchDataProvider = new SearchProvider(this);

        LinearLayoutManager filterAttributesLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        filterAttributeRecycler.setLayoutManager(filterAttributesLayoutManager);

        LinearLayoutManager filterTypesLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        filterTypeRecycler.setLayoutManager(filterTypesLayoutManager);

        // Reads the static facets SearchActivity holds; the loop below and iterateInitialData both
        // need this list to be non-null.
        facets = SearchActivity.facets;
          filterNameList = new ArrayList<FilterName>();

        // Only index 0 is marked selected, and that happens before the Availability check, so if
        // the first facet is Availability no title starts highlighted. Availability facets never
        // get a row in the left column.
        for (int i = 0; i < facets.size(); i++) {
            Facet facet = facets.get(i);
            FilterName filterName = new FilterName();
            if(i==0)
            filterName.setSelected(true);
            filterName.setName(facet.getTitle());
           // Titles are compared by exact text here and in iterateInitialData, clearFilter and
           // reloadData, so a title the server spells differently gets no special handling.
           if(!facet.getTitle().equals("Availability")) {
               filterNameList.add(filterName);
           }
        }

        // Bucket lists are built here on the main thread, where runOnUiThread runs at once, so they
        // are whole before a tap on a type can read them.
        iterateInitialData();
        // The adapter keeps a reference to this same static list, so selection changes made in its
        // ViewHolder's onClick show on the next bind.
        searchFilterTypeAdapter = new SearchFilterTypeAdapter(this, filterNameList);
        filterTypeRecycler.setAdapter(searchFilterTypeAdapter);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFilter();
            }
        });

        filterApplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFilter();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Method to send data back to SearchActivity
     */
    private void applyFilter() {
        // The parameters come from SearchActivity's static selection lists rather than the
        // buckets' checked flags. The HashMap goes in as a Serializable extra under FILTERPARAMS
        // with RESULT_OK, and finish hands control back to the caller.
        HashMap<String, String> filterParam = getParameterMap();

        Intent resultIntent = new Intent();
        resultIntent.putExtra("FILTERPARAMS", filterParam);
        setResult(RESULT_OK, resultIntent);

        finish();
    }

    /**
     * Clears all selected filters and rebuilds the screen.
     */
    private void clearFilter() {
        // Empties the static selections that getParameterMap and the row binders read, then
        // unticks every bucket of the Price, Product type and Vendor facets held by
        // SearchActivity.facets.
        SearchActivity.selectedProducttypeList.clear();
        SearchActivity.selectedVendorList.clear();
        SearchActivity.selectedPriceList.clear();
        SearchActivity.filterStrings.clear();
        // These are the same bucket objects productTypeBuckets and vendorBuckets were filled from
        // in onCreate, so unticking them here also clears the ticks this screen showed.
        for(Facet facet: SearchActivity.facets){
            if(facet.getTitle().equals("Price")){
                for(SearchaniseBucket searchaniseBucket: facet.getBuckets()){
                    searchaniseBucket.setChecked(false);
                }
            }
            if(facet.getTitle().equals("Product type")){
                for(SearchaniseBucket searchaniseBucket: facet.getBuckets()){
                    searchaniseBucket.setChecked(false);
                }
            }
            if(facet.getTitle().equals("Vendor")){
                for(SearchaniseBucket searchaniseBucket: facet.getBuckets()){
                    searchaniseBucket.setChecked(false);
                }
            }
        }
        // recreate reruns onCreate on a new instance, which reads SearchActivity.facets again;
        // facets fetched on this screen are dropped and flag starts out false.
        recreate();
    }


    /**
     * This method creates and modifies the how price buckets appear in the filter attribute view
     */
    private void iterateInitialData()
    {
        // Each run starts with fresh lists. Only the first bucket of the Price facet sets the
        // range; its from and to are read as doubles and cut to ints, so a to of 499.99 becomes
        // 499.
        priceAttribute = new ArrayList<SearchaniseBucket>();
        productTypeBuckets = new ArrayList<SearchaniseBucket>();
        vendorBuckets = new ArrayList<SearchaniseBucket>();
        for (Facet facet : facets)
        {
            if(facet.getTitle().equals("Price")) {
                // get(0) needs the Price facet to hold at least one bucket.
                SearchaniseBucket bucket = facet.getBuckets().get(0);
                final int min = Double.valueOf(bucket.getFrom()).intValue();
                final int max = Double.valueOf(bucket.getTo()).intValue();
                // Branches are tried in this order, so a max from 501 to 1000 is handled before
                // the max <= 500 test, and each later test only sees larger maxima. For min 0 and
                // max 800 the next branch gives 0-500 and 501-800.
                if( min == max )
                {
                    // Equal bounds give one bucket covering a single price, for example 300-300.
                    final SearchaniseBucket searchaniseBucket = new SearchaniseBucket();
                    searchaniseBucket.setFrom(String.valueOf(min));
                    searchaniseBucket.setTo(String.valueOf(max));
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            priceAttribute.add(searchaniseBucket);
                        }
                    });
                }
                else if( max > 500 && max <= 1000){
                    final SearchaniseBucket searchaniseBucket = new SearchaniseBucket();
                    searchaniseBucket.setFrom(String.valueOf(min));
                    searchaniseBucket.setTo(String.valueOf(500));
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            priceAttribute.add(searchaniseBucket);
                        }
                    });

                    final SearchaniseBucket searchaniseBucket1 = new SearchaniseBucket();
                    searchaniseBucket1.setFrom(String.valueOf(501));
                    searchaniseBucket1.setTo(String.valueOf(max));
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            priceAttribute.add(searchaniseBucket1);
                        }
                    });
                }
                else if( max <= 500)
                {
                    // Up to 500 one bucket spans the whole range, for example min 120 and max 450
                    // give 120-450.
                    final SearchaniseBucket searchaniseBucket = new SearchaniseBucket();
                    searchaniseBucket.setFrom(String.valueOf(min));
                    searchaniseBucket.setTo(String.valueOf(max));
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            priceAttribute.add(searchaniseBucket);
                        }
                    });
                }
                else if( max <= 1500)
                {
                    // For a max from 1001 to 1500 there are three steps: min-500, 501-1000 and
                    // 1001-max.
                    final SearchaniseBucket searchaniseBucket = new SearchaniseBucket();
                    searchaniseBucket.setFrom(String.valueOf(min));
                    searchaniseBucket.setTo(String.valueOf(500));
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            priceAttribute.add(searchaniseBucket);
                        }
                    });

                    final SearchaniseBucket searchaniseBucket1 = new SearchaniseBucket();
                    searchaniseBucket1.setFrom(String.valueOf(501));
                    searchaniseBucket1.setTo(String.valueOf(1000));
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            priceAttribute.add(searchaniseBucket1);
                        }
                    });
                    final SearchaniseBucket searchaniseBucket2 = new SearchaniseBucket();
                    searchaniseBucket2.setFrom(String.valueOf(1001));
                    searchaniseBucket2.setTo(String.valueOf(max));
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            priceAttribute.add(searchaniseBucket2);
                        }
                    });
                }
                else if( max <= 2000)
                {
                    // Four steps: min 120 and max 1800 give 120-500, 501-1000, 1001-1500 and
                    // 1501-1800.
                    final SearchaniseBucket searchaniseBucket = new SearchaniseBucket();
                    searchaniseBucket.setFrom(String.valueOf(min));
                    searchaniseBucket.setTo(String.valueOf(500));
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            priceAttribute.add(searchaniseBucket);
                        }
                    });

                    final SearchaniseBucket searchaniseBucket1 = new SearchaniseBucket();
                    searchaniseBucket1.setFrom(String.valueOf(501));
                    searchaniseBucket1.setTo(String.valueOf(1000));
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            priceAttribute.add(searchaniseBucket1);
                        }
                    });

                    final SearchaniseBucket searchaniseBucket2 = new SearchaniseBucket();
                    searchaniseBucket2.setFrom(String.valueOf(1001));
                    searchaniseBucket2.setTo(String.valueOf(1500));
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            priceAttribute.add(searchaniseBucket2);
                        }
                    });

                    final SearchaniseBucket searchaniseBucket3 = new SearchaniseBucket();
                    searchaniseBucket3.setFrom(String.valueOf(1501));
                    searchaniseBucket3.setTo(String.valueOf(max));
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            priceAttribute.add(searchaniseBucket3);
                        }
                    });
                }
                else if( max <= 2500)
                {
                    // Five steps, each 500 wide after the first, with the last running from 2001
                    // to max.
                    final SearchaniseBucket searchaniseBucket = new SearchaniseBucket();
                    searchaniseBucket.setFrom(String.valueOf(min));
                    searchaniseBucket.setTo(String.valueOf(500));
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            priceAttribute.add(searchaniseBucket);
                        }
                    });

                    final SearchaniseBucket searchaniseBucket1 = new SearchaniseBucket();
                    searchaniseBucket1.setFrom(String.valueOf(501));
                    searchaniseBucket1.setTo(String.valueOf(1000));
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            priceAttribute.add(searchaniseBucket1);
                        }
                    });

                    final SearchaniseBucket searchaniseBucket2 = new SearchaniseBucket();
                    searchaniseBucket2.setFrom(String.valueOf(1001));
                    searchaniseBucket2.setTo(String.valueOf(1500));
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            priceAttribute.add(searchaniseBucket2);
                        }
                    });

                    final SearchaniseBucket searchaniseBucket3 = new SearchaniseBucket();
                    searchaniseBucket3.setFrom(String.valueOf(1501));
                    searchaniseBucket3.setTo(String.valueOf(2000));
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            priceAttribute.add(searchaniseBucket3);
                        }
                    });

                    final SearchaniseBucket searchaniseBucket4 = new SearchaniseBucket();
                    searchaniseBucket4.setFrom(String.valueOf(2001));
                    searchaniseBucket4.setTo(String.valueOf(max));
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            priceAttribute.add(searchaniseBucket4);
                        }
                    });
                }
                else if( max <= 5000)
                {
                    // Six steps; the fifth ends at 2500 and the last runs from 2501 to max, for
                    // example 2501-4000.
                    final SearchaniseBucket searchaniseBucket = new SearchaniseBucket();
                    searchaniseBucket.setFrom(String.valueOf(min));
                    searchaniseBucket.setTo(String.valueOf(500));
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            priceAttribute.add(searchaniseBucket);
                        }
                    });

                    final SearchaniseBucket searchaniseBucket2 = new SearchaniseBucket();
                    searchaniseBucket2.setFrom(String.valueOf(501));
                    searchaniseBucket2.setTo(String.valueOf(1000));
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            priceAttribute.add(searchaniseBucket2);
                        }
                    });

                    final SearchaniseBucket searchaniseBucket3 = new SearchaniseBucket();
                    searchaniseBucket3.setFrom(String.valueOf(1001));
                    searchaniseBucket3.setTo(String.valueOf(1500));
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            priceAttribute.add(searchaniseBucket3);
                        }
                    });

                    final SearchaniseBucket searchaniseBucket4 = new SearchaniseBucket();
                    searchaniseBucket4.setFrom(String.valueOf(1501));
                    searchaniseBucket4.setTo(String.valueOf(2000));
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            priceAttribute.add(searchaniseBucket4);
                        }
                    });

                    final SearchaniseBucket searchaniseBucket5 = new SearchaniseBucket();
                    searchaniseBucket5.setFrom(String.valueOf(2001));
                    searchaniseBucket5.setTo(String.valueOf(2500));
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            priceAttribute.add(searchaniseBucket5);
                        }
                    });
                    final SearchaniseBucket searchaniseBucket6 = new SearchaniseBucket();
                    searchaniseBucket6.setFrom(String.valueOf(2501));
                    searchaniseBucket6.setTo(String.valueOf(max));
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            priceAttribute.add(searchaniseBucket6);
                        }
                    });
                }
                else if( max > 5000)
                {
                    // This test always holds here, because every max up to 5000 matched an earlier
                    // branch. Seven steps follow, the sixth ending at 5000 and the last running
                    // 5001-max, for example 5001-7200.
                    final SearchaniseBucket searchaniseBucket = new SearchaniseBucket();
                    searchaniseBucket.setFrom(String.valueOf(min));
                    searchaniseBucket.setTo(String.valueOf(500));
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            priceAttribute.add(searchaniseBucket);
                        }
                    });

                    final SearchaniseBucket searchaniseBucket1 = new SearchaniseBucket();
                    searchaniseBucket1.setFrom(String.valueOf(501));
                    searchaniseBucket1.setTo(String.valueOf(1000));
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            priceAttribute.add(searchaniseBucket1);
                        }
                    });

                    final SearchaniseBucket searchaniseBucket2 = new SearchaniseBucket();
                    searchaniseBucket2.setFrom(String.valueOf(1001));
                    searchaniseBucket2.setTo(String.valueOf(1500));
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            priceAttribute.add(searchaniseBucket2);
                        }
                    });

                    final SearchaniseBucket searchaniseBucket3 = new SearchaniseBucket();
                    searchaniseBucket3.setFrom(String.valueOf(1501));
                    searchaniseBucket3.setTo(String.valueOf(2000));
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            priceAttribute.add(searchaniseBucket3);
                        }
                    });

                    final SearchaniseBucket searchaniseBucket4 = new SearchaniseBucket();
                    searchaniseBucket4.setFrom(String.valueOf(2001));
                    searchaniseBucket4.setTo(String.valueOf(2500));
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            priceAttribute.add(searchaniseBucket4);
                        }
                    });
                    final SearchaniseBucket searchaniseBucket5 = new SearchaniseBucket();
                    searchaniseBucket5.setFrom(String.valueOf(2501));
                    searchaniseBucket5.setTo(String.valueOf(5000));
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            priceAttribute.add(searchaniseBucket5);
                        }
                    });
                    final SearchaniseBucket searchaniseBucket6 = new SearchaniseBucket();
                    searchaniseBucket6.setFrom(String.valueOf(5001));
                    searchaniseBucket6.setTo(String.valueOf(max));
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            priceAttribute.add(searchaniseBucket6);
                        }
                    });
                }
                // Buckets that end below the lowest price go, and the first one left starts at it.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run() {
                        // Walks backwards so remove(i) does not shift entries still to be visited.
                        // With min 700 and max 1800 the steps 700-500, 501-1000, 1001-1500 and
                        // 1501-1800 become 700-1000, 1001-1500 and 1501-1800.
                        for (int i = priceAttribute.size() - 1; i >= 0; i--) {
                            SearchaniseBucket priceBucket = priceAttribute.get(i);
                            // parseInt cannot fail here, since every from and to in this list was
                            // written with String.valueOf of an int.
                            if (Integer.parseInt(priceBucket.getTo()) < min) priceAttribute.remove(i);
                            else if (Integer.parseInt(priceBucket.getFrom()) < min) priceBucket.setFrom(String.valueOf(min));
                        }
                    }
                });
            }
            // The facet's own bucket objects are added, not copies, so ticks set on them in the
            // right column stay on the facet and clearFilter can reach them.
            if(facet.getTitle().equals("Product type")) {
                for (SearchaniseBucket searchaniseBucket: facet.getBuckets()){
                    productTypeBuckets.add(searchaniseBucket);
                }
            }
            if(facet.getTitle().equals("Vendor")) {
                for (SearchaniseBucket searchaniseBucket: facet.getBuckets()){
                    vendorBuckets.add(searchaniseBucket);
                }
            }
        }
        // The right column opens on price ranges whichever title is highlighted; reloadData
        // replaces this adapter when a title is tapped.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                SearchFilterAttributeAdapter searchFilterAttributeAdapter = new SearchFilterAttributeAdapter(priceAttribute,
                        "PRICE");
                filterAttributeRecycler.setAdapter(searchFilterAttributeAdapter);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Asks the provider to drop its pending facet request once the screen is no longer
        // visible.
        searchDataProvider.cancelRequest();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Logs the throwable locally, records it with Crashlytics, then hands the thread and
        // throwable to JumkeyApplication.
        Log.d("Force Crash", "Crashlytics", e);
        Crashlytics.logException(e);
        JumkeyApplication.uncaughtException(t, e);
    }

    /**
     * One instance shows one kind of bucket, picked by the type string; reloadData and
     * iterateInitialData build a new instance whenever the right column switches lists.
     */
    public class SearchFilterAttributeAdapter extends RecyclerView.Adapter<SearchFilterAttributeAdapter.ViewHolder>{

        /**
         * Row view types. All three inflate the same checkbox row and differ only in how
         * onBindViewHolder fills it.
         */
        private final int PRICE= 1;
        private final int PRODUCT=2;
        private final int VENDOR=3;

        private List<SearchaniseBucket> buckets;
        private String instanceName;

        public SearchFilterAttributeAdapter(List<SearchaniseBucket> buckets, String type){
            this.buckets=buckets;
            this.instanceName=type;
        }

        @Override
        public SearchFilterAttributeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater= LayoutInflater.from(parent.getContext());
            View view;
            // getItemViewType returns only PRICE, PRODUCT or VENDOR, so one case always runs and a
            // real holder is returned.
            SearchFilterAttributeAdapter.ViewHolder viewHolder=null;

            switch (viewType){
                case PRICE:
                    view= inflater.inflate(R.layout.searchfilter_checkedtextview_layout, parent, false);
                    viewHolder= new SearchFilterAttributeAdapter.ViewHolder(view);
                    break;
                case PRODUCT:
                    view= inflater.inflate(R.layout.searchfilter_checkedtextview_layout, parent, false);
                    viewHolder= new SearchFilterAttributeAdapter.ViewHolder(view);
                    break;
                case VENDOR:
                    view= inflater.inflate(R.layout.searchfilter_checkedtextview_layout, parent, false);
                    viewHolder= new SearchFilterAttributeAdapter.ViewHolder(view);
                    break;

            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(SearchFilterAttributeAdapter.ViewHolder holder, int position) {
            // Every row of an adapter has the same view type, so all rows of one list go through
            // the same configure method.
            switch (holder.getItemViewType()){
                case PRICE:
                    configurePriceView(holder, position);
                    break;

                case PRODUCT:
                    configureProductTypeView(holder, position);
                    break;

                case VENDOR:
                    configurVendorView(holder, position);
            }
        }

        private void configurVendorView(ViewHolder holder, int position) {
            // Reads vendorBuckets rather than buckets; reloadData passes vendorBuckets itself to
            // VENDOR adapters, so each position is within the count getItemCount reports.
            SearchaniseBucket bucket = vendorBuckets.get(position);
            if(bucket.isChecked()) {
                String value = bucket.getValue();
                String count = bucket.getCount();
                // Shows the value with its count in parentheses, for example value Red with count
                // 12 reads Red(12).
                holder.checkBox.setText(value + "("+ count +")");
                holder.checkBox.setChecked(true);
            }
            else{
                String value = bucket.getValue();
                String count = bucket.getCount();
                holder.checkBox.setText(value + "("+ count +")" );
                holder.checkBox.setChecked(false);
            }

            // A value already in the static vendor selection ticks both the row and the bucket, so
            // the tap handler later treats that row as checked.
            for ( String vendorSelectedValue : SearchActivity.selectedVendorList) {
                if(bucket.getValue().equals(vendorSelectedValue))
                {
                    holder.checkBox.setChecked(true);
                    bucket.setChecked(true);
                }
            }
        }

        private void configureProductTypeView(ViewHolder holder, int position) {

            // Reads productTypeBuckets by position; reloadData hands that same list to PRODUCT
            // adapters, so position matches the adapter's count.
            SearchaniseBucket bucket = productTypeBuckets.get(position);
            if(bucket.isChecked()) {
                String value = bucket.getValue();
                String count = bucket.getCount();
                holder.checkBox.setText(value + "("+ count +")");
                holder.checkBox.setChecked(true);
            }
            else{
                String value = bucket.getValue();
                String count = bucket.getCount();
                holder.checkBox.setText(value + "("+ count +")" );
                holder.checkBox.setChecked(false);
            }

            // Same selection check as for vendors, matching the bucket's value against the static
            // product type list.
            for ( String productTypeSelectedValue : SearchActivity.selectedProducttypeList) {
                if(bucket.getValue().equals(productTypeSelectedValue))
                {
                    holder.checkBox.setChecked(true);
                    bucket.setChecked(true);
                }
            }
        }

        private void configurePriceView(ViewHolder holder, int position) {
            // Price rows read the adapter's own list, which is priceAttribute when built by
            // iterateInitialData or reloadData.
            SearchaniseBucket bucket= buckets.get(position);
           if(bucket.isChecked()) {
                String from = bucket.getFrom();
                String to = bucket.getTo();
                // Both ends get the same escaped prefix character and are joined by a spaced dash,
                // so from 501 and to 1000 read as that character, 501, a dash, that character and
                // 1000.
                holder.checkBox.setText("\u20B9" + from + " "+ "-" + " "+ "\u20B9" + to);
                holder.checkBox.setChecked(true);
            }
            else{
                String from = bucket.getFrom();
                String to = bucket.getTo();
                holder.checkBox.setText("\u20B9" + from + " "+ "-" + " "+ "\u20B9" + to );
                holder.checkBox.setChecked(false);
            }
            // Matches on the from string only, so a selected 501-1000 ticks whichever row starts
            // at 501, even if its upper bound differs after a refetch.
            for ( SearchaniseBucket selectedBucket : SearchActivity.selectedPriceList) {
                if(bucket.getFrom().equals(selectedBucket.getFrom()))
                {
                    holder.checkBox.setChecked(true);
                    bucket.setChecked(true);
                }
            }
        }

        @Override
        public int getItemCount() {
            return buckets.size();
        }

        @Override
        public int getItemViewType(int position) {
            // An unknown type string falls back to PRICE.
            switch(instanceName){
                case "PRICE":
                    return PRICE;
                case "PRODUCT":
                    return PRODUCT;
                case "VENDOR":
                    return VENDOR;
                default:
                    return PRICE;
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            @BindView(R.id.checkedTextView)
            CheckBox checkBox;
            /**
             * Binds checkBox from the row and sends its taps to onClick below; the CheckBox
             * toggles its own tick before onClick runs.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                checkBox.setOnClickListener(this);

            }

            @Override
            public void onClick(View v) {
                // A tap during a pending layout (no adapter position) does nothing.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Price is single choice: at most one range stays ticked and
                // SearchActivity.selectedPriceList holds at most that one bucket.
                if(instanceName.equals("PRICE"))
                {
                    SearchaniseBucket bucket= buckets.get(position);
                    // Unticking: the bucket is cleared and flag marks the facets as stale for the
                    // next title tap.
                    if(bucket.isChecked()) {
                        bucket.setChecked(false);
                        searchFilterTypeAdapter.notifyDataSetChanged();
                        flag=true;
                        // Stops at the first selection with the same from and returns right after
                        // removing it, so the loop never goes on over the changed list; on that
                        // path the notifyDataSetChanged at the end is not reached.
                        for ( SearchaniseBucket selectedBucket : SearchActivity.selectedPriceList) {
                            if(bucket.getFrom().equals(selectedBucket.getFrom()))
                            {
                                SearchActivity.selectedPriceList.remove(selectedBucket);
                                return;
                            }
                        }
                    }
                    else{
                        // Ticking: every other range is unticked, the selection list is reduced to
                        // this bucket, and the notifyDataSetChanged below redraws the other rows
                        // so their boxes clear.
                        for (SearchaniseBucket priceBucket: buckets){
                            if(priceBucket.isChecked())
                            {
                                priceBucket.setChecked(false);
                            }
                        }
                       flag=true;
                        searchFilterTypeAdapter.notifyDataSetChanged();
                        bucket.setChecked(true);
                        SearchActivity.selectedPriceList.clear();
                        SearchActivity.selectedPriceList.add(bucket);
                    }
                    notifyDataSetChanged();
                }
               else if(instanceName.equals("PRODUCT"))
                {
                    // Product types are multiple choice; the tapped CheckBox has already toggled
                    // itself, so only the bucket, flag and the static list change and this list is
                    // not redrawn.
                    SearchaniseBucket bucket= buckets.get(position);
                    if(bucket.isChecked()) {
                        flag=true;
                        searchFilterTypeAdapter.notifyDataSetChanged();
                        bucket.setChecked(false);
                        // Removes only the first equal value, then breaks out before the loop
                        // continues.
                        for ( String productTypeSelectedValue : SearchActivity.selectedProducttypeList) {
                            if(bucket.getValue().equals(productTypeSelectedValue))
                            {
                                SearchActivity.selectedProducttypeList.remove(productTypeSelectedValue);
                                break;
                            }
                        }
                    }
                    else{
                        searchFilterTypeAdapter.notifyDataSetChanged();
                        flag=true;
                        bucket.setChecked(true);
                        // The value string, not the bucket, is stored; getParameterMap joins these
                        // strings.
                        SearchActivity.selectedProducttypeList.add(bucket.getValue());
                    }
                }
                else if(instanceName.equals("VENDOR"))
                {
                    // Vendors follow the same multiple-choice rules as product types, using
                    // SearchActivity.selectedVendorList.
                    SearchaniseBucket bucket= buckets.get(position);
                    if(bucket.isChecked()) {
                        flag=true;
                        searchFilterTypeAdapter.notifyDataSetChanged();
                        bucket.setChecked(false);
                        for ( String vendorSelectedValue : SearchActivity.selectedVendorList) {
                            if(bucket.getValue().equals(vendorSelectedValue))
                            {
                                SearchActivity.selectedVendorList.remove(vendorSelectedValue);
                                break;
                            }
                        }
                    }
                    else{
                        searchFilterTypeAdapter.notifyDataSetChanged();
                        flag=true;
                        bucket.setChecked(true);
                        SearchActivity.selectedVendorList.add(bucket.getValue());
                    }
                }
            }
        }
    }

    /**
     * Left column of facet titles; context supplies the colors and the wait dialog.
     */
    public class SearchFilterTypeAdapter extends RecyclerView.Adapter<SearchFilterTypeAdapter.ViewHolder>{
        private Context context;
        private ArrayList<FilterName> filterNameList;

        public SearchFilterTypeAdapter(Context context, ArrayList<FilterName> filterNameList) {
            this.context = context;
            this.filterNameList = filterNameList;
        }

        @Override
        public SearchFilterTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.textview_layout, parent, false);
            SearchFilterTypeAdapter.ViewHolder viewHolder = new SearchFilterTypeAdapter.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(SearchFilterTypeAdapter.ViewHolder holder, int position) {
            FilterName filterName = filterNameList.get(position);
            if (filterName.isSelected()) {
                // The selected title tints both its marker view and its text with colorPrimary;
                // the others get a white marker and black text.
                holder.view.setBackgroundColor(ContextCompat.getColor(context,R.color.colorPrimary));
                holder.textView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            } else {
                holder.view.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
                holder.textView.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
            holder.textView.setText(filterName.getName());
        }

        @Override
        public int getItemCount() {
            return filterNameList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            @BindView(R.id.textview)
            TextView textView;

            @BindView(R.id.view)
            View view;

            @BindView(R.id.filter_name_linear)
            LinearLayout filterNameLinear;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // Taps go to the whole row layout, which onClick checks by id.
                filterNameLinear.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
               if (v.getId()==R.id.filter_name_linear) {
                    // A tap during a pending layout (no adapter position) does nothing.
                    final int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    final ProgressDialog progressDialog = new ProgressDialog(context);
                   progressDialog.setMessage("Please wait...");
                   progressDialog.setCancelable(false);
                   progressDialog.show();
                    // Moves the selection to the tapped title before loading, so whichever path
                    // reaches reloadData redraws the new highlight.
                    for (int i = 0; i < filterNameList.size(); i++) {
                        FilterName filterName = filterNameList.get(i);
                        if (i == position) {
                            filterName.setSelected(true);
                        } else {
                            if (filterName.isSelected()) {
                                filterName.setSelected(false);
                            }
                        }
                    }
                    // Nothing ticked since the last load: the right column switches to cached
                    // buckets at once and the dialog closes right after showing.
                    if (!flag) {
                        reloadData(position);
                        progressDialog.dismiss();
                    }
                    else
                    {
                        // The lists are kept until new facets come. If offline or the request
                        // fails, flag stays set and the next tap on a type fetches again.
                        HashMap<String, String> params = getParameterMap();

                        // Refreshes the connection flags; only mobile or wifi being up lets the
                        // request go out.
                        networkUtil.updateConnectedFlags(SearchFilterActivity.this);
                        // if network is not connected then do not proceed further
                        if(networkUtil.mobileConnected || networkUtil.wifiConnected){

                        }else{
                            // Offline: the dialog closes, a centred toast reports it, and nothing
                            // else changes, with flag still set.
                            progressDialog.dismiss();
                            Toast toast = Toast.makeText(SearchFilterActivity.this,
                                    R.string.connectivity_error_message, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        }

                        // Sends SearchActivity's current query text with the current selections as
                        // restrictBy parameters, so the returned facets and their counts reflect
                        // the ticks made here.
                        searchDataProvider.getFacets(SearchActivity.queryText, params,
                                new DownloadableCallback<Searchanise>() {
                                    @Override
                                    public void success(Searchanise data) {
                                        progressDialog.dismiss();
                                        flag=false;
                                        // Clearing in place empties the lists that the current
                                        // adapters hold, before iterateInitialData gives each
                                        // field a new list built from the returned facets.
                                        productTypeBuckets.clear();
                                        vendorBuckets.clear();
                                        priceAttribute.clear();
                                        // From here on facets is the refetched list, not
                                        // SearchActivity.facets, until the screen is rebuilt.
                                        facets = data.getFacets();
                                        // Runs iterateInitialData on the callback's thread, the
                                        // main one, so its buckets are in place when reloadData
                                        // binds them.
                                        iterateInitialData();
                                        reloadData(position);
                                    }

                                    @Override
                                    public void failure(String reason) {
                                        // On failure facets, the bucket lists and the right column
                                        // stay as they were.
                                        progressDialog.dismiss();
                                        Toast toast = Toast.makeText(SearchFilterActivity.this, "Failed to get results", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                });
                    }

                }
            }

            public void reloadData(int position){
                // Redraws the left column's highlights, then shows the list for the title at
                // position.
                searchFilterTypeAdapter.notifyDataSetChanged();
                FilterName filterName = filterNameList.get(position);
                // A title other than Price, Product type or Vendor leaves the right column as it
                // was.
                if(filterName.getName().equals("Price")) {
                    // A new adapter each time, over whichever list the field holds now.
                    SearchFilterAttributeAdapter searchFilterAttributeAdapter = new SearchFilterAttributeAdapter(priceAttribute, "PRICE");
                    filterAttributeRecycler.setAdapter(searchFilterAttributeAdapter);
                }
                else if(filterName.getName().equals("Product type")) {
                    SearchFilterAttributeAdapter searchFilterAttributeAdapter = new SearchFilterAttributeAdapter(productTypeBuckets, "PRODUCT");
                    filterAttributeRecycler.setAdapter(searchFilterAttributeAdapter);
                }
                else if(filterName.getName().equals("Vendor")) {
                    SearchFilterAttributeAdapter searchFilterAttributeAdapter = new SearchFilterAttributeAdapter(vendorBuckets, "VENDOR");
                    filterAttributeRecycler.setAdapter(searchFilterAttributeAdapter);
                }
            }

        }
    }

    /**
     * Linear scan for the smallest value; the list must hold at least one item, which
     * getParameterMap checks first.
     */
    private int getMinNum(List<Integer> list) {
        int minVal = list.get(0);
        for (int i = 1; i < list.size(); i++) {
            if (list.get(i) < minVal) {
                minVal = list.get(i);
            }
        }
        return minVal;
    }

    /**
     * Linear scan for the largest value, with the same non-empty precondition as getMinNum.
     */
    private int getMaxNum(List<Integer> list) {
        int maxVal = list.get(0);
        for (int i = 1; i < list.size(); i++) {
            if (list.get(i) > maxVal) {
                maxVal = list.get(i);
            }
        }
        return maxVal;
    }

    /**
     * Builds the restrictBy query parameters from the selected price, product type and vendor filters.
     */
    private HashMap<String, String> getParameterMap(){
        // For example, with 501-1000, two product types and no vendor ticked, the map holds
        // restrictBy[price] as 501,1000 and restrictBy[product_type] as the joined types.
        HashMap<String, String> params = new HashMap<>();

        List<Integer> priceList = new ArrayList<>();
        for (SearchaniseBucket searchaniseBucket : SearchActivity.selectedPriceList ) {
            // Each selected range adds its from and to, and the filter spans the lowest from to
            // the highest to. Taps leave at most one range, but the scan works over any number.
            int from = Double.valueOf(searchaniseBucket.getFrom()).intValue();
            priceList.add(from);
            int to = Double.valueOf(searchaniseBucket.getTo()).intValue();
            priceList.add(to);
        }
        int max = 0;
        if (priceList.size() > 0) {
            max = getMaxNum(priceList);
        }
        int min = 0;
        if (priceList.size() > 0) {
            min = getMinNum(priceList);
        }
        String price = null;
        // The key is left out only when both ends are 0, as with no selection or a ticked 0-0
        // range.
        if((min!=0) || (max!=0)) {
            price = min + "," + max;
        }
        if(price!=null)
        params.put("restrictBy[price]", price);

        String productType = null;
        // Product types join with a bar in list order, so Shirt then Shoe give Shirt|Shoe; an
        // empty list leaves the key out.
        for(String prod : SearchActivity.selectedProducttypeList) {
            if (productType == null) {
                productType = prod;
            }
            else productType = productType + '|' + prod;
        }
        if(productType!=null)
        params.put("restrictBy[product_type]", productType);

        String vendors = null;
        // Vendors are joined the same way, and an empty vendor list adds no key.
        for(String ven : SearchActivity.selectedVendorList) {
            if (vendors == null) {
                vendors = ven;
            }
            else vendors = vendors + '|' + ven;
        }

        if(vendors!=null) {
            params.put("restrictBy[vendor]", vendors);
        }


        return params;
    }
}
