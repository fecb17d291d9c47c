/*
 * Drives the shortlist screen: removing items, moving an item into the cart, and reading the
 * shortlist count. All of these go through one ShortlistDataProvider created from the view's
 * context. Moving to the cart needs a customer saved in JumkeyPreference; without one, the view is
 * asked to show the account-creation alert and nothing is sent.
 */
package com.garrerex.jumkey.presenter;

import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.garrerex.jumkey.data.model.Shortlist;
import com.garrerex.jumkey.data.network.ShortlistDataProvider;
import com.garrerex.jumkey.interfaces.ShortlistView;
import com.garrerex.jumkey.util.DownloadableCallback;

public class ShortlistPresenter {

    private ShortlistView view;
    private ShortlistDataProvider shortlistDataProvider;

    public ShortlistPresenter(ShortlistView view) {
        this.view = view;

        shortlistDataProvider = new ShortlistDataProvider(view.getContext());
    }

    /**
     * The cart flag only picks the message. The text "cart" reports the removal as an add to cart,
     * and null or any other value reports a plain removal.
     */
    public void removeShortList(final Shortlist shortlist, final String cart) {

        shortlistDataProvider.removeWishlist(shortlist, new DownloadableCallback<String>() {
            @Override
            public void success(String data) {

                if (cart != null && cart.equals("cart"))
                    view.onShortlistRemove("Product added to cart successfully", shortlist);
                else
                    view.onShortlistRemove("Product successfully removed from shortlist", shortlist);
            }

            @Override
            public void failure(String errorMessage) {

                // The server's error text is dropped in favour of a fixed message.
                view.onFailure("Failed to remove product from shortlist");
            }
        });
    }

    public void addToCart(final Shortlist shortlist) {

        JumkeyPreference preference = new JumkeyPreference(view.getContext());

        if (preference.getCustomer() == null) {
            view.showAccountCreationAlert();
            return;
        }
        // The shortlist is stamped with the stored customer's id before sending; the id comes from
        // a second read of the same preference.
        shortlist.setCustomerId(String.valueOf(preference.getCustomer().getId()));
        shortlistDataProvider.addToCart(shortlist, new DownloadableCallback<String>() {
            @Override
            public void success(String data) {
                // A successful move is reported through onShortlistRemove, so the view handles it
                // like a removal from the shortlist.
                view.onShortlistRemove("Product successfully moved to cart", shortlist);
            }

            @Override
            public void failure(String errorMessage) {
                view.onFailure(errorMessage);
            }
        });
    }

    public void cancel() {

        shortlistDataProvider.cancel();
    }

    /**
     * toLoadShortlist is not sent to the server; it is only handed back with the count in
     * updateCount.
     */
    public void getWishlistCount(Long customerId, final boolean toLoadShortlist) {

        shortlistDataProvider.getWishlistCount(String.valueOf(customerId), new DownloadableCallback<Integer>() {
            @Override
            public void success(Integer data) {

                view.updateCount(data, toLoadShortlist);
            }

            @Override
            public void failure(String errorMessage) {

                view.onFailure(errorMessage);
            }
        });
    }


}
