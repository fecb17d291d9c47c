/*
 * Callbacks showing a cart count or a failure message, plus an Android context.
 */
package com.garrerex.jumkey.interfaces;

import android.content.Context;

public interface HomeView {
    void displayCartCount(Integer cartCount);
    Context getContext();
    void onFailure(String message);
}
