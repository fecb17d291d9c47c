package com.garrerex.jumkey.data.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.garrerex.jumkey.data.model.CartProductTemp;
import com.garrerex.jumkey.data.model.Shortlist;
import com.garrerex.jumkey.data.model.internal.CountWrapper;
import com.garrerex.jumkey.data.model.internal.CreateWishlistWrapper;
import com.garrerex.jumkey.data.model.internal.RemoveWishlistWrapper;
import com.garrerex.jumkey.data.model.internal.WishlistGetWrapper;
import com.garrerex.jumkey.data.model.shopify.Product;
import com.garrerex.jumkey.data.network.builder.RetrofitNetworkBuilder;
import com.garrerex.jumkey.data.services.ShortlistRetrofitService;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.ErrorHandler;
import com.garrerex.jumkey.util.ReleaseConstants;
import com.garrerex.jumkey.util.ShortlistDBHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wishlist calls of the app's back end. Every success is copied into ShortlistDBHandler before the
 * callback runs, so callers can read the local store right away.
 */
public class ShortlistDataProvider {

    private static final String DEFAULT_ERROR = "Something went wrong. Please try again";
    private static final String TAG = "ShortlistDataProvider";

    private final ShortlistRetrofitService service;
    private final ShortlistDBHandler dbHandler;
    private final List<Call<?>> pendingCalls = new ArrayList<>();

    public ShortlistDataProvider(Context context) {
        service = RetrofitNetworkBuilder.createService(ShortlistRetrofitService.class, ReleaseConstants.JUMKEY_BASE_URL);
        dbHandler = ShortlistDBHandler.getInstance(context);
    }

    public void getWishlists(String customerId, int page, final DownloadableCallback<List<Shortlist>> callback) {
        Call<WishlistGetWrapper> call = track(service.getWishlists(customerId, page));
        call.enqueue(new Callback<WishlistGetWrapper>() {
            @Override
            public void onResponse(Call<WishlistGetWrapper> call, Response<WishlistGetWrapper> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<Shortlist> shortlists = response.body().getContent();
                    if (shortlists != null) {
                        for (Shortlist shortlist : shortlists) {
                            dbHandler.insert(shortlist);
                        }
                    }
                    callback.success(shortlists);
                } else {
                    callback.failure(getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<WishlistGetWrapper> call, Throwable t) {
                if (!call.isCanceled()) {
                    callback.failure(getFailureMessage(t));
                }
            }
        });
    }

    public void getWishlistCount(String customerId, final DownloadableCallback<Integer> callback) {
        Call<CountWrapper> call = track(service.getWishlistCount(customerId));
        call.enqueue(new Callback<CountWrapper>() {
            @Override
            public void onResponse(Call<CountWrapper> call, Response<CountWrapper> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Integer count = response.body().getContent();
                    callback.success(count == null ? 0 : count);
                } else {
                    callback.failure(getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<CountWrapper> call, Throwable t) {
                if (!call.isCanceled()) {
                    callback.failure(getFailureMessage(t));
                }
            }
        });
    }

    /**
     * Success hands back the stored entry (with its wishlist id), or the one sent when the answer
     * holds none.
     */
    public void createWishlist(final Shortlist shortlist, final DownloadableCallback<Shortlist> callback) {
        Call<CreateWishlistWrapper> call = track(service.createWishlist(shortlist));
        call.enqueue(new Callback<CreateWishlistWrapper>() {
            @Override
            public void onResponse(Call<CreateWishlistWrapper> call, Response<CreateWishlistWrapper> response) {
                if (response.isSuccessful()) {
                    Shortlist created = response.body() == null ? null : response.body().getContent();
                    if (created == null) {
                        created = shortlist;
                    }
                    dbHandler.insert(created);
                    callback.success(created);
                } else {
                    callback.failure(getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<CreateWishlistWrapper> call, Throwable t) {
                if (!call.isCanceled()) {
                    callback.failure(getFailureMessage(t));
                }
            }
        });
    }

    public void removeWishlist(final Shortlist shortlist, final DownloadableCallback<String> callback) {
        Call<RemoveWishlistWrapper> call = track(service.removeWishlist(shortlist));
        call.enqueue(new Callback<RemoveWishlistWrapper>() {
            @Override
            public void onResponse(Call<RemoveWishlistWrapper> call, Response<RemoveWishlistWrapper> response) {
                if (response.isSuccessful()) {
                    dbHandler.deleteByVariantId(shortlist.getVariantId());
                    callback.success(response.body() == null ? null : response.body().getContent());
                } else {
                    callback.failure(getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<RemoveWishlistWrapper> call, Throwable t) {
                if (!call.isCanceled()) {
                    callback.failure(getFailureMessage(t));
                }
            }
        });
    }

    /**
     * Moves the entry to the cart: the cart's add (which keeps the cart count and the local cart
     * in step), then the wishlist's remove. The entry must carry the customer id.
     */
    public void addToCart(final Shortlist shortlist, final DownloadableCallback<String> callback) {
        Long customerId;
        try {
            customerId = Long.valueOf(shortlist.getCustomerId());
        } catch (NumberFormatException e) {
            callback.failure(DEFAULT_ERROR);
            return;
        }
        CartProductTemp productTemp = new CartProductTemp();
        productTemp.setProductId(shortlist.getProductId());
        productTemp.setVariantId(shortlist.getVariantId());
        productTemp.setVariantQuantity(1);
        productTemp.setSku(shortlist.getSku());
        productTemp.setImageUrl(shortlist.getImageSrc());

        new CartDataProvider().addProductToCart(productTemp, customerId, new DownloadableCallback<Product>() {
            @Override
            public void success(Product response) {
                shortlist.setLiked(false);
                removeWishlist(shortlist, callback);
            }

            @Override
            public void failure(String error) {
                callback.failure(error);
            }
        });
    }

    /**
     * Reads the local store only.
     */
    public boolean checkWishlistExists(String variantId) {
        return dbHandler.checkShortlistExist(variantId);
    }

    /**
     * Cancels the requests still running; their callbacks are then not called.
     */
    public void cancel() {
        for (Call<?> call : pendingCalls) {
            call.cancel();
        }
        pendingCalls.clear();
    }

    private <T> Call<T> track(Call<T> call) {
        pendingCalls.add(call);
        return call;
    }

    private String getErrorMessage(Response<?> response) {
        String message = new ErrorHandler().getError(response);
        return TextUtils.isEmpty(message) ? DEFAULT_ERROR : message;
    }

    private String getFailureMessage(Throwable t) {
        Log.d(TAG, "Request failed", t);
        return DEFAULT_ERROR;
    }
}
