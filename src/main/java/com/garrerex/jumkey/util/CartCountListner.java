package com.garrerex.jumkey.util;

/**
 * Holds the cart count and pushes every setValue to one registered listener, even when the value
 * is unchanged.
 */
public class CartCountListner {

    int count = 0;

    private Listener mListener;

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setListener(Listener listnr) {
        mListener = listnr;
    }

    public CartCountListner(int count) {
        this.count = count;
    }

    public void setValue(int value) {
        count = value;
        if (mListener != null) mListener.onValueChanged(count);
    }

    public int getValue() {
        return count;
    }

    /**
     * Interface for listening to changes of count in Cart
     */
    public interface Listener {
        void onValueChanged(int newValue);
    }
}
