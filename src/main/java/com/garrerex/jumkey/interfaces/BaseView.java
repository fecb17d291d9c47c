/*
 * Generic view contract whose only method hands it a presenter of type T.
 */
package com.garrerex.jumkey.interfaces;

public interface BaseView<T> {

    void setPresenter(T presenter);
}
