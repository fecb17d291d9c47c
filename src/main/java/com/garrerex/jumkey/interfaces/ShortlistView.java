/*
 * Shortlist callbacks: an updated count flagged by whether it came from an activity, a failure, an
 * account-creation alert, an out-of-stock message, and a removal.
 */
package com.garrerex.jumkey.interfaces;

import android.content.Context;

import com.garrerex.jumkey.data.model.Shortlist;

public interface ShortlistView  {
    void updateCount(Integer count, boolean fromActivity);
    void onFailure(String message);
    void showAccountCreationAlert();
    void noStock(String message);
    void onShortlistRemove(String message, Shortlist shortlist);
    Context getContext();

}
