/*
 * Two request chains feed the search screen. Typing sends suggestion requests whose answers are
 * shown only if they still match the latest query. A submitted query or a tapped suggestion calls
 * search, which goes through reload to loadProducts: SearchProvider returns product ids, the total
 * count and the facets, and SearchPresenter then fetches those products and returns them to
 * onProductSearch, which appends them. Scrolling to the last row fetches the next page at
 * startIndex, and a result from SearchFilterActivity reruns the same query with new filter
 * parameters. Shortlist changes from the grid or the variant dialog go through the presenter, and
 * each answer redraws the grid.
 */
package com.garrerex.jumkey.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.adapter.ProductDisplayAdapter;
import com.garrerex.jumkey.data.model.Customer;
import com.garrerex.jumkey.data.model.Facet;
import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.garrerex.jumkey.data.model.SearchID;
import com.garrerex.jumkey.data.model.Searchanise;
import com.garrerex.jumkey.data.model.SearchaniseBucket;
import com.garrerex.jumkey.data.model.Shortlist;
import com.garrerex.jumkey.data.model.shopify.Product;
import com.garrerex.jumkey.data.model.shopify.Variant;
import com.garrerex.jumkey.data.network.SearchProvider;
import com.garrerex.jumkey.interfaces.SearchView;
import com.garrerex.jumkey.presenter.SearchPresenter;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.ShortlistDBHandler;
import com.garrerex.jumkey.view.fragment.DisplayVariantDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Search screen: Searchanise suggestions while typing, then the matching products in the order the
 * search service ranks them. The facets and the filter selections are static so that
 * SearchFilterActivity reads and changes them in place.
 */
public class SearchActivity extends AppCompatActivity implements SearchView,
        ProductDisplayAdapter.CollectionAdapterView, ProductDisplayAdapter.ProductViewInterface,
        DisplayVariantDialog.OnVariantSelect {

    /**
     * The request code used to launch SearchFilterActivity; onActivityResult accepts only results
     * carrying it.
     */
    private static final int FILTER_REQUEST = 100;

    /**
     * Replaced only by the first page of each query, so later pages keep the facets of page one.
     */
    public static List<Facet> facets = new ArrayList<>();
    public static List<String> selectedProducttypeList = new ArrayList<>();
    public static List<String> selectedVendorList = new ArrayList<>();
    public static List<SearchaniseBucket> selectedPriceList = new ArrayList<>();
    public static List<String> filterStrings = new ArrayList<>();
    /**
     * Set by search and sent with every product request, including the reloads after a filter
     * change.
     */
    public static String queryText;

    private EditText searchText;
    private View filterView;
    private TextView resultCountText;
    private TextView noResultText;
    private ListView suggestionList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProductDisplayAdapter productDisplayAdapter;
    /**
     * The adapter shares this list, so every change to it is followed by notifyDataSetChanged.
     */
    private List<Product> products = new ArrayList<>();

    private SearchPresenter searchPresenter;
    private SearchProvider searchProvider;
    /**
     * The filter parameters sent with every product request; they are replaced by search and by
     * the filter screen's result.
     */
    private HashMap<String, String> filterParams = new HashMap<>();
    /**
     * startIndex counts the ids received so far and is sent as the request offset; paging stops
     * once it reaches totalItems. For example, if the first answer gives 20 ids out of 45, the
     * next request starts at 20.
     */
    private int totalItems;
    private int startIndex;
    /**
     * True from the moment a page is requested until onProductSearch or onFailure runs, so scroll
     * events in between do not start a second request.
     */
    private boolean loading;
    /**
     * Set while the text is changed by code, so that no suggestion request follows.
     */
    private boolean settingText;
    /**
     * The query whose suggestions may show; a search clears it.
     */
    private String suggestionQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        searchText = findViewById(R.id.search_edittext);
        filterView = findViewById(R.id.filter_view);
        resultCountText = findViewById(R.id.result_count_text);
        noResultText = findViewById(R.id.no_result_text);
        suggestionList = findViewById(R.id.suggestion_listview);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        // Pull-to-refresh is disabled; the spinner only shows that a request is running.
        swipeRefreshLayout.setEnabled(false);

        searchPresenter = new SearchPresenter(this);
        searchProvider = new SearchProvider(this);

        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        RecyclerView recyclerView = findViewById(R.id.search_recyclerview);
        recyclerView.setLayoutManager(layoutManager);
        productDisplayAdapter = new ProductDisplayAdapter(this, products, this, this);
        recyclerView.setAdapter(productDisplayAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // For example, with 20 products loaded and 45 in total, showing position 19 starts
                // the next page, while showing positions up to 18 does not.
                if (!loading && startIndex < totalItems
                        && layoutManager.findLastVisibleItemPosition() >= products.size() - 1) {
                    loadProducts();
                }
            }
        });

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text requests nothing, and so does text set by code while settingText is
                // true.
                if (!settingText && s.length() > 0) {
                    getSuggestions(s.toString());
                }
            }
        });
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search key; any other action, or empty text, is left
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(v.getText())) {
                    search(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String suggestion = (String) parent.getItemAtPosition(position);
                // setText calls afterTextChanged before it returns, so the flag is set around it
                // to keep the chosen suggestion from triggering a new suggestion request.
                settingText = true;
                searchText.setText(suggestion);
                settingText = false;
                search(suggestion);
            }
        });
        findViewById(R.id.filter_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(SearchActivity.this, SearchFilterActivity.class), FILTER_REQUEST);
            }
        });
    }

    private void getSuggestions(final String query) {
        // Recording the latest query lets older answers be dropped: if "sh" and then "sho" are
        // typed, a late answer for "sh" is ignored.
        suggestionQuery = query;
        searchProvider.getSuggestions(query, new DownloadableCallback<Searchanise>() {
            @Override
            public void success(Searchanise searchanise) {
                if (!query.equals(suggestionQuery)) return;
                // A null suggestion array is treated as empty, which hides the list.
                String[] suggestions = searchanise.getSuggestions() == null ? new String[0] : searchanise.getSuggestions();
                suggestionList.setAdapter(new ArrayAdapter<>(SearchActivity.this,
                        android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList(suggestions))));
                suggestionList.setVisibility(suggestions.length > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void failure(String errorMessage) {
                suggestionList.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A new query starts without filters; the filter screen then works on this query's facets.
     */
    private void search(String query) {
        queryText = query;
        selectedProducttypeList.clear();
        selectedVendorList.clear();
        selectedPriceList.clear();
        filterStrings.clear();
        // The filters are cleared on each new query, so that query starts unfiltered.
        filterParams = new HashMap<>();
        reload();
    }

    private void reload() {
        suggestionList.setVisibility(View.GONE);
        // Clearing suggestionQuery makes any suggestion answer still pending fail the check in
        // getSuggestions, so the list cannot reappear over the results.
        suggestionQuery = null;
        products.clear();
        productDisplayAdapter.notifyDataSetChanged();
        startIndex = 0;
        // totalItems is reset to 0 so the scroll listener does not ask for a further page until
        // the first answer sets the real total.
        totalItems = 0;
        loadProducts();
    }

    private void loadProducts() {
        loading = true;
        swipeRefreshLayout.setRefreshing(true);
        // Results are ordered by relevance, and startIndex is the offset of the page requested.
        searchProvider.getProductIds(queryText, "relevance", "asc", startIndex, filterParams, new DownloadableCallback<Searchanise>() {
            @Override
            public void success(Searchanise searchanise) {
                // A missing total counts as 0, which stops further paging.
                totalItems = searchanise.getTotalItems() == null ? 0 : searchanise.getTotalItems();
                // Facets are taken only from the first page of a query; a null facet list leaves
                // the previous facets in place.
                if (startIndex == 0 && searchanise.getFacets() != null) {
                    facets = searchanise.getFacets();
                }
                List<Long> ids = new ArrayList<>();
                if (searchanise.getProductID() != null) {
                    for (SearchID searchID : searchanise.getProductID()) {
                        ids.add(Long.valueOf(searchID.getProductId()));
                    }
                }
                // The offset moves forward by the number of ids received before the products
                // themselves arrive, so the next page cannot ask for the same ids again.
                startIndex += ids.size();
                resultCountText.setText(totalItems + " products");
                filterView.setVisibility(View.VISIBLE);
                if (ids.isEmpty()) {
                    // An empty page skips the presenter and goes straight to onProductSearch,
                    // which clears loading and shows the no-result text if the list is empty.
                    onProductSearch(new ArrayList<Product>());
                } else {
                    searchPresenter.getSearchedProducts(ids);
                }
            }

            @Override
            public void failure(String errorMessage) {
                onFailure(errorMessage);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled filter screen, or one that returns no data, leaves the current results
        // unchanged.
        if (requestCode == FILTER_REQUEST && resultCode == RESULT_OK && data != null) {
            @SuppressWarnings("unchecked")
            HashMap<String, String> params = (HashMap<String, String>) data.getSerializableExtra("FILTERPARAMS");
            // A missing map means no filters; reload keeps queryText and starts again from offset
            // 0.
            filterParams = params == null ? new HashMap<String, String>() : params;
            reload();
        }
    }

    @Override
    public void onProductSearch(List<Product> searchedProducts) {
        loading = false;
        swipeRefreshLayout.setRefreshing(false);
        // Products are appended, so each page is added after the ones already shown; reload is
        // what empties the list.
        products.addAll(searchedProducts);
        productDisplayAdapter.notifyDataSetChanged();
        // The no-result text depends on the whole list, not only on this page.
        noResultText.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(String message) {
        loading = false;
        swipeRefreshLayout.setRefreshing(false);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Shortlist shortlist) {
        swipeRefreshLayout.setRefreshing(false);
        // The grid is redrawn so the items show the changed shortlist state.
        productDisplayAdapter.notifyDataSetChanged();
    }

    @Override
    public void onShortlistRemove(String message, Shortlist shortlist) {
        swipeRefreshLayout.setRefreshing(false);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        productDisplayAdapter.notifyDataSetChanged();
    }

    @Override
    public void create(Shortlist shortlist) {
        // The spinner stays on until onSuccess, onShortlistRemove or onFailure turns it off.
        swipeRefreshLayout.setRefreshing(true);
        searchPresenter.createShortlist(shortlist);
    }

    @Override
    public void remove(Shortlist shortlist) {
        swipeRefreshLayout.setRefreshing(true);
        searchPresenter.removeShortList(shortlist);
    }

    @Override
    public void displayVariantDialog(Product product) {
        ShortlistDBHandler shortlistDBHandler = ShortlistDBHandler.getInstance(this);
        // Each variant gets the product's first image, and variants already in the local shortlist
        // database are marked before the dialog receives them.
        for (Variant variant : product.getVariants()) {
            variant.setImageUrl(product.getFirstImageUrl());
            if (shortlistDBHandler.checkShortlistExist(variant.getId())) {
                variant.setAvailableInShortlist(true);
            }
        }
        DisplayVariantDialog dialogFragment = new DisplayVariantDialog();
        Bundle bundle = new Bundle();
        // The product is passed as JSON, which carries the variant changes made above.
        bundle.putString("PRODUCT", new Gson().toJson(product));
        dialogFragment.setArguments(bundle);
        dialogFragment.setMethod("shortlist");
        dialogFragment.show(getSupportFragmentManager(), "Variant Selection");
    }

    @Override
    public void onVariantSelect(Product product) {
        // The shortlist entry uses the product's default variant and the customer stored in the
        // preferences.
        Variant variant = product.getDefaultVariant();
        Customer customer = new JumkeyPreference(this).getCustomer();

        Shortlist shortlist = new Shortlist();
        shortlist.setCustomerId(String.valueOf(customer.getId()));
        shortlist.setLiked(true);
        shortlist.setImageSrc(product.getFirstImageUrl());
        shortlist.setSku(variant.getSku());
        shortlist.setProductHandle(product.getHandle());
        shortlist.setProductId(String.valueOf(product.getId()));
        shortlist.setVariantId(String.valueOf(variant.getId()));
        create(shortlist);
    }

    @Override
    public void onProductClick(Product product) {
        Intent productDetailsIntent = new Intent(this, ProductDetailsActivity.class);
        // This extra is part of the extras that ProductDetailsActivity hands to its fragment.
        productDetailsIntent.putExtra("JUMKEYPRODUCT", new Gson().toJson(product));
        startActivity(productDetailsIntent);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // The search request is cancelled before the activity is torn down, so its callbacks do
        // not update views that are gone.
        searchProvider.cancelRequest();
        super.onDestroy();
    }
}
