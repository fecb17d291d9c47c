package com.garrerex.jumkey.view.fragment;

/**
 * Host of ProductDetailsFragment: receives the messages of failed loads and actions.
 */
public interface ProductDetailsListener {
    void onFailure(String message);
}
