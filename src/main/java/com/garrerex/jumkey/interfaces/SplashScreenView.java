/*
 * Splash-screen callbacks for success or failure, neither carrying data, plus a context.
 */
package com.garrerex.jumkey.interfaces;

import android.content.Context;

public interface SplashScreenView {
    void onSuccess();
    void onFailure();
    Context getContext();
}
