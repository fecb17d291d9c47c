/*
 * Adds and removes shortlist entries on the server through ShortlistDataProvider and mirrors each
 * successful change into the local ShortlistDBHandler table before notifying the view. A failure
 * skips the local write and only passes the message to the view, so the local table changes only
 * after the server accepts.
 */
package com.garrerex.jumkey.presenter;

import com.garrerex.jumkey.data.model.Shortlist;
import com.garrerex.jumkey.data.network.ShortlistDataProvider;
import com.garrerex.jumkey.interfaces.AllProductView;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.ShortlistDBHandler;

public class AllProductPresenter {

    private ShortlistDataProvider dataProvider;

    private AllProductView view;

    private ShortlistDBHandler dbHandler;

    public AllProductPresenter(AllProductView view) {
        dataProvider = new ShortlistDataProvider(view.getContext());
        this.view = view;
        dbHandler = ShortlistDBHandler.getInstance(view.getContext());
    }

    public void removeWishlist(final Shortlist wish) {

        dataProvider.removeWishlist(wish, new DownloadableCallback<String>() {
            @Override
            public void success(final String response) {
                // The local row is deleted by wishlist id only after the server confirms, which
                // keeps the table in step with the server.
                dbHandler.delete(wish.getWishlistId());
                view.onSuccess(wish, "Product successfully removed from shortlist");
            }

            @Override
            public void failure(String errorMessage) {
                view.onFailure(errorMessage);
            }
        });

    }

    public void createWishlist(final Shortlist shortlist) {
        dataProvider.createWishlist(shortlist, new DownloadableCallback<Shortlist>() {
            @Override
            public void success(Shortlist savedShortlist) {
                // The row stored locally is the shortlist returned by the provider, while the view
                // receives the shortlist that was passed in.
                dbHandler.insert(savedShortlist);
                view.onShortlist(shortlist);
            }

            @Override
            public void failure(String errorMessage) {
                view.onFailure(errorMessage);
            }
        });
    }

    public void cancel() {
        dataProvider.cancel();
    }
}
