/*
 * Checks three entry points that start other components. A OneSignal notification-opened callback
 * launches CollectionActivity. A Firebase chat message starts the floating bubble service and
 * raises the unread count shown on the cart toolbar and on the bubble. A contact button opens the
 * dialer. Robolectric records activity and service starts without running them, so each test takes
 * the recorded Intent and builds the target itself. FreshChatCountReceiver.unreadCount is static
 * and shared across tests, so it is reset before the chat test and after every test.
 */
package com.garrerex.jumkey.view;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.TestSupport;
import com.garrerex.jumkey.data.services.FreshChatCountReceiver;
import com.garrerex.jumkey.data.services.FreshChatFloatingViewService;
import com.garrerex.jumkey.data.services.MyFirebaseMessagingService;
import com.garrerex.jumkey.util.ShortlistDBHandler;
import com.google.firebase.messaging.RemoteMessage;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;

import static com.garrerex.jumkey.TestSupport.assertCrashHandedOn;
import static com.garrerex.jumkey.TestSupport.signIn;
import static com.garrerex.jumkey.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push opened routing (job 19), support chat (job 20) and contact us (job 21).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JumkeyApplication.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class SupportAndPushTest {

    /**
     * Provides the server and the sign-in and wait helpers used by all three tests.
     */
    @Rule
    public final TestSupport server = new TestSupport();

    /**
     * Runs after every test so the chat test's count does not carry into later tests in the same
     * run.
     */
    @After
    public void tearDown() {
        FreshChatCountReceiver.unreadCount = 0;
    }

    @Test
    public void anOpenedCollectionPushOpensTheCollectionWithItsIdAndNameAndRefillsTheShortlist() throws Exception {
        // Customer 7001 is signed in first because the collection screen refills the shortlist
        // from this customer's wishlist, whose two seeded entries are asserted at the end.
        signIn(7001);
        // the handler JumkeyApplication registered with OneSignal at start
        Field field = OneSignal.Builder.class.getDeclaredField("mNotificationOpenedHandler");
        // The handler field is private; making it accessible lets the test call exactly the
        // handler the app registered.
        field.setAccessible(true);
        OneSignal.NotificationOpenedHandler handler =
                (OneSignal.NotificationOpenedHandler) field.get(OneSignal.getCurrentOrNewInitBuilder());

        // Builds an open result by hand with only the payload's additionalData set, carrying the
        // content type, id and title that the routing is checked against.
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = new JSONObject()
                .put("content_type", "collection").put("content_id", "11").put("content_title", "Earrings");
        handler.notificationOpened(result);

        // The application records the started activity without launching it, so the Intent is
        // taken from there and its extras are asserted.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("11", started.getStringExtra("COLLECTION"));
        assertEquals("Earrings", started.getStringExtra("NAME"));
        assertEquals("1", started.getStringExtra("DEEPLINKFLAG"));
        // Building the activity from the recorded Intent runs its start-up with the same extras,
        // and that start-up is what refills the shortlist.
        Robolectric.buildActivity(CollectionActivity.class, started).setup();
        ShortlistDBHandler shortlists = ShortlistDBHandler.getInstance(RuntimeEnvironment.getApplication());
        // The refill happens in the background; polling until the count reaches 2 avoids racing
        // the fetch.
        waitFor("the wishlist in the local table", () -> shortlists.getCount() == 2);
        assertTrue(shortlists.checkShortlistExist("1021") && shortlists.checkShortlistExist("1112"));
    }

    @Test
    public void aChatPushCountsOnTheCartsBadgeAndTheBubbleItStartsAndATapClearsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // FacebookSdk keeps the first test's application for the whole run (it initialises once);
        // the receiver asks the chat SDK through it, so it is pointed at this test's application.
        Field context = FacebookSdk.class.getDeclaredField("applicationContext");
        context.setAccessible(true);
        // The field is static, so null is passed as the instance.
        context.set(null, app);
        // Reset before signing in so that the later wait for 1 counts only the message sent below.
        FreshChatCountReceiver.unreadCount = 0;
        signIn(7001);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        final RecyclerView rows = cart.findViewById(R.id.cart_recycler);
        // Waits for the cart's two rows so the screen and its toolbar menu are fully set up before
        // the chat message arrives.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);

        // Grants the draw-over-other-apps permission before the message arrives, because the
        // bubble is shown as an overlay window.
        ShadowSettings.setCanDrawOverlays(true);
        MyFirebaseMessagingService messaging = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The data entry source=freshchat marks this as a chat message; the test then expects a
        // start of the bubble service.
        messaging.onMessageReceived(new RemoteMessage.Builder("chat@fcm").addData("source", "freshchat").build());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FreshChatFloatingViewService.class.getName(), started.getComponent().getClassName());
        // The service start is only recorded, so the service is created from the recorded Intent,
        // which adds its bubble window.
        Robolectric.buildService(FreshChatFloatingViewService.class, started).create();
        View bubble = null;
        // Scans every window added through the window manager for one holding the badge count
        // view; that window is the bubble. If none matches, bubble stays null and the next line
        // throws.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (window.findViewById(R.id.badge_count_textview) != null) bubble = window;
        }
        TextView bubbleCount = bubble.findViewById(R.id.badge_count_textview);

        // The receiver updates the count asynchronously; once it reads 1, both the toolbar badge
        // and the bubble should show it.
        waitFor(() -> FreshChatCountReceiver.unreadCount == 1);
        Toolbar toolbar = cart.findViewById(R.id.toolbar);
        // The chat menu icon is a LayerDrawable whose badge layer draws the count as text, so the
        // count cannot be read from a view.
        Drawable badge = ((LayerDrawable) toolbar.getMenu().findItem(R.id.action_chat).getIcon())
                .findDrawableByLayerId(R.id.ic_chat_badge);
        // Draws the badge onto a 48 by 48 bitmap. In legacy graphics mode the shadow canvas
        // records text draw calls, and the first recorded text must be "1".
        Canvas canvas = new Canvas(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
        badge.setBounds(0, 0, 48, 48);
        badge.draw(canvas);
        assertEquals("1", ((ShadowLegacyCanvas) Shadow.extract(canvas)).getDrawnTextEvent(0).text);
        assertEquals("1", bubbleCount.getText().toString());
        assertEquals(View.VISIBLE, bubbleCount.getVisibility());

        // A tap on the bubble must clear the unread count, after which the bubble's count view is
        // hidden but kept.
        bubble.performClick();
        waitFor(() -> FreshChatCountReceiver.unreadCount == 0);
        assertEquals(View.INVISIBLE, bubbleCount.getVisibility());
    }

    @Test
    public void aContactCallButtonOpensTheDialerWithItsNumber() throws Exception {
        ContactDetailActivity activity = Robolectric.buildActivity(ContactDetailActivity.class).setup().get();
        // The second call button must dial its own number, 18000000002, with ACTION_DIAL rather
        // than placing the call.
        activity.findViewById(R.id.call_btn2).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:18000000002", dial.getDataString());
        assertCrashHandedOn();
    }
}
