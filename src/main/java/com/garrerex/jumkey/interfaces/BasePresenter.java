/*
 * Empty marker interface; it declares nothing that implementers must provide.
 */
package com.garrerex.jumkey.interfaces;

public interface BasePresenter {
}
