/*
 * Drives the cart screen. Each cart action first reads the saved customer from JumkeyPreference;
 * when none is stored, it shows the account creation alert and sends no request. Otherwise it
 * calls CartDataProvider with the customer id and turns the loading indicator on, and each
 * callback turns it off before reporting either the result or the network error message to the
 * view. Line items returned by loading or by quantity updates have sale prices applied in place
 * before display. getCartCount chains into loadProducts(0), so a successful count refresh ends
 * with a reload of the first page.
 */
package com.garrerex.jumkey.presenter;

import android.os.AsyncTask;

import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.data.model.CartProductTemp;
import com.garrerex.jumkey.data.model.Customer;
import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.garrerex.jumkey.data.model.cart.Cart;
import com.garrerex.jumkey.data.model.cart.CartUpdateWrapper;
import com.garrerex.jumkey.data.model.dao.CartDao;
import com.garrerex.jumkey.data.model.shopify.Product;
import com.garrerex.jumkey.data.model.shopify.Variant;
import com.garrerex.jumkey.data.network.CartDataProvider;
import com.garrerex.jumkey.presenter.contractors.CartContractor;
import com.garrerex.jumkey.util.DownloadableCallback;

import java.util.List;

public class CartPresenter implements CartContractor.Presenter {

    /**
     * Holds the page most recently requested; loadProducts overwrites it before each request.
     */
    private int page;

    private final CartDataProvider dataProvider;

    private CartContractor.View view;

    public CartPresenter(CartContractor.View view) {
        this.view = view;
        dataProvider = new CartDataProvider();
    }

    /**
     * Unlike the other actions, this method never turns the loading indicator on, only off. When
     * it is called from getCartCount, the indicator raised there stays visible until this request
     * finishes.
     */
    @Override
    public void loadProducts(int page) {
        this.page = page;
        JumkeyPreference jumkeyPreference = new JumkeyPreference(JumkeyApplication.getContext());
        Customer customer = jumkeyPreference.getCustomer();
        // A missing customer returns before any request and before the loading indicator is
        // touched, so the view only sees the alert.
        if (customer == null) {
            view.showAccountCreationAlert();
            return;
        }

        dataProvider.loadProductsFromCart(customer.getId(), this.page, new DownloadableCallback<Cart>() {
            @Override
            public void success(Cart cart) {
                List<Product> products = cart.getCartLineItems();
                // Each variant flagged as in sale has its displayed price replaced by its sale
                // price, so a variant priced 50 with sale price 40 reaches displayProducts priced
                // 40. Null or empty product and variant lists are skipped.
                if (products != null && !products.isEmpty()) {
                    for (Product product : products) {
                        List<Variant> variants = product.getVariants();
                        if (variants != null && !variants.isEmpty()) {
                            for (Variant variant : variants) {
                                if (variant.isVariantInSale()) {
                                    variant.setPrice(variant.getVariantSalePrice());
                                    variant.setCompareAtPrice(variant.getCompareAtPrice());
                                }
                            }
                        }
                    }
                }

                view.setLoadingIndicator(false);
                view.displayProducts(cart);
            }

            @Override
            public void failure(String errorMessage) {
                view.setLoadingIndicator(false);
                view.showNetworkErrorMessage(errorMessage);
            }
        });
    }

    @Override
    public void updateVariantQty(CartProductTemp cartProductTemp, final int adapterPosition) {
        JumkeyPreference jumkeyPreference = new JumkeyPreference(JumkeyApplication.getContext());
        Customer customer = jumkeyPreference.getCustomer();
        if (customer == null) {
            view.showAccountCreationAlert();
            return;
        }

        view.setLoadingIndicator(true);
        dataProvider.incrementVariantQty(customer.getId(), cartProductTemp, new DownloadableCallback<CartUpdateWrapper>() {
            @Override
            public void success(CartUpdateWrapper cartUpdateWrapper) {
                // The same sale price substitution is applied, here only to the variants of the
                // single updated line item. adapterPosition is passed back so the view can refresh
                // that row.
                List<Variant> variants = cartUpdateWrapper.getCartLineItem().getVariants();
                if (variants != null && !variants.isEmpty()) {
                    for (Variant variant : variants) {
                        if (variant.isVariantInSale()) {
                            variant.setPrice(variant.getVariantSalePrice());
                            variant.setCompareAtPrice(variant.getCompareAtPrice());
                        }
                    }
                }
                view.setLoadingIndicator(false);
                view.onCartUpdate(cartUpdateWrapper, adapterPosition);
            }

            @Override
            public void failure(String errorMessage) {
                view.setLoadingIndicator(false);
                view.showNetworkErrorMessage(errorMessage);
            }
        });
    }

    @Override
    public void deleteProduct(final CartProductTemp productTemp) {
        JumkeyPreference jumkeyPreference = new JumkeyPreference(JumkeyApplication.getContext());
        Customer customer = jumkeyPreference.getCustomer();
        if (customer == null) {
            view.showAccountCreationAlert();
            return;
        }

        view.setLoadingIndicator(true);
        dataProvider.deleteProduct(customer.getId(), productTemp, new DownloadableCallback<CartUpdateWrapper>() {
            @Override
            public void success(final CartUpdateWrapper cartUpdateWrapper) {
                // onDelete receives the new cart value and the removed variant id directly in this
                // callback. onCartItemRemove is instead queued through AsyncTask.execute, so it
                // runs on AsyncTask's serial background executor rather than on the callback's
                // thread.
                view.setLoadingIndicator(false);
                view.onDelete(cartUpdateWrapper.getCartValue(), productTemp.getVariantId());

                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        view.onCartItemRemove(productTemp);
                    }
                });

            }

            @Override
            public void failure(String errorMessage) {
                view.setLoadingIndicator(false);
                view.showNetworkErrorMessage(errorMessage);
            }
        });
    }

    @Override
    public void moveToShortlist(final CartProductTemp cartProductTemp) {
        JumkeyPreference jumkeyPreference = new JumkeyPreference(JumkeyApplication.getContext());
        Customer customer = jumkeyPreference.getCustomer();
        if (customer == null) {
            view.showAccountCreationAlert();
            return;
        }

        view.setLoadingIndicator(true);

        dataProvider.moveToWishlist(customer.getId(), cartProductTemp, new DownloadableCallback<CartUpdateWrapper>() {
            @Override
            public void success(CartUpdateWrapper response) {
                // On success the view first gets onShortlistMove, then the same onDelete update as
                // a plain deletion, using the returned cart value and the moved variant id.
                view.setLoadingIndicator(false);
                view.onShortlistMove(cartProductTemp);
                view.onDelete(response.getCartValue(), cartProductTemp.getVariantId());
            }

            @Override
            public void failure(String errorMessage) {
                view.setLoadingIndicator(false);
                view.showNetworkErrorMessage(errorMessage);
            }
        });
    }

    @Override
    public void clearCart() {
        // Clears only the local cart data held by the provider's CartDao and sends no request; a
        // null DAO makes this a no-op.
        CartDao cartDao = dataProvider.getCartDao();
        if (cartDao != null) {
            cartDao.clearData();
        }
    }

    @Override
    public void getCartCount() {
        JumkeyPreference jumkeyPreference = new JumkeyPreference(JumkeyApplication.getContext());
        Customer customer = jumkeyPreference.getCustomer();
        if (customer == null) {
            view.showAccountCreationAlert();
            return;
        }

        view.setLoadingIndicator(true);

        dataProvider.getCartCount(customer.getId(), new DownloadableCallback<Integer>() {
            @Override
            public void success(Integer cartCount) {
                // The count is stored application-wide through JumkeyApplication.setCartCount
                // before the first page is reloaded. The indicator turned on above is cleared by
                // the loadProducts callbacks, not here.
                JumkeyApplication.setCartCount(cartCount);
                loadProducts(0);
            }

            @Override
            public void failure(String errorMessage) {
                view.setLoadingIndicator(false);
                view.showNetworkErrorMessage(errorMessage);
            }
        });
    }

}
