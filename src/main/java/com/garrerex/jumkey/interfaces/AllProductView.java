/*
 * Callbacks delivering a shortlist with a position string, a shortlist change, or a failure
 * message, plus an Android context.
 */
package com.garrerex.jumkey.interfaces;

import android.content.Context;

import com.garrerex.jumkey.data.model.Shortlist;

public interface AllProductView{

    void onSuccess(Shortlist shortlist, String position);
    void onShortlist(Shortlist shortlist);
    Context getContext();
    void onFailure(String message);
}
