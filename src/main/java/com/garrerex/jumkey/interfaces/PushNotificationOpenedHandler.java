/*
 * Routes taps on OneSignal push notifications to screens of the app. The additionalData JSON picks
 * the target: content_type COLLECTION opens CollectionActivity with content_id and content_title,
 * PRODUCT opens ProductDetailsActivity with content_id, and FLASHSALE, any other type, a missing
 * type or missing data all open HomeActivity. Every intent carries FLAG_ACTIVITY_NEW_TASK, which
 * Android needs when startActivity is called from a non-activity Context, plus CLEAR_TOP.
 */
package com.garrerex.jumkey.interfaces;

import android.content.Context;
import android.content.Intent;

import com.garrerex.jumkey.view.CollectionActivity;
import com.garrerex.jumkey.view.HomeActivity;
import com.garrerex.jumkey.view.ProductDetailsActivity;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public  class PushNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    /**
     * Context used to build and start every intent for the life of the handler.
     */
    private Context context;
    public PushNotificationOpenedHandler(Context context) {
        this.context = context;
    }

    /**
     * Called when a notification is opened; routes to the screen named by the
     * notification's content_type.
     * @param result            The opened notification and its additional data
     */
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        JSONObject data = result.notification.payload.additionalData;
        Intent intent;
        String messageType;
        String value;
        String name="";
        // Whether the app was in the foreground when the notification was opened; it chooses the
        // DEEPLINKFLAG value for collection and product links.
        boolean app_inFocus = result.notification.isAppInFocus;
        if(data != null){
             // The null fallback makes a missing content_type come back as null, which sends
             // control to the HomeActivity branch further down.
             messageType = data.optString("content_type", null);
             if(messageType!=null){
                 // toUpperCase makes the match case-insensitive, so "collection" and "Collection"
                 // both select this branch.
                 if(messageType.toUpperCase().equals("COLLECTION")){
                     value = data.optString("content_id",null);
                     // A missing content_title yields null here, replacing the empty default, so
                     // the NAME extra can be null.
                     name = data.optString("content_title",null);
                     intent = new Intent(context, CollectionActivity.class);
                     intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK | intent.FLAG_ACTIVITY_CLEAR_TOP);
                     intent.putExtra("COLLECTION", value );
                     intent.putExtra("NAME", name);
                     // DEEPLINKFLAG is the string "2" when the app was in focus and "1" otherwise.
                     if(app_inFocus)
                         intent.putExtra("DEEPLINKFLAG","2");
                     else
                         intent.putExtra("DEEPLINKFLAG","1");
                     context.startActivity(intent);
                 }else if(messageType!=null && messageType.toUpperCase().equals("PRODUCT")){
                     value = data.optString("content_id", null);
                     intent =  new Intent(context, ProductDetailsActivity.class);
                     intent.putExtra("PRODUCTID", value);
                     intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK | intent.FLAG_ACTIVITY_CLEAR_TOP);
                     if(app_inFocus)
                         intent.putExtra("DEEPLINKFLAG","2");
                     else
                         intent.putExtra("DEEPLINKFLAG","1");
                     context.startActivity(intent);
                 }else if(messageType!=null && messageType.toUpperCase().equals("FLASHSALE")){
                     intent = new Intent(context,HomeActivity.class);
                     // Flash-sale links always send DEEPLINKFLAG "1", whatever the focus state,
                     // and carry no content id.
                     intent.putExtra("DEEPLINKFLAG", "1");
                     // setFlags replaces existing flags where the other branches add them; on a
                     // fresh intent the outcome is the same.
                     intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK | intent.FLAG_ACTIVITY_CLEAR_TOP);
                     context.startActivity(intent);

                 }
                 else{
                     // Unrecognised content types fall back to HomeActivity with no extras.
                     intent = new Intent(context, HomeActivity.class);
                     intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK | intent.FLAG_ACTIVITY_CLEAR_TOP);
                     context.startActivity(intent);
                 }
            }
            else{
                 intent = new Intent(context, HomeActivity.class);
                 intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK | intent.FLAG_ACTIVITY_CLEAR_TOP);
                 context.startActivity(intent);

             }

        }
        else{
             // No additionalData at all also lands on HomeActivity without extras.
             intent = new Intent(context, HomeActivity.class);
             intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK | intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }


    }
}
