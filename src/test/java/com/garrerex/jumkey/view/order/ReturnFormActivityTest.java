/*
 * Robolectric tests of returning a delivered item. openForm walks from the history to order 1001's
 * detail, presses RETURN ITEM and builds ReturnFormActivity from the intent the history started.
 * The tests fill the form's fields by view id. The IFSC search fills the bank fields from the
 * server. takePhoto plays the camera by writing a JPEG to the file the form asked for. After
 * submitting, a test reads the stored return back through TestSupport.call. One test posts a
 * return straight to the server and checks how the order detail shows it.
 */
package com.garrerex.jumkey.view.order;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.TestSupport;
import com.garrerex.jumkey.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static com.garrerex.jumkey.TestSupport.assertCrashHandedOn;
import static com.garrerex.jumkey.TestSupport.call;
import static com.garrerex.jumkey.TestSupport.list;
import static com.garrerex.jumkey.TestSupport.openDetail;
import static com.garrerex.jumkey.TestSupport.openHistory;
import static com.garrerex.jumkey.TestSupport.row;
import static com.garrerex.jumkey.TestSupport.text;
import static com.garrerex.jumkey.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The return of a delivered item through ReturnFormActivity, the IFSC look-up, and the return's
 * status in the order detail, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnFormActivityTest {

    @Rule
    public final TestSupport server = new TestSupport();

    @Before
    public void signIn() {
        // Customer 7001 is also the customer_id posted in returnStatusShowsTheRequestedReturn.
        TestSupport.signIn(7001L, "asha@example.com", "Asha", "Rao");
    }

    /** RETURN ITEM on the first item of the cash on delivery order 1001, which is eligible. */
    private ReturnFormActivity openForm() {
        OrderHistoryActivity history = openHistory();
        openDetail(history, 1001);
        row(list(history, OrderDetailFragment.class), 0).findViewById(R.id.return_exchange_btn).performClick();
        // The form is started after the click is handled, so the test waits with
        // peekNextStartedActivity, which leaves the intent queued for getNextStartedActivity to
        // take.
        waitFor(() -> shadowOf(history).peekNextStartedActivity() != null);
        Intent intent = shadowOf(history).getNextStartedActivity();
        assertEquals(ReturnFormActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views exist when
        // this returns.
        return Robolectric.buildActivity(ReturnFormActivity.class, intent).setup().get();
    }

    private static String message() {
        // Reads the message view of the latest dialog. It works only after a dialog has been
        // shown, which is why callers wait for one first.
        return ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void eligibleItemIsReturnedThroughTheFormAndTheServerHoldsTheReturn() throws Exception {
        ReturnFormActivity form = openForm();
        // The order number is filled in from the intent that opened the form.
        assertEquals("1001", ((EditText) form.findViewById(R.id.order_number_text)).getText().toString());

        form.findViewById(R.id.return_reason_text).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals("Damaged product", ((EditText) form.findViewById(R.id.return_reason_text)).getText().toString());

        ((EditText) form.findViewById(R.id.ifsc_code_edittext)).setText("HDFC0000123");
        form.findViewById(R.id.search_btn).performClick();
        EditText bankName = form.findViewById(R.id.bank_name_text);
        // The bank details arrive from the server asynchronously, so the test waits until the bank
        // name is filled in.
        waitFor(() -> bankName.getText().length() > 0);
        assertEquals("HDFC Bank", bankName.getText().toString());
        // The branch is expected in lower case, exactly as the server gives it.
        assertEquals("mg road", ((EditText) form.findViewById(R.id.branch_name_text)).getText().toString());
        assertEquals("HDFC0000123", ((EditText) form.findViewById(R.id.ifsc_text)).getText().toString());
        ((EditText) form.findViewById(R.id.acc_number_text)).setText("50100123456789");
        ((EditText) form.findViewById(R.id.beneficiary_name_text)).setText("Asha Rao");

        takePhoto(form);
        // After a photo is taken, image1 becomes visible to show it.
        assertEquals(View.VISIBLE, form.findViewById(R.id.image1).getVisibility());

        ((CheckBox) form.findViewById(R.id.declaration_checkbox)).setChecked(true);
        form.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The success dialog appears once the server has accepted the return.
        assertEquals("You are successfully placed a request to return the item.", message());

        // Reads the order's status from the server and takes the first entry under returns.
        JsonObject returned = JsonParser.parseString(call("GET", "/api/v2/jumkey/orderstatus.json?order_number=1001", null))
                .getAsJsonObject().getAsJsonArray("returns").get(0).getAsJsonObject();
        assertEquals("Damaged product", returned.get("return_reason").getAsString());
        assertEquals("HDFC0000123", returned.getAsJsonObject("bank_details").get("ifsc_code").getAsString());
        // The test never types an address, so this pickup address is the one the form filled in by
        // itself.
        assertEquals("12 Lavelle Road", returned.getAsJsonObject("return_pickup_address").get("address_line1").getAsString());
        assertCrashHandedOn();
    }

    /** The camera is a device: its result is the photo written to the file the form asked for. */
    private static void takePhoto(ReturnFormActivity form) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the permissions granted up front, the form can start the camera directly.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // StatFs queries on the data directory now return these block counts instead of
        // Robolectric's defaults.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 10000, 10000, 10000);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // Registers a camera activity with an ACTION_IMAGE_CAPTURE filter in the DEFAULT category,
        // so intent resolution finds a handler for the form's capture intent.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);

        form.findViewById(R.id.image).performClick();

        // The capture intent the form started for a result.
        Intent capture = shadowOf(form).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI must come from the app's FileProvider authority.
        assertEquals("com.garrerex.jumkey.provider", output.getAuthority());
        File photo = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        // The form must have created the target file before starting the camera. The file is found
        // in the app's external Pictures folder under the URI's last path segment.
        assertTrue(photo.isFile());
        // A plain 64x64 JPEG gives the form a real image to decode.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The result carries no data intent, because the photo is already in the file named by
        // EXTRA_OUTPUT.
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, null);
    }

    @Test
    public void unknownIfscCodeShowsItsMessage() {
        ReturnFormActivity form = openForm();
        ((EditText) form.findViewById(R.id.ifsc_code_edittext)).setText("ABCD0000999");
        form.findViewById(R.id.search_btn).performClick();

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The server does not know this code, and the form shows the message it returns.
        assertEquals("Request not found", message());
        // A failed look-up leaves the bank name empty.
        assertEquals("", ((EditText) form.findViewById(R.id.bank_name_text)).getText().toString());
    }

    @Test
    public void anItemOfSeveralUnitsAsksForItsQuantityWhenThePickerWasClosedUnchosen() {
        // The first item of order 1001 now has two units, so the form must ask how many to return.
        StubServer changed = TestSupport.startServer(seed -> seed.getAsJsonArray("orders").get(0).getAsJsonObject()
                .getAsJsonArray("line_items").get(0).getAsJsonObject().addProperty("quantity", 2));
        try {
            ReturnFormActivity form = openForm();
            // The quantity picker is the dialog the form showed on opening; dismissing it leaves
            // no quantity chosen.
            ShadowDialog.getLatestDialog().dismiss();
            form.findViewById(R.id.submit_btn).performClick();
            // Submitting without a chosen quantity is refused with a toast.
            assertEquals("Please select the quantity", ShadowToast.getTextOfLatestToast());
        } finally {
            TestSupport.stopServer(changed);
        }
    }

    @Test
    public void openedWithoutAReturnTheReasonFieldOffersNothing() {
        // The form is built with no intent, so it has no order or item to return.
        ReturnFormActivity form = Robolectric.buildActivity(ReturnFormActivity.class).setup().get();
        form.findViewById(R.id.return_reason_text).performClick();
        // No dialog of any kind was shown.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void editingAMissingPickupAddressDoesNothing() {
        ReturnFormActivity form = openForm();

        // Clicking edit_text here starts no activity.
        form.findViewById(R.id.edit_text).performClick();

        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void returnStatusShowsTheRequestedReturn() throws Exception {
        // Posts a return for order 1001 directly. The customer_id is sent as a string, and the sku
        // is read from the server first.
        call("POST", "/api/v1/returns.json", "{\"order_number\":1001,\"customer_id\":\"7001\",\"sku\":\"" + firstSku()
                + "\",\"quantity\":1,\"return_reason\":\"Wrong item delivered\",\"ifsc_code\":\"SBIN0000456\","
                + "\"account_number\":\"1234567890\",\"beneficiary_name\":\"Asha Rao\",\"bank_name\":\"State Bank of India\","
                + "\"pickup_address\":{\"full_name\":\"Asha Rao\",\"address_line1\":\"12 Lavelle Road\","
                + "\"address_line2\":\"Near Cubbon Park\",\"city\":\"Bengaluru\",\"state\":\"Karnataka\",\"country\":\"India\"}}");
        OrderHistoryActivity history = openHistory();
        View item = row(openDetail(history, 1001), 0);
        // Once a return exists for the item, the button reads TRACK RETURN instead of RETURN ITEM.
        assertEquals("TRACK RETURN", text(item, R.id.return_exchange_btn));

        item.findViewById(R.id.return_exchange_btn).performClick();
        // The return status view appears only after the status is loaded, so the test waits for
        // it.
        waitFor(() -> history.findViewById(R.id.return_status_text) != null);

        assertEquals("STATUS : REQUESTED", text(history.findViewById(R.id.container), R.id.return_status_text));
        assertEquals("Returned reason : Wrong item delivered", text(history.findViewById(R.id.container), R.id.return_reason));
        String address = text(history.findViewById(R.id.container), R.id.pick_up_address_text);
        // The address lines are joined by newlines. Only the start is checked, so whatever follows
        // the city is not constrained.
        assertTrue(address, address.startsWith("Asha Rao\n12 Lavelle Road\nNear Cubbon Park\nBengaluru"));
        assertTrue(text(history.findViewById(R.id.container), R.id.bank_details_text).contains("IFSC Code : SBIN0000456"));
    }

    private String firstSku() throws Exception {
        return JsonParser.parseString(call("GET", "/api/v2/jumkey/orderstatus.json?order_number=1001", null))
                .getAsJsonObject().getAsJsonArray("order_status").get(0).getAsJsonObject().get("item_sku").getAsString();
    }
}
