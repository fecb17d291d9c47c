package com.garrerex.jumkey;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.garrerex.jumkey.interfaces.PushNotificationOpenedHandler;
import com.garrerex.jumkey.util.FirebaseCartMigrator;
import com.onesignal.OneSignal;
import com.shopify.buy.dataprovider.BuyClient;

/**
 * Application class: holds the application context, the single storefront client and the cart
 * count that every screen's badge reads.
 */
public class JumkeyApplication extends Application {

    private static final String STOREFRONT_URL = "https://store.shop.example/";

    private static Context context;
    private static BuyClient buyClient;
    private static int cartCount;
    private static Thread.UncaughtExceptionHandler platformHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Screens make themselves the default handler; they hand each crash on to this one.
        platformHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The served SDKs start as their calls need them. No ids are in the code: Facebook's is a
        // placeholder from the resources and OneSignal has none, so their calls lead nowhere.
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        FacebookSdk.setAutoLogAppEventsEnabled(false);
        FacebookSdk.sdkInitialize(context);
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new PushNotificationOpenedHandler(context))
                .init();
        // A customer signed in before the cart moved to the back end still has the old Firebase
        // cart: it moves once (sign-in does the same for a customer who signs in later).
        if (!new JumkeyPreference(this).isCartMigrated()) {
            FirebaseCartMigrator.migrate(this);
        }
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Built on first use and shared afterwards.
     */
    public static synchronized BuyClient getBuyClient() {
        if (buyClient == null) {
            buyClient = new BuyClient(STOREFRONT_URL);
        }
        return buyClient;
    }

    /**
     * Hands an uncaught exception that a screen has reported on to the handler that was in place
     * before any screen made itself the default one; on a phone that ends the process.
     */
    public static void uncaughtException(Thread thread, Throwable ex) {
        if (platformHandler != null) {
            platformHandler.uncaughtException(thread, ex);
        }
    }

    public static int getCartCount() {
        return cartCount;
    }

    /**
     * A null count is stored as 0.
     */
    public static void setCartCount(Integer count) {
        cartCount = count == null ? 0 : count;
    }

    /**
     * True when a service of the given class is running in this app's process.
     */
    @SuppressWarnings("deprecation")
    public static boolean isChatServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
