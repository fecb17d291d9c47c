/* Stand-in for the Shopify buy SDK 2.x BuyClient (not served by any registry): asks the shop's
 * storefront for products and collections over HTTP (OkHttp + Gson, asynchronous) and answers each
 * Callback on the Android main thread. The system property jumkey.server, when set, replaces the
 * scheme, host and port of the storefront URL (its path stays). Paths and JSON: notes/DECISIONS.md. */
package com.shopify.buy.dataprovider;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.shopify.buy.model.Collection;
import com.shopify.buy.model.Product;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BuyClient {

    /** Products or collections in one page; pages start at 1. */
    public static final int PAGE_SIZE = 25;

    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final Gson GSON = new Gson();

    private final String storefrontUrl;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Built from a storefront URL alone; the Shopify buy SDK 2.x builds its client through
     * BuyClientBuilder from the shop domain, API key, app id and application name.
     */
    public BuyClient(String storefrontUrl) {
        this.storefrontUrl = storefrontUrl;
    }

    public void getProducts(int page, Callback<List<Product>> callback) {
        get("products.json?page=" + page + "&limit=" + PAGE_SIZE, ProductsBody.class, callback);
    }

    public void getProducts(int page, Long collectionId, Set<String> tags, Collection.SortOrder sortOrder,
                            Callback<List<Product>> callback) {
        StringBuilder query = new StringBuilder("products.json?page=" + page + "&limit=" + PAGE_SIZE);
        if (collectionId != null) {
            query.append("&collection_id=").append(collectionId);
        }
        if (sortOrder != null) {
            query.append("&sort_by=").append(sortOrder.name());
        }
        StringBuilder tagList = new StringBuilder();
        if (tags != null) {
            for (String tag : tags) {
                if (tag != null && !tag.isEmpty()) {
                    tagList.append(tagList.length() > 0 ? "," : "").append(encode(tag));
                }
            }
        }
        if (tagList.length() > 0) {
            query.append("&tags=").append(tagList);
        }
        get(query.toString(), ProductsBody.class, callback);
    }

    /**
     * The products of the ids, in the order of the ids (one request, no paging).
     */
    public void getProducts(List<Long> productIds, Callback<List<Product>> callback) {
        if (productIds == null || productIds.isEmpty()) {
            post(callback, new ArrayList<Product>(), null);
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (Long id : productIds) {
            ids.append(ids.length() > 0 ? "," : "").append(id);
        }
        get("products.json?page=1&limit=" + productIds.size() + "&ids=" + ids, ProductsBody.class, callback);
    }

    public void getProduct(Long productId, Callback<Product> callback) {
        get("products/" + productId + ".json", ProductBody.class, callback);
    }

    public void getCollections(int page, Callback<List<Collection>> callback) {
        get("collections.json?page=" + page + "&limit=" + PAGE_SIZE, CollectionsBody.class, callback);
    }

    private <T> void get(String path, final Class<? extends Body<T>> bodyType, final Callback<T> callback) {
        Request request;
        try {
            // Each request is a plain GET to the storefront URL with no headers or credentials
            // added; the Shopify buy SDK instead authenticates its calls with the shop's API key.
            request = new Request.Builder().url(baseUrl() + "api/storefront/" + path).build();
        } catch (RuntimeException e) {
            post(callback, null, new BuyClientError(e));
            return;
        }
        HTTP.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(callback, null, new BuyClientError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String text = response.body() != null ? response.body().string() : "";
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " from " + call.request().url());
                    }
                    Body<T> body = GSON.fromJson(text, bodyType);
                    post(callback, body != null ? body.content() : null, null);
                } catch (Exception e) {
                    post(callback, null, new BuyClientError(e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private <T> void post(final Callback<T> callback, final T result, final BuyClientError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.failure(error);
                } else {
                    callback.success(result);
                }
            }
        });
    }

    /** The storefront URL with a trailing slash, its scheme, host and port taken from jumkey.server when set. */
    private String baseUrl() {
        String url = storefrontUrl;
        String server = System.getProperty("jumkey.server");
        if (server != null && !server.trim().isEmpty()) {
            int hostStart = url.indexOf("://");
            int pathStart = hostStart < 0 ? -1 : url.indexOf('/', hostStart + 3);
            String path = pathStart < 0 ? "/" : url.substring(pathStart);
            server = server.trim();
            url = (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + path;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            return value;
        }
    }

    private interface Body<T> {
        T content();
    }

    private static class ProductsBody implements Body<List<Product>> {
        @SerializedName("products")
        List<Product> products;

        @Override
        public List<Product> content() {
            return products != null ? products : new ArrayList<Product>();
        }
    }

    private static class ProductBody implements Body<Product> {
        @SerializedName("product")
        Product product;

        @Override
        public Product content() {
            return product;
        }
    }

    private static class CollectionsBody implements Body<List<Collection>> {
        @SerializedName("collections")
        List<Collection> collections;

        @Override
        public List<Collection> content() {
            return collections != null ? collections : new ArrayList<Collection>();
        }
    }
}
