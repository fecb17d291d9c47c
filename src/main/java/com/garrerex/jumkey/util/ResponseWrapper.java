package com.garrerex.jumkey.util;

/**
 * A JSON answer that wraps its content under one key.
 */
public interface ResponseWrapper<T> {

    T getContent();
}
