/*
 * Runs the wishlist requests and keeps ShortlistDBHandler in step with their results: fetched and
 * created entries are inserted, and removed ones are deleted by variant id. Every request goes
 * through the shared pendingCalls, so cancel() stops all of them at once. addToCart chains two
 * providers: CartDataProvider's add first, then this class's removeWishlist, which reports the
 * final outcome.
 */
package com.garrerex.jumkey.data.network;

import android.content.Context;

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
import com.garrerex.jumkey.util.ReleaseConstants;
import com.garrerex.jumkey.util.ShortlistDBHandler;

import java.util.List;

/**
 * Wishlist calls of the app's back end. Every success is copied into ShortlistDBHandler before the
 * callback runs, so callers can read the local store right away.
 */
public class ShortlistDataProvider {

    private final ShortlistRetrofitService service;
    private final ShortlistDBHandler dbHandler;
    /**
     * Shared by every request of this provider; cancel() cancels whatever it still holds.
     */
    private final PendingCalls pendingCalls = new PendingCalls();

    public ShortlistDataProvider(Context context) {
        service = RetrofitNetworkBuilder.createService(ShortlistRetrofitService.class, ReleaseConstants.JUMKEY_BASE_URL);
        // One handler per application context, shared with every other user of getInstance.
        dbHandler = ShortlistDBHandler.getInstance(context);
    }

    public void getWishlists(String customerId, int page, final DownloadableCallback<List<Shortlist>> callback) {
        // Uses the default accepts, so a success without a body is reported as a failure and
        // wrapper is never null in onSuccess.
        pendingCalls.add(service.getWishlists(customerId, page)).enqueue(new ProviderCallback<WishlistGetWrapper>(callback) {
            @Override
            void onSuccess(WishlistGetWrapper wrapper) {
                // A null list inserts nothing and success receives null; page is passed to the
                // back end unchanged.
                List<Shortlist> shortlists = wrapper.getContent();
                if (shortlists != null) {
                    for (Shortlist shortlist : shortlists) {
                        dbHandler.insert(shortlist);
                    }
                }
                callback.success(shortlists);
            }
        });
    }

    public void getWishlistCount(String customerId, final DownloadableCallback<Integer> callback) {
        pendingCalls.add(service.getWishlistCount(customerId)).enqueue(new ProviderCallback<CountWrapper>(callback) {
            @Override
            void onSuccess(CountWrapper wrapper) {
                Integer count = wrapper.getContent();
                // A missing count is reported as 0.
                callback.success(count == null ? 0 : count);
            }
        });
    }

    /**
     * Success hands back the stored entry (with its wishlist id), or the one sent when the answer
     * holds none.
     */
    public void createWishlist(final Shortlist shortlist, final DownloadableCallback<Shortlist> callback) {
        pendingCalls.add(service.createWishlist(shortlist)).enqueue(new ProviderCallback<CreateWishlistWrapper>(callback) {
            @Override
            boolean accepts(CreateWishlistWrapper wrapper) {
                // True so an empty 2xx body still counts as created; onSuccess then falls back to
                // the entry that was sent.
                return true;
            }

            @Override
            void onSuccess(CreateWishlistWrapper wrapper) {
                // With no content in the answer, the sent entry is stored and returned with
                // whatever wishlist id it already had.
                Shortlist created = wrapper == null ? null : wrapper.getContent();
                if (created == null) {
                    created = shortlist;
                }
                // Replaces any stored row for the same variant id.
                dbHandler.insert(created);
                callback.success(created);
            }
        });
    }

    public void removeWishlist(final Shortlist shortlist, final DownloadableCallback<String> callback) {
        pendingCalls.add(service.removeWishlist(shortlist)).enqueue(new ProviderCallback<RemoveWishlistWrapper>(callback) {
            @Override
            boolean accepts(RemoveWishlistWrapper wrapper) {
                return true;
            }

            @Override
            void onSuccess(RemoveWishlistWrapper wrapper) {
                // Deletes by the sent entry's variant id, so the local row goes even when the
                // answer has no body; success gets the answer's content or null.
                dbHandler.deleteByVariantId(shortlist.getVariantId());
                callback.success(wrapper == null ? null : wrapper.getContent());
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
            // A null or non-numeric customer id throws NumberFormatException here, and the caller
            // gets DEFAULT_ERROR before any request is made.
            customerId = Long.valueOf(shortlist.getCustomerId());
        } catch (NumberFormatException e) {
            callback.failure(ProviderCallback.DEFAULT_ERROR);
            return;
        }
        CartProductTemp productTemp = new CartProductTemp();
        productTemp.setProductId(shortlist.getProductId());
        productTemp.setVariantId(shortlist.getVariantId());
        productTemp.setVariantQuantity(1);
        productTemp.setSku(shortlist.getSku());
        productTemp.setImageUrl(shortlist.getImageSrc());

        // This cart request is not added to pendingCalls, so cancel() does not stop it; the
        // removeWishlist it triggers is tracked.
        new CartDataProvider().addProductToCart(productTemp, customerId, new DownloadableCallback<Product>() {
            @Override
            public void success(Product response) {
                shortlist.setLiked(false);
                // The caller hears only the remove's outcome. If the cart add succeeds but the
                // remove fails, the product stays in the cart while the caller gets a failure.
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
        pendingCalls.cancelAll();
    }
}
