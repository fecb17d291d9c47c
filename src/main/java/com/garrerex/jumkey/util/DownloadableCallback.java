package com.garrerex.jumkey.util;

/**
 * Two-outcome result callback: a typed response on success, otherwise an error string.
 */
public interface DownloadableCallback<T> {

    void success(T response);

    void failure(String error);
}
