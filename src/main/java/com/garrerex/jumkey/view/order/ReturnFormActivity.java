/*
 * Collects a return request for one order line item and submits it through
 * ReturnExchangePresenter. Customer and order fields are filled from stored preferences and intent
 * extras. The user adds up to three camera photos, can look up bank details by IFSC and picks a
 * pickup address. Submission runs in two stages: uploadImage first, then onImageUpload attaches
 * the returned URLs and calls returnItem, which ends in onSuccessfulReturn or onFailure. Dialogs,
 * radio changes and activity results all write into the shared returnModel. The bitmaps list keeps
 * the photos in slot order, and imageFilePath carries the pending capture's file from camera
 * launch to its result.
 */
package com.garrerex.jumkey.view.order;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.model.BankDetail;
import com.garrerex.jumkey.data.model.CustomAddress;
import com.garrerex.jumkey.data.model.Customer;
import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.garrerex.jumkey.data.model.LineItem;
import com.garrerex.jumkey.data.model.Order;
import com.garrerex.jumkey.data.model.ReturnImage;
import com.garrerex.jumkey.data.model.ReturnModel;
import com.garrerex.jumkey.data.model.ReturnResponse;
import com.garrerex.jumkey.data.model.ReturnsEligible;
import com.garrerex.jumkey.data.network.CustomerDataProvider;
import com.garrerex.jumkey.interfaces.ReturnExchangeView;
import com.garrerex.jumkey.presenter.ReturnExchangePresenter;
import com.garrerex.jumkey.util.ImageUtility;
import com.garrerex.jumkey.view.EditProfileActivity;
import com.onesignal.OneSignal;
import com.shopify.buy.model.Address;
import com.squareup.picasso.Picasso;

import io.sentry.Sentry;
import io.sentry.event.BreadcrumbBuilder;
import io.sentry.event.UserBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the presenter's view callback, its own click and radio listener, and, once onCreate has
 * run, the default uncaught exception handler for every thread in the process.
 */
public class ReturnFormActivity extends AppCompatActivity implements View.OnClickListener, ReturnExchangeView,
        Thread.UncaughtExceptionHandler, RadioGroup.OnCheckedChangeListener {


    private static final String TAG = "ReturnFormActivity";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.bank_name_text)EditText bankNameEditText;
    @BindView(R.id.acc_number_text) EditText accNumEditText;
    @BindView(R.id.ifsc_text) EditText ifscEditText;
    @BindView(R.id.beneficiary_name_text) EditText beneficiaryEditText;
    @BindView(R.id.branch_name_text) EditText branchNameEditText;
    @BindView(R.id.name_text) EditText nameEditText;
    @BindView(R.id.email_text) EditText emailEditText;
    @BindView(R.id.phone_text) EditText phoneEditText;
    @BindView(R.id.order_number_text) EditText orderNumberEditText;
    @BindView(R.id.order_sku_text) EditText orderSkuEditText;
    @BindView(R.id.payment_method_text) EditText paymentMethod;
    @BindView(R.id.return_reason_text) EditText returnReasonEditText;
    @BindView(R.id.declaration_checkbox) CheckBox declarationCheckbox;
    /**
     * Hidden in setData when the return does not need bank details; onSubmit checks the same flag
     * before validating the bank fields.
     */
    @BindView(R.id.bank_detail_view)LinearLayout bankDetailView;
    @BindView(R.id.pick_up_view)LinearLayout pickUpView;
    @BindView(R.id.submit_btn)Button submitBtn;
    @BindView(R.id.search_btn)Button searchButton;
    @BindView(R.id.lineitem_imageview)ImageView itemImageView;
    /**
     * The camera button; image1 to image3 are thumbnail slots filled from bitmaps positions 0 to
     * 2.
     */
    @BindView(R.id.image)ImageView imageview;
    @BindView(R.id.image1)ImageView imageview1;
    @BindView(R.id.image2)ImageView imageview2;
    @BindView(R.id.image3)ImageView imageview3;
    @BindView(R.id.prefered_refund_text)TextView preferedRefundText;
    @BindView(R.id.other_reason_edittext)EditText otherReasonEditText;
    @BindView(R.id.bank_transfer_hint)TextView bankTransferHint;
    @BindView(R.id.pickup_address)TextView pickupAddress;
    @BindView(R.id.quantity_text)EditText quantityEditText;
    @BindView(R.id.shipping_radio_btn) RadioButton shippingRadioBtn;
    @BindView(R.id.pick_up_radio_group) RadioGroup pickUpRadioGrp;
    @BindView(R.id.edit_text) TextView editTextview;
    @BindView(R.id.ifsc_code_edittext) EditText ifscCodeEdittext;
    /**
     * One cancel icon per thumbnail slot, shown by displayImage whenever its slot holds an image.
     */
    @BindView(R.id.image_cancel1) ImageView imageCancel1;
    @BindView(R.id.image_cancel2)ImageView imageCancel2;
    @BindView(R.id.image_cancel3)ImageView imageCancel3;

    /**
     * Created with this activity as its view, so network results come back through the
     * ReturnExchangeView callbacks below.
     */
    private ReturnExchangePresenter presenter;
    /**
     * Accumulates the request piece by piece; several handlers create it lazily, so it may be
     * first created by whichever of them runs first.
     */
    private ReturnModel returnModel;
    /**
     * Used only to turn a pickup Address into its display string.
     */
    private CustomerDataProvider dataProvider;

    /**
     * Index preselected when the reason dialog reopens; it starts at 0, so the first reason
     * appears checked before any pick.
     */
    private int returnReasonSelected = 0;
    /**
     * Index preselected in the quantity dialog; 0 corresponds to quantity "1".
     */
    private int qtySelected = 0;

    /**
     * Request code for EditProfileActivity; its result carries the pickup address under
     * "SHIPPING".
     */
    private static final int ADDRESS_REQUEST_CODE = 102;
    /**
     * Shared by the permission requests and by the camera capture activity, so
     * onRequestPermissionsResult and onActivityResult both branch on this one value.
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 1000;
    /**
     * Set only when the intent carries "RETURN"; it supplies the reason list and the bank-details
     * flag.
     */
    private ReturnsEligible aReturn;
    private LineItem lineItem;
    private Order order;
    private ProgressDialog dialog;
    /**
     * Absolute path of the empty file handed to the camera; each capture overwrites it, and
     * onActivityResult reads it back.
     */
    private String imageFilePath;
    /**
     * Pickup address chosen in EditProfileActivity; it stays null until that screen returns one.
     */
    private Address pickUpAddress;
    /**
     * Captured images in slot order, never more than three, since the camera button refuses a
     * fourth.
     */
    private List<ReturnImage> bitmaps;
    private Customer customer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From here on, an uncaught exception on any thread goes to uncaughtException below
        // before the platform's default handler.
        Thread.setDefaultUncaughtExceptionHandler(this);
        setContentView(R.layout.activity_return_base_layout);
        // Must run before the toolbar check and listener wiring below, because those fields are
        // injected by this call.
        ButterKnife.bind(this);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_back_button);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        presenter = new ReturnExchangePresenter(this);
        returnReasonEditText.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        imageview.setOnClickListener(this);
        editTextview.setOnClickListener(this);
        dataProvider = new CustomerDataProvider();
        pickUpRadioGrp.setOnCheckedChangeListener(this);
        bitmaps = new ArrayList<>();
        imageCancel1.setOnClickListener(this);
        imageCancel2.setOnClickListener(this);
        imageCancel3.setOnClickListener(this);

        // Two entry modes: with "RETURN" the order and line item are shown, and without it only
        // the customer fields are filled.
        Intent intent = getIntent();
        if (intent.hasExtra("RETURN")){
            aReturn = intent.getParcelableExtra("RETURN");
            if(intent.hasExtra("LINEITEM")) {
                String data = intent.getStringExtra("LINEITEM");
                // The line item arrives as JSON; without "LINEITEM" it stays null, and
                // setOrderDetails and onSubmit both read it.
                lineItem = (new Gson()).fromJson(data,LineItem.class);
            }
            String data = intent.getStringExtra("ORDER");
            order = (new Gson()).fromJson(data,Order.class);
            // Order JSON is parsed only in this branch, so order stays null when no "RETURN" extra
            // was passed.
            setData(order);
        } else {
            setCustomerData();
        }

        JumkeyPreference preference = new JumkeyPreference(this);
        // Re-read here only to tag Sentry events with the customer's email.
        customer = preference.getCustomer();
        Sentry.getContext().setUser(new UserBuilder().setEmail(customer.getEmail()).build());
    }

    /**
     * Hides the bank and refund section when it is not required, then fills the customer fields
     * before the order fields.
     */
    private void setData(Order order) {
        if(!aReturn.isBankdetailsRequired()){
            bankDetailView.setVisibility(View.GONE);
            bankTransferHint.setVisibility(View.GONE);
            preferedRefundText.setVisibility(View.GONE);
        }
        setCustomerData();
        setOrderDetails(order);
    }

    /**
     * Fills order number, SKU, payment label, product image and quantity. When the item has more
     * than one unit, it immediately opens a quantity picker.
     */
    private void setOrderDetails(Order order) {

        if(order == null)
            return;

        Long orderNumber = order.getOrderNumber();
        // A zero or negative order number leaves the field empty.
        if (orderNumber > 0) {
            orderNumberEditText.setText(String.valueOf(orderNumber));
        }

        String sku = lineItem.getSku();
        if (!TextUtils.isEmpty(sku)) {
            orderSkuEditText.setText(sku);
        }

        String financialStatus = order.getFinancialStatus();
        if (!TextUtils.isEmpty(financialStatus)) {
            // Exactly "paid" shows Prepaid, and any other non-empty status shows Cash on Delivery;
            // an empty status leaves the field unchanged.
            if (financialStatus.equals("paid")) {
                paymentMethod.setText("Prepaid");
            } else {
                paymentMethod.setText("Cash on Delivery");
            }
        }

        String imageurl = lineItem.getImageurl();
        if (!TextUtils.isEmpty(imageurl)) {
            // Requests an image sized to the view's layout height, with width passed as 0.
            imageurl = ImageUtility.getSizedImageUrl(imageurl,
                    0, itemImageView.getLayoutParams().height);
            Picasso.with(this).load(imageurl).into(itemImageView);
        }

        Integer quantity = lineItem.getQuantity();
        // A single unit is filled in directly; for larger quantities the field stays empty until
        // the user picks from the dialog.
        if(quantity == 1){
            quantityEditText.setText(String.valueOf(quantity));
        }else {
            // Math.max keeps the array size non-negative; for example, quantity 3 yields
            // {"1","2","3"}, and quantity 0 yields an empty list.
            final String[] qtyArray = new String[Math.max(quantity, 0)];
            for (int i = 0; i < quantity; i ++){
                qtyArray[i] = String.valueOf(i + 1);
            }

            AlertDialog.Builder builder1 = new AlertDialog.Builder(ReturnFormActivity.this);
            builder1.setTitle(R.string.select_quantity_text);
            // The dialog is not dismissed on tap, so each tap overwrites the field and the model
            // until the user closes it.
            builder1.setSingleChoiceItems(qtyArray, qtySelected, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    qtySelected = which;
                    quantityEditText.setText(qtyArray[which]);
                    if(returnModel == null){
                        returnModel = new ReturnModel();
                        // onSubmit re-reads the quantity from the text field, so the text shown
                        // there is what finally gets sent.
                        returnModel.setQuantity(Integer.valueOf(qtyArray[which]));
                    } else {
                        returnModel.setQuantity(Integer.valueOf(qtyArray[which]));
                    }
                }
            });
            AlertDialog dialog1 = builder1.create();
            dialog1.show();
        }

        Sentry.getContext().recordBreadcrumb(new BreadcrumbBuilder()
                .setMessage("Order details displayed on UI").build());
    }

    /**
     * Loads the stored customer and fills name, email and phone. It also sets the customer id in
     * returnModel, creating the model if needed.
     */
    private void setCustomerData() {
        JumkeyPreference preference = new JumkeyPreference(this);
        Customer customer = preference.getCustomer();
        if (customer != null) {
            // Missing names are skipped; for example, a first name "Asha" with no last name gives
            // "Asha " with a trailing space.
            StringBuilder nameBuilder = new StringBuilder();
            if(returnModel == null){
                returnModel = new ReturnModel();
                returnModel.setCustomerId(String.valueOf(customer.getId()));
            } else {
                returnModel.setCustomerId(String.valueOf(customer.getId()));
            }

            if (customer.getFirstName() != null && customer.getFirstName().length() > 0) {
                nameBuilder.append(customer.getFirstName());
                nameBuilder.append(" ");
            }

            if (customer.getLastName() != null && customer.getLastName().length() > 0) {
                nameBuilder.append(customer.getLastName());
            }

            nameEditText.setText(nameBuilder.toString());
            emailEditText.setText(customer.getEmail());
            Address address = customer.getDefaultAddress();
            if (address != null) {
                String phone = address.getPhone();
                if (!TextUtils.isEmpty(phone)) {
                    phoneEditText.setText(phone);
                } else {
                    // Lets the user type a phone number when the default address has none.
                    phoneEditText.setFocusableInTouchMode(true);
                }
            } else {
                phoneEditText.setFocusableInTouchMode(true);
            }
        }

        Sentry.getContext().recordBreadcrumb(new BreadcrumbBuilder()
                .setMessage("Customer details displayed on UI").build());
    }


    /**
     * Closes the soft keyboard for whichever view has focus; it does nothing when no view is
     * focused.
     */
    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_btn:
                String ifscCode = ifscCodeEdittext.getText().toString();
                // An empty result means the code passed validation. The bank lookup then runs
                // behind a progress dialog, and its data arrives in displayBankDetail.
                String validationMessage = presenter.validateIFSC(ifscCode);
                hideKeyboard();
                if(!TextUtils.isEmpty(validationMessage)) {
                    Toast errorMessage = Toast.makeText(this, validationMessage, Toast.LENGTH_SHORT);
                    errorMessage.setGravity(Gravity.CENTER, 0, 0);
                    errorMessage.show();
                } else {
                    showDialog();
                    presenter.getBankDetails(ifscCode);
                }

                break;

            case R.id.return_reason_text:
                initReasonPopUp();
                break;

            case R.id.submit_btn:
                onSubmit();
                break;

            case R.id.image:
                // True means the camera permission is missing. Permissions are asked one at a
                // time, camera first and then storage, and onRequestPermissionsResult continues
                // the chain.
                boolean cameraPerm = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
                Log.d("Camera Permission", cameraPerm + "");
                if (cameraPerm) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                            MY_PERMISSIONS_REQUEST_CAMERA);
                } else {
                    boolean externalStoragePerm = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
                    Log.d("Storage Permission", externalStoragePerm + "");
                    if (externalStoragePerm) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_CAMERA);
                    } else {
                        // Caps the photos at three; size 3 shows the message and stops before any
                        // file is created.
                        if(bitmaps != null &&
                                !bitmaps.isEmpty() && bitmaps.size() == 3){
                            Toast toast = Toast.makeText(this,"Only 3 images are allowed to upload",Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.show();
                            return;
                        }
                        Sentry.getContext().recordBreadcrumb(new BreadcrumbBuilder()
                                .setMessage("Image capture initiated").build());

                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Proceeds only when some installed app can handle the capture intent;
                        // otherwise the tap does nothing.
                        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                            // A null path means createImageFile has already reported low space or
                            // a creation failure, so nothing is launched.
                            imageFilePath = createImageFile();
                            if(imageFilePath == null)
                                return;

                            Log.d(TAG,"Created file name " + imageFilePath);

                            // From Android N on, the output file is shared through FileProvider
                            // with authority packageName + ".provider" and a read grant; older
                            // versions get a plain file URI.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                File file = new File(imageFilePath);
                                Uri photoURI = FileProvider.getUriForFile(this,
                                        getApplicationContext().getPackageName() + ".provider",
                                        file);
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // The photo is written to imageFilePath, and the result returns to
                                // onActivityResult under code 1000.
                                startActivityForResult(takePictureIntent, MY_PERMISSIONS_REQUEST_CAMERA);

                            } else {

                                File file = new File(imageFilePath);
                                Uri uri = Uri.fromFile(file);
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                startActivityForResult(takePictureIntent, MY_PERMISSIONS_REQUEST_CAMERA);
                            }
                        }
                    }
                }
                break;
            // Acts only when exactly one image is held. Each cancel icon works only while its slot
            // is the last one, so images are removed newest first.
            case R.id.image_cancel1:
                Sentry.getContext().recordBreadcrumb(new BreadcrumbBuilder()
                        .setMessage("Image deleted").build());
                if(bitmaps != null &&
                        !bitmaps.isEmpty() && bitmaps.size() == 1){
                    imageCancel1.setVisibility(View.GONE);
                    imageview1.setVisibility(View.GONE);

                    ReturnImage image = bitmaps.get(0);
                    String file = image.getImageFile();
                    File destFile = new File(file);
                    if (destFile.exists()) {
                        // Deletes the captured file from disk as well, so a removed photo leaves
                        // nothing behind.
                        destFile.delete();
                        Log.d(TAG,"File deleted");
                    }
                    bitmaps.remove(0);
                    // displayImage never hides slots, which is why this slot's views were hidden
                    // just above before redrawing the remaining images.
                    displayImage();
                }

                break;

            // Same removal as slot one, valid only while exactly two images are held.
            case R.id.image_cancel2:
                Sentry.getContext().recordBreadcrumb(new BreadcrumbBuilder()
                        .setMessage("Image deleted").build());
                if(bitmaps != null &&
                        !bitmaps.isEmpty() && bitmaps.size() == 2){
                    imageCancel2.setVisibility(View.GONE);
                    imageview2.setVisibility(View.GONE);
                    ReturnImage image = bitmaps.get(1);
                    String file = image.getImageFile();
                    File destFile = new File(file);
                    if (destFile.exists()) {
                        destFile.delete();
                        Log.d(TAG,"File deleted");
                    }
                    bitmaps.remove(1);
                    displayImage();
                }

                break;

            // Same removal for the third slot, valid only while all three images are held.
            case R.id.image_cancel3:
                Sentry.getContext().recordBreadcrumb(new BreadcrumbBuilder()
                        .setMessage("Image deleted").build());
                if(bitmaps != null &&
                        !bitmaps.isEmpty() && bitmaps.size() == 3){
                    imageCancel3.setVisibility(View.GONE);
                    imageview3.setVisibility(View.GONE);
                    ReturnImage image = bitmaps.get(2);
                    String file = image.getImageFile();
                    File destFile = new File(file);
                    if (destFile.exists()) {
                        destFile.delete();
                        Log.d(TAG,"File deleted");
                    }
                    bitmaps.remove(2);
                    displayImage();
                }

                break;

            case R.id.edit_text:
                if(pickUpAddress != null) {
                    Sentry.getContext().recordBreadcrumb(new BreadcrumbBuilder()
                            .setMessage("Requested for address change").build());
                    JumkeyPreference preference = new JumkeyPreference(this);
                    // Stores "4" under "PROFILE" before opening EditProfileActivity with the
                    // current pickup address as JSON; the new address returns under
                    // ADDRESS_REQUEST_CODE.
                    preference.addStringPreference("PROFILE", "4");
                    Intent intent = new Intent(this, EditProfileActivity.class);
                    intent.putExtra("ADDRESS",pickUpAddress.toJsonString());
                    startActivityForResult(intent, ADDRESS_REQUEST_CODE);
                }
                break;
        }
    }

    /**
     * Shows the reasons supplied by aReturn in a single-choice dialog; without a return (the form
     * opened with no "RETURN" extra) or when the list is null, nothing is shown.
     */
    private void initReasonPopUp() {
        final String[] returnReasons = aReturn == null ? null : aReturn.getReturnReasons();
        if (returnReasons != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ReturnFormActivity.this);
            builder.setTitle(R.string.return_reason_text);
            builder.setSingleChoiceItems(returnReasons, returnReasonSelected, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    returnReasonSelected = which;
                    String reason = returnReasons[which];
                    // "OTHERS" in any letter case reveals the free-text field. The model is not
                    // updated here, because onSubmit takes the reason from that field.
                    if (reason != null && reason.toUpperCase().equals("OTHERS")) {
                        // When the free-text field is already visible, picking "OTHERS" again
                        // changes nothing.
                        if (otherReasonEditText.getVisibility() == View.GONE) {
                            otherReasonEditText.setVisibility(View.VISIBLE);
                            returnReasonEditText.setText(reason);
                        }
                    } else {
                        // Any other reason hides the free-text field and stores the choice in the
                        // model at once.
                        otherReasonEditText.setVisibility(View.GONE);
                        returnReasonEditText.setText(reason);
                        if (returnModel == null) {
                            returnModel = new ReturnModel();
                            returnModel.setReturnReason(reason);
                        } else {
                            returnModel.setReturnReason(reason);
                        }
                    }
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Re-encodes the captured file in place as JPEG at quality 50, overwriting the camera's
     * output. It runs on a background thread started from onActivityResult.
     */
    private void compressImage() throws FileNotFoundException {
        File destFile = new File(imageFilePath);
        Bitmap bitmap = BitmapFactory.decodeFile(destFile.getAbsolutePath());
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(destFile.getAbsolutePath());
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50,
                    new FileOutputStream(destFile.getAbsolutePath()));
        } else {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50,
                    new FileOutputStream(destFile.getAbsolutePath()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Address results are handled only on RESULT_OK with extras present; a cancelled address
        // screen leaves everything as it was.
        if(requestCode == ADDRESS_REQUEST_CODE){
            if(resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                // A "SHIPPING" extra holds the chosen address as JSON. It is mapped field by field
                // into a CustomAddress for the model and also shown as text.
                if(data.hasExtra("SHIPPING")){
                    pickUpView.setVisibility(View.VISIBLE);
                    String addressJson = data.getStringExtra("SHIPPING");
                    pickUpAddress = (new Gson()).fromJson(addressJson,Address.class);
                    if (pickUpAddress != null) {
                        CustomAddress customAddress = new CustomAddress();
                        // The full name joins first and last names with one space, the same
                        // mapping used in onCheckedChanged and onSubmit.
                        customAddress.setFullName(pickUpAddress.getFirstName() + " " + pickUpAddress.getLastName());
                        customAddress.setAddressLine1(pickUpAddress.getAddress1());
                        String address2 = pickUpAddress.getAddress2();
                        customAddress.setAddressLine2(address2);
                        customAddress.setCity(pickUpAddress.getCity());
                        customAddress.setCountry(pickUpAddress.getCountry());
                        customAddress.setState(pickUpAddress.getProvince());
                        customAddress.setMobile(pickUpAddress.getPhone());
                        customAddress.setPincode(pickUpAddress.getZip());

                        returnModel.setPickupCustomAddress(customAddress);

                        String address = dataProvider.createAddressString(pickUpAddress);
                        if (!TextUtils.isEmpty(address)) {
                            pickupAddress.setText(address);
                        }
                    }
                } else  {
                    // With no address returned, the form falls back to the order's shipping
                    // address and hides the pickup view.
                    shippingRadioBtn.setChecked(true);
                    pickUpView.setVisibility(View.GONE);
                }
            }
        } else if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                // Without a pending path there is no file to read, so the capture is dropped and
                // the user is asked to retry.
                if(imageFilePath == null){
                    Toast errorMessage = Toast.makeText(ReturnFormActivity.this,
                            "Failed to add image. Please try again", Toast.LENGTH_SHORT);
                    errorMessage.setGravity(Gravity.CENTER, 0, 0);
                    errorMessage.show();
                    return;
                }

                Sentry.getContext().recordBreadcrumb(new BreadcrumbBuilder()
                        .setMessage("Image captured successfully").build());

                // Builds a 60 by 60 centred thumbnail for display, while the list entry keeps the
                // file path for the upload.
                Bitmap bitmap = BitmapFactory.decodeFile(imageFilePath);
                Bitmap displayBitmap = null;
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeFile(imageFilePath);
                    displayBitmap = ThumbnailUtils.extractThumbnail(bitmap, 60, 60);
                } else {
                    displayBitmap = ThumbnailUtils.extractThumbnail(bitmap, 60, 60);
                }

                ReturnImage returnImage = new ReturnImage();
                returnImage.setImageFile(imageFilePath);
                returnImage.setBitmap(displayBitmap);
                // Appending keeps list position equal to slot number, which the cancel handlers
                // rely on.
                bitmaps.add(returnImage);

                displayImage();
                // Compression is queued only after the thumbnail has been decoded, so the
                // thumbnail comes from the file as the camera wrote it.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            compressImage();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else {
                Sentry.getContext().recordBreadcrumb(new BreadcrumbBuilder()
                        .setMessage("Image captured cancelled").build());
            }
        }
    }

    /**
     * Copies list positions 0 to 2 into slots one to three and makes them visible. Entries past
     * index 2 are ignored, and empty slots are left as they are.
     */
    private void displayImage() {
        if(bitmaps != null && !bitmaps.isEmpty()) {
            Log.d("Return Form Activity","Size " + bitmaps.size());
            for(int i = 0; i < bitmaps.size(); i ++){
                if(i == 0){
                    ReturnImage image = bitmaps.get(i);
                    Log.d("Return Form Activity","Size " + image.getImageFile());
                    imageview1.setImageBitmap(image.getBitmap());
                    imageCancel1.setVisibility(View.VISIBLE);
                    imageview1.setVisibility(View.VISIBLE);
                }

                if(i == 1){
                    ReturnImage image = bitmaps.get(i);
                    Log.d("Return Form Activity","Size " + image.getImageFile());
                    imageview2.setImageBitmap(image.getBitmap());
                    imageCancel2.setVisibility(View.VISIBLE);
                    imageview2.setVisibility(View.VISIBLE);
                }

                if(i == 2){
                    ReturnImage image = bitmaps.get(i);
                    imageview3.setImageBitmap(image.getBitmap());
                    imageCancel3.setVisibility(View.VISIBLE);
                    imageview3.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Continues the chain started in onClick and looks only at the first grant result. A denial
     * does nothing; a grant rechecks camera, then storage, and launches capture once both are
     * held.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("Permission Granted", "true");
                    boolean isCameraPermissionAvailable = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                    if (isCameraPermissionAvailable) {
                        boolean isStoragePermissionAvailable = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                        if (!isStoragePermissionAvailable) {
                            // The camera is granted but storage is not, so storage is requested
                            // under the same code and this method runs again.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    MY_PERMISSIONS_REQUEST_CAMERA);
                        } else {

                            Sentry.getContext().recordBreadcrumb(new BreadcrumbBuilder()
                                    .setMessage("Image capture initiated").build());

                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                                // Same file creation and launch as in onClick, including the null
                                // check after a failure has been reported.
                                imageFilePath = createImageFile();
                                if(imageFilePath == null){
                                    return;
                                }

                                File file = new File(imageFilePath);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                    Uri photoURI = FileProvider.getUriForFile(this,
                                            getApplicationContext().getPackageName() + ".provider",
                                            file);
                                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    startActivityForResult(takePictureIntent, MY_PERMISSIONS_REQUEST_CAMERA);

                                } else {
                                    Uri uri = Uri.fromFile(file);
                                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                    startActivityForResult(takePictureIntent, MY_PERMISSIONS_REQUEST_CAMERA);
                                }
                            }
                        }

                    } else {
                        // Reached when the granted permission was storage while camera is still
                        // missing, so camera is asked for again.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                                MY_PERMISSIONS_REQUEST_CAMERA);
                    }
                }
            }
        }
    }

    /**
     * Returns the absolute path of a new empty file in the app's external pictures directory, or
     * null when space is short or creation fails.
     */
    private String createImageFile(){
        Log.d(TAG,"Creating image file");
        long availableSpace = getAvailableInternalMemorySize();
        // Requires more than 2,000,000 free bytes on the data partition; for example, 1,500,000
        // bytes fails and shows the toast.
        if(availableSpace > 2000000) {
            Log.d(TAG,"Internal storage available");
            // Create an image file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date() );
            String imageFileName = "JPEG_" + timeStamp + ".JPEG";
            File storageDir = JumkeyApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File imageFile = null;
            if(storageDir != null) {
                imageFile = new File(storageDir.getAbsolutePath() + "/" + imageFileName);
                try {
                    imageFile.createNewFile();
                    return imageFile.getAbsolutePath();
                } catch (IOException e) {
                    // An IOException is recorded only as a breadcrumb; execution then falls
                    // through to the capture message and returns null.
                    Sentry.getContext().recordBreadcrumb(new BreadcrumbBuilder()
                            .setMessage(e.getMessage()).build());
                }
            }
            // Reached when getExternalFilesDir returned null or file creation threw.
            Sentry.capture("Failed to create file to capture image");

        } else {
            Sentry.capture("Insufficient memory space detected");
            Toast errorMessage = Toast.makeText(ReturnFormActivity.this,
                    "Insufficient memory. Please free up some internal space", Toast.LENGTH_SHORT);
            errorMessage.setGravity(Gravity.CENTER, 0, 0);
            errorMessage.show();
        }

        return null;
    }

    /**
     * Free bytes on the data directory, computed as available blocks times block size; for
     * example, 1,000 blocks of 4,096 bytes gives 4,096,000.
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return availableBlocks * blockSize;
    }


    /**
     * Validates in a fixed order: reason, free-text reason, at least one photo, declaration, then
     * bank fields when required. The first failure shows a toast and returns; otherwise the form
     * is copied into returnModel and the image upload starts.
     */
    private void onSubmit(){
        if(returnModel == null)
            returnModel = new ReturnModel();

        String bankName = bankNameEditText.getText().toString();
        String accNo = accNumEditText.getText().toString();
        String ifsc = ifscEditText.getText().toString();
        String beneficiary = beneficiaryEditText.getText().toString();
        String branchName = branchNameEditText.getText().toString();
        String name = nameEditText.getText().toString();
        String email = emailEditText.getText().toString();
        String phone = phoneEditText.getText().toString();
        String orderNumber = orderNumberEditText.getText().toString();
        String sku = orderSkuEditText.getText().toString();
        String qty = quantityEditText.getText().toString();
        String returnReason = returnReasonEditText.getText().toString();

        // An item of several units gets its quantity from the picker, which can be closed unchosen.
        if(TextUtils.isEmpty(qty)){
            Toast errorMessage = Toast.makeText(ReturnFormActivity.this,
                    "Please select the quantity", Toast.LENGTH_SHORT);
            errorMessage.setGravity(Gravity.CENTER, 0, 0);
            errorMessage.show();
            return;
        }

        if(TextUtils.isEmpty(returnReason)){
            Toast errorMessage = Toast.makeText(ReturnFormActivity.this,
                    "Please fill the return reason field", Toast.LENGTH_SHORT);
            errorMessage.setGravity(Gravity.CENTER, 0, 0);
            errorMessage.show();
            return;
        } else {
            // When the free-text field is visible, its text replaces "OTHERS" as the reason sent.
            if(otherReasonEditText.getVisibility() == View.VISIBLE){
                returnReason = otherReasonEditText.getText().toString();
                if (TextUtils.isEmpty(returnReason)) {
                    otherReasonEditText.requestFocus();
                    Toast errorMessage = Toast.makeText(ReturnFormActivity.this,
                            "Please write some reason to return", Toast.LENGTH_SHORT);
                    errorMessage.setGravity(Gravity.CENTER, 0, 0);
                    errorMessage.show();
                    return;
                }else{
                    returnModel.setReturnReason(returnReason);
                }
            }
        }

        // bitmaps is created in onCreate, so this check fires exactly when no photo was taken.
        if (bitmaps != null && bitmaps.isEmpty()) {
            Toast errorMessage = Toast.makeText(ReturnFormActivity.this,
                    "Please add at least one image", Toast.LENGTH_SHORT);
            errorMessage.setGravity(Gravity.CENTER, 0, 0);
            errorMessage.show();
            return;
        }

        if(!declarationCheckbox.isChecked()){
            Toast errorMessage = Toast.makeText(ReturnFormActivity.this,
                    "Please select the declaration terms", Toast.LENGTH_SHORT);
            errorMessage.setGravity(Gravity.CENTER, 0, 0);
            errorMessage.show();
            return;
        }

        if(aReturn.isBankdetailsRequired()){
            // A null result means all bank fields passed; only then are they copied into the
            // model.
            String errorMessage = presenter.validateFields(bankName, accNo, ifsc, beneficiary, branchName);
            if (errorMessage != null){
                hideKeyboard();
                Toast errorResponse = Toast.makeText(ReturnFormActivity.this, errorMessage, Toast.LENGTH_SHORT);
                errorResponse.setGravity(Gravity.CENTER, 0, 0);
                errorResponse.show();
                return;
            }else{
                // Add to return model
                returnModel.setBankName(bankName);
                returnModel.setAccountNumber(accNo);
                returnModel.setIfscCode(ifsc);
                returnModel.setBeneficiaryName(beneficiary);
                returnModel.setBranchName(branchName);
            }
        }

        returnModel.setEmailId(email);
        returnModel.setTitle(lineItem.getTitle());
        returnModel.setMobileNumber(phone);
        // Both the order number and quantity fields must hold digits; otherwise Long.parseLong and
        // Integer.valueOf throw NumberFormatException. The quantity was checked above.
        returnModel.setOrderNumber(Long.parseLong(orderNumber));
        returnModel.setSku(sku);
        returnModel.setOrderId(order.getId());
        // Overrides any quantity set earlier by the picker with whatever the field now shows.
        returnModel.setQuantity(Integer.valueOf(qty));

        // Get default address in case user did not change it
        if (shippingRadioBtn.isChecked()) {
            Address address = order.getShippingCustomAddress();

            CustomAddress customAddress = new CustomAddress();
            customAddress.setFullName(address.getFirstName() +" "+ address.getLastName());
            customAddress.setAddressLine1(address.getAddress1());
            String address2 = address.getAddress2();
            customAddress.setAddressLine2(address2);
            customAddress.setCity(address.getCity());
            customAddress.setCountry(address.getCountry());
            customAddress.setState(address.getProvince());
            customAddress.setMobile(address.getPhone());
            customAddress.setPincode(address.getZip());

            returnModel.setPickupCustomAddress(customAddress);
        }

        // The push player id is set in OneSignal's callback, and only when it is non-empty.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                if(!TextUtils.isEmpty(userId)) {
                    returnModel.setPlayerId(userId);
                }
            }
        });


        Sentry.getContext().recordBreadcrumb(new BreadcrumbBuilder()
                .setMessage("Return request initiated").build());

        // The progress dialog stays up across both network stages until onSuccessfulReturn or
        // onFailure dismisses it.
        showDialog();
        JumkeyPreference sharedPreference = new JumkeyPreference(this);
        Customer customer = sharedPreference.getCustomer();
        // The first stage uploads the photos under the customer id and order number; the flow
        // continues in onImageUpload.
        presenter.uploadImage(bitmaps, String.valueOf(customer.getId()), Long.parseLong(orderNumber));
    }

    /**
     * Final success callback. The dialog cannot be cancelled, so the user must press OK, which
     * returns to OrderHistoryActivity and clears activities above it when one is already in the
     * task.
     */
    @Override
    public void onSuccessfulReturn(ReturnResponse returnResponse) {
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(ReturnFormActivity.this);
        builder.setCancelable(false);
        builder.setMessage("You are successfully placed a request to return the item.");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Sentry.capture("Return requested successfully");
                dialogInterface.dismiss();
                Intent intent = new Intent(ReturnFormActivity.this, OrderHistoryActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Failure callback from the presenter. It reports the message to Sentry, closes the progress
     * dialog and shows the message as given.
     */
    @Override
    public void onFailure(String response) {
        Sentry.capture("Return request failed due to "+response);
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(ReturnFormActivity.this);
        builder.setMessage(response);
        builder.setTitle("Message");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Result of the IFSC search. It closes that search's progress dialog and fills only the fields
     * that came back non-empty, with the branch shown in lower case.
     */
    @Override
    public void displayBankDetail(BankDetail bankDetail) {
        dismissDialog();

        String bankName = bankDetail.getBankName();
        if(!TextUtils.isEmpty(bankName))
            bankNameEditText.setText(bankName);

        String branchName = bankDetail.getBranch();
        if(!TextUtils.isEmpty(branchName))
            branchNameEditText.setText(branchName.toLowerCase());

        String ifscCode = bankDetail.getIfscCode();
        if(!TextUtils.isEmpty(ifscCode))
            ifscEditText.setText(ifscCode);
    }

    /**
     * Second stage of submission. It attaches the uploaded image URLs, then sends the request with
     * the stored customer's id and the order number.
     */
    @Override
    public void onImageUpload(List<String> imageUrls) {
        if(returnModel != null){
            returnModel.setImageUrls(imageUrls);
        }else{
            returnModel = new ReturnModel();
            returnModel.setImageUrls(imageUrls);
        }
        JumkeyPreference sharedPreference = new JumkeyPreference(this);
        Customer customer = sharedPreference.getCustomer();
        presenter.returnItem(customer.getId(), order.getOrderNumber(), returnModel);
    }

    /**
     * Creates a new dialog on every call and keeps only the latest reference, which dismissDialog
     * closes. It cannot be cancelled, so the form is blocked until a callback dismisses it.
     */
    public void showDialog() {
        dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage("Please wait...");
        dialog.show();
    }

    public void dismissDialog(){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * Installed for all threads in onCreate. It reports the throwable to Crashlytics and Sentry,
     * then hands it on to the platform's handler, which ends the process.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Crashlytics.logException(ex);
        Sentry.capture(ex);
        JumkeyApplication.uncaughtException(thread, ex);
    }

    /**
     * Only the create option is handled here; the shipping option is read at submit time through
     * shippingRadioBtn.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(checkedId == R.id.create_radio_btn){
            // With no pickup address yet, opens EditProfileActivity to get one, and the result
            // arrives in onActivityResult.
            if(pickUpAddress == null) {
                JumkeyPreference preference = new JumkeyPreference(this);
                preference.addStringPreference("PROFILE", "4");
                Intent intent = new Intent(this, EditProfileActivity.class);
                startActivityForResult(intent, ADDRESS_REQUEST_CODE);
            }else{
                // An address chosen earlier is applied again to the model and the label, so
                // switching back to this option restores it.
                CustomAddress customAddress = new CustomAddress();
                customAddress.setFullName(pickUpAddress.getFirstName() + " " + pickUpAddress.getLastName());
                customAddress.setAddressLine1(pickUpAddress.getAddress1());
                String address2 = pickUpAddress.getAddress2();
                customAddress.setAddressLine2(address2);
                customAddress.setCity(pickUpAddress.getCity());
                customAddress.setCountry(pickUpAddress.getCountry());
                customAddress.setState(pickUpAddress.getProvince());
                customAddress.setMobile(pickUpAddress.getPhone());
                customAddress.setPincode(pickUpAddress.getZip());

                returnModel.setPickupCustomAddress(customAddress);
                String address = dataProvider.createAddressString(pickUpAddress);
                if (!TextUtils.isEmpty(address)) {
                    pickupAddress.setText(address);
                }
            }
        }
    }
}
