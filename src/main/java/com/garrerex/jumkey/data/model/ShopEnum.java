/*
 * Gives the SLIDER, CAROUSEL and GRID constants the integer codes 1, 2 and 3.
 */
package com.garrerex.jumkey.data.model;

public enum ShopEnum {

    SLIDER(1), CAROUSEL(2), GRID(3);

    private int value;

    ShopEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
