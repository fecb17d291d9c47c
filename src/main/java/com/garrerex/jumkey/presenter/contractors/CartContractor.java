/*
 * Defines the contract between the cart screen and its presenter. The View receives loading state,
 * the cart contents, an account-creation alert, network errors and the results of quantity, delete
 * and shortlist actions. The Presenter takes the page to load and each of those cart requests.
 * BaseView is parameterised with this Presenter.
 */
package com.garrerex.jumkey.presenter.contractors;

import com.garrerex.jumkey.data.model.CartProductTemp;
import com.garrerex.jumkey.data.model.cart.Cart;
import com.garrerex.jumkey.data.model.cart.CartUpdateWrapper;
import com.garrerex.jumkey.data.model.cart.CartValue;
import com.garrerex.jumkey.interfaces.BaseView;

public class CartContractor {

    public interface View extends BaseView<Presenter> {

        void setLoadingIndicator(boolean active);

        void displayProducts(Cart cart);

        void showAccountCreationAlert();

        void showNetworkErrorMessage(String error);

        void onCartUpdate(CartUpdateWrapper cartUpdateWrapper, int position);

        void onCartItemRemove(CartProductTemp variant);

        void onShortlistMove(CartProductTemp cartProductTemp);

        void onDelete(CartValue value, String message);

    }

    public interface Presenter {
        void loadProducts(int page);

        void getCartCount();

        void clearCart();

        /**
         * Position is the list row that onCartUpdate reports back; the new quantity travels in
         * cartProductTemp.
         */
        void updateVariantQty(CartProductTemp cartProductTemp, int position);

        void deleteProduct(CartProductTemp cartProductTemp);

        void moveToShortlist(CartProductTemp cartProductTemp);
    }
}
