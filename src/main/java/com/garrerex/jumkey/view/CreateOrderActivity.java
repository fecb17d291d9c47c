/*
 * Drives the checkout screen for a shipping address passed in as JSON. It asks the presenter for a
 * checkout and shows the totals, tax, shipping and coupon that come back, and it lets the user
 * pick cash on delivery or a prepaid method and a billing address. Placing an order runs network,
 * address, COD and saved-customer checks, then a confirmation dialog that builds the shared order
 * field and asks the presenter to validate it. The view callbacks then either open the Razorpay
 * window or submit a COD order; Razorpay answers through onPaymentSuccess and onPaymentError. The
 * latest checkout, both addresses, the chosen method and the COD flag are fields shared by all
 * these steps, so a checkout and an order must exist before a transaction is built.
 */
package com.garrerex.jumkey.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.freshchat.consumer.sdk.Freshchat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.apicall.FreshChatUnreadCallback;
import com.garrerex.jumkey.data.model.CheckoutValue;
import com.garrerex.jumkey.data.model.CheckoutWrapper;
import com.garrerex.jumkey.data.model.CouponError;
import com.garrerex.jumkey.data.model.Customer;
import com.garrerex.jumkey.data.model.DiscountModel;
import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.garrerex.jumkey.data.model.Order;
import com.garrerex.jumkey.data.model.OrderException;
import com.garrerex.jumkey.data.model.Transaction;
import com.garrerex.jumkey.data.model.internal.ProductClaim;
import com.garrerex.jumkey.data.services.FreshChatCountReceiver;
import com.garrerex.jumkey.presenter.OrderActivityPresenter;
import com.garrerex.jumkey.presenter.contractors.OrderActivityContractor;
import com.garrerex.jumkey.util.BadgeDrawable;
import com.garrerex.jumkey.util.FacebookEventLogger;
import com.garrerex.jumkey.util.FirebaseEventLogger;
import com.garrerex.jumkey.util.NetworkUtil;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.shopify.buy.model.Address;

import io.sentry.Sentry;
import io.sentry.event.BreadcrumbBuilder;
import io.sentry.event.UserBuilder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the presenter's view and as the listener for clicks, the billing
 * checkbox, Razorpay results, uncaught exceptions and chat unread counts, so all of these
 * callbacks share the fields below.
 */
public class CreateOrderActivity extends AppCompatActivity implements OrderActivityContractor.View,
        View.OnClickListener, PaymentResultListener, CompoundButton.OnCheckedChangeListener, Thread.UncaughtExceptionHandler, FreshChatUnreadCallback {

    /**
     * Request codes that onActivityResult uses to tell a coupon pick apart from a billing address
     * pick.
     */
    private static final int DISCOUNT_REQUEST = 1000;
    private static final int BILLING_ADDRESS_PICK = 1001;
    @BindView(R.id.order_place_view)
    RelativeLayout orderPlaceView;
    @BindView(R.id.cash_on_delivery)
    RadioButton cashOnDeliveryBtn;
    @BindView(R.id.credit_debit_card)
    RadioButton creditDebitBtn;
    @BindView(R.id.net_banking)
    RadioButton netBankingBtn;
    @BindView(R.id.wallet)
    RadioButton walletBtn;
    @BindView(R.id.customer_name_text)
    TextView customerNameText;
    @BindView(R.id.address_text)
    TextView addressText;
    @BindView(R.id.sub_total_price_text)
    TextView subTotalPriceText;
    @BindView(R.id.shipping_charge_text)
    TextView shippingChargeText;
    @BindView(R.id.shipping_charge_value_text)
    TextView shippingChargeValueText;
    @BindView(R.id.gst_charge_text)
    TextView gstChargeText;
    @BindView(R.id.net_payable_text)
    TextView netPayableText;
    @BindView(R.id.promocode_text)
    TextView promocodeText;
    @BindView(R.id.gst_name_text)
    TextView gstNameText;
    @BindView(R.id.place_order_text)
    TextView placeOrderText;
    @BindView(R.id.applied_code_remove)
    TextView appliedCodeRemove;
    @BindView(R.id.billing_address_text)
    TextView billingAddressText;
    @BindView(R.id.delete_billing_address_icon)
    ImageView deleteBillingAddressIcon;
    /**
     * Checked means billing uses the shipping address; unchecking it opens the address picker.
     */
    @BindView(R.id.checkBox)
    CheckBox checkBox;
    @BindView(R.id.billing_customer_name)
    TextView billingCustomerNameText;
    @BindView(R.id.applied_code_text)
    TextView appliedCodeText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private OrderActivityContractor.Presenter presenter;
    /**
     * Latest checkout response. displayDiscounts, the coupon remove link, startPayment and
     * createTransaction read its coupon and total, so a response must have arrived before any of
     * them runs.
     */
    private CheckoutWrapper checkoutWrapper;
    /**
     * Order being assembled. createOrderObject replaces it, and createTransaction adds the status
     * and transaction before it goes to presenter.createOrder.
     */
    private Order order;
    private NetworkUtil networkUtil;
    private ProgressDialog dialog;
    /**
     * Prepaid option last tapped ("credit", "netbanking" or "wallet"), kept so
     * displayCheckoutResponse can re-check the matching radio after the checkout is switched to
     * prepaid; it stays null until a prepaid option is tapped.
     */
    private String selectedMethod;
    /**
     * Shipping address from the SHIPPING extra; its zip is sent with the first checkout request
     * and with the COD update.
     */
    private Address shippingCustomAddress;
    private FirebaseEventLogger firebaseEventLogger;
    private FacebookEventLogger facebookEventLogger;
    /**
     * Billing address; it starts equal to the shipping address and differs only after a pick from
     * AddressManagerActivity.
     */
    private Address billingCustomAddress;
    private FreshChatCountReceiver receiver;
    /**
     * Layers of the chat menu icon; null until onCreateOptionsMenu runs, so setCount draws nothing
     * before then.
     */
    private LayerDrawable chatIcon;
    private String TAG = CreateOrderActivity.class.getSimpleName();
    /**
     * Cleared whenever displayUnknownErrorMessage is shown and set again when a prepaid option is
     * tapped; while it is false, placing a COD order shows the pin code message instead.
     */
    private boolean isCodAvailable= true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        // The default handler is process-wide, so from here on uncaught exceptions on any thread
        // reach uncaughtException below, not only those raised by this screen.
        Thread.setDefaultUncaughtExceptionHandler(this);

        // Must run before any bound view is used, because the toolbar and button setup below reads
        // those fields.
        ButterKnife.bind(this);
        firebaseEventLogger = new FirebaseEventLogger(this);
        facebookEventLogger = new FacebookEventLogger(this);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_back_button);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        // Loads Razorpay checkout resources ahead of startPayment, using the application context
        // so the activity itself is not held.
        Checkout.preload(getApplicationContext());

        // The contract's setPresenter can later replace this instance.
        presenter = new OrderActivityPresenter(this);
        placeOrderText.setOnClickListener(this);
        promocodeText.setOnClickListener(this);
        networkUtil = new NetworkUtil();
        cashOnDeliveryBtn.setOnClickListener(this);
        creditDebitBtn.setOnClickListener(this);
        netBankingBtn.setOnClickListener(this);
        walletBtn.setOnClickListener(this);
        appliedCodeRemove.setOnClickListener(this);
        deleteBillingAddressIcon.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);


        // Chat unread tracking and Sentry user tagging happen only for a customer already saved in
        // preferences; the receiver registered here is removed in onDestroy.
        Customer customer = new JumkeyPreference(this).getCustomer();
        if (customer != null) {
            receiver = new FreshChatCountReceiver(this);
            // Freshchat sends this local broadcast when its unread message count changes.
            IntentFilter filter = new IntentFilter("com.freshchat.consumer.sdk.MessageCountChanged");

            LocalBroadcastManager.getInstance(this.getApplicationContext())
                    .registerReceiver(receiver, filter);

            Sentry.getContext().setUser(
                    new UserBuilder().setEmail(customer.getEmail()).build());
        }

        Intent intent = getIntent();
        // Without a SHIPPING extra there is nothing to price, so the screen shows a toast and
        // closes.
        if (intent.hasExtra("SHIPPING")) {
            shippingCustomAddress = new Gson().fromJson(intent.getStringExtra("SHIPPING"), Address.class);
            billingCustomAddress = shippingCustomAddress;
            // The checkout is requested with the shipping zip only; its result is rendered by
            // displayCheckoutResponse.
            presenter.createCheckout(shippingCustomAddress.getZip());
        } else {
            Toast toast = Toast.makeText(this, "Something went wrong. Please try again", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            finish();
        }
    }

    @Override
    public void setPresenter(OrderActivityContractor.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Maps the contract's loading flag onto the progress dialog below.
     */
    @Override
    public void setLoadingIndicator(boolean isActive) {

        if (isActive)
            showLoadingDialog("Please wait...");
        else
            dismissDialog();
    }

    @Override
    public void displayCheckoutResponse(CheckoutWrapper response) {

        // The wrapper carries the checkout itself (method, coupon) and its computed values
        // (totals, tax, shipping, discount); both are read below.
        com.garrerex.jumkey.data.model.Checkout checkout = response.getCheckout();
        final CheckoutValue responseChecout = response.getCheckoutValue();

        final String paymentMethod = checkout.getPaymentMethod();

        Sentry.getContext().
                recordBreadcrumb(new BreadcrumbBuilder().setMessage
                        (paymentMethod + " checkout response received").build());
        Crashlytics.log(Log.INFO, TAG, paymentMethod + " checkout response received");

        // Analytics logging runs on the AsyncTask thread pool so it does not hold up the UI
        // thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                firebaseEventLogger.logCheckoutOptionEvent(paymentMethod);
                facebookEventLogger.logCheckoutOptionEvent(paymentMethod);
            }
        });

        // An empty method or exactly "cash on delivery" checks COD. Any other method restores the
        // prepaid radio remembered in selectedMethod, and with nothing remembered no radio is
        // changed.
        if (!TextUtils.isEmpty(paymentMethod) && !paymentMethod.equals("cash on delivery")) {
            if (selectedMethod != null) {

                if (selectedMethod.equals("credit"))
                    creditDebitBtn.setChecked(true);

                if (selectedMethod.equals("netbanking"))
                    netBankingBtn.setChecked(true);

                if (selectedMethod.equals("wallet"))
                    walletBtn.setChecked(true);

            }
        } else
            cashOnDeliveryBtn.setChecked(true);

        // An empty value leaves the previous text in place rather than blanking it.
        String totalValue = responseChecout.getTotalValue();
        if (!TextUtils.isEmpty(totalValue))
            netPayableText.setText("₹ " + totalValue);


        String subtotalValue = responseChecout.getSubtotalValue();
        if (!TextUtils.isEmpty(subtotalValue))
            subTotalPriceText.setText("₹ " + subtotalValue);


        // The if without braces governs the whole if/else. Only the label changes: "prepaid" in
        // any letter case gets the standard charge string, and every other non-empty method gets
        // the COD label.
        if (!TextUtils.isEmpty(paymentMethod))

            if (paymentMethod.toLowerCase().equals("prepaid"))
                shippingChargeText.setText(getString(R.string.standard_charge));

            else
                shippingChargeText.setText("Shipping & COD charges");


        String taxValue = responseChecout.getTaxValue();
        if (!TextUtils.isEmpty(taxValue))
            gstChargeText.setText("₹ " + taxValue);

        String discountValue = responseChecout.getDiscountValue();
        // "0.00" counts as no discount, which restores the coupon link and hides the applied code
        // row. For example, "150.00" shows "- ₹ 150.00" with the coupon code in brackets and the
        // remove link.
        if (!TextUtils.isEmpty(discountValue) && !discountValue.equals("0.00")) {

            promocodeText.setText("- ₹ " + discountValue);

            appliedCodeText.setText("( " + checkout.getCoupon() + " )");
            appliedCodeText.setVisibility(View.VISIBLE);
            appliedCodeRemove.setVisibility(View.VISIBLE);

        } else {
            promocodeText.setText("View Coupons >");
            appliedCodeText.setVisibility(View.GONE);
            appliedCodeRemove.setVisibility(View.GONE);
        }

        CheckoutValue.TaxLine taxLine = responseChecout.getTaxLine();
        if (taxLine != null) {

            try {
                // The rate is a fraction string scaled to a percentage and truncated by the int
                // cast. Title "IGST", rate "0.18" and included true give "IGST (18% included)",
                // while rate "0.125" shows 12%. A rate that fails to parse is only logged, and the
                // label keeps its earlier text.
                double value = Double.parseDouble(taxLine.getTaxRate()) * 100;
                String isINcluded = taxLine.getIstaxIncluded() ?"included)" : "excluded)";
                gstNameText.setText(taxLine.getTitle() + " (" + (int) value + "% "+isINcluded);
            }catch (Exception e){
                android.util.Log.d("Tax line exception", e.getMessage());
            }

        }
        String shippingValue = responseChecout.getShippingValue();
        if (!TextUtils.isEmpty(shippingValue))
            shippingChargeValueText.setText("₹ " + shippingValue);

        // The address shown is redrawn on each response from the shipping address held by this
        // screen, not from the checkout.
        if (shippingCustomAddress != null)
            displayAddress(shippingCustomAddress);

        orderPlaceView.setVisibility(View.VISIBLE);
        // Stored only after every view is filled, so the wrapper matches what is on screen.
        checkoutWrapper = response;
    }

    /**
     * Formatting is left to the presenter; this only places the name and address in their views.
     */
    private void displayAddress(Address shippingCustomAddress) {

        String address = presenter.createAddressString(shippingCustomAddress);
        String customerName = presenter.getCustomerName(shippingCustomAddress);

        customerNameText.setText(customerName);
        addressText.setText(address);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case DISCOUNT_REQUEST:
                if (resultCode == Activity.RESULT_OK) {


                    if (intent != null) {

                        // A typed coupon in CUSTOM_COUPON takes precedence. Otherwise the picked
                        // DiscountModel arrives as JSON in DISCOUNT, and only its title is sent to
                        // applyDiscount.
                        if (intent.hasExtra("CUSTOM_COUPON")) {

                            String discountName = intent.getStringExtra("CUSTOM_COUPON");

                            presenter.applyDiscount(discountName);

                        } else {

                            String message = intent.getStringExtra("DISCOUNT");
                            DiscountModel model = new Gson().fromJson(message, DiscountModel.class);
                            presenter.applyDiscount(model.getTitle());
                        }
                    }

                }
                break;

            case BILLING_ADDRESS_PICK:
                // A picked billing address replaces the same-as-shipping checkbox with the picked
                // name, the address and a delete icon.
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    billingCustomerNameText.setVisibility(View.VISIBLE);
                    billingAddressText.setVisibility(View.VISIBLE);
                    deleteBillingAddressIcon.setVisibility(View.VISIBLE);
                    checkBox.setVisibility(View.GONE);
                    String message = intent.getStringExtra("BILLING");
                    billingCustomAddress = new Gson().fromJson(message, Address.class);
                    displayBillingAddress();
                } else {
                    // On cancel or missing data, billing falls back to shipping and the box is
                    // re-checked. Going from unchecked to checked fires onCheckedChanged, which
                    // hides the billing views again.
                    billingCustomAddress = shippingCustomAddress;
                    checkBox.setChecked(true);
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Reuses the home menu but hides cart and search, leaving chat. The unread count kept in
        // the receiver's static field is drawn as soon as the icon exists.
        getMenuInflater().inflate(R.menu.home, menu);

        menu.findItem(R.id.action_cart).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);

        MenuItem item = menu.findItem(R.id.action_chat);

        chatIcon = (LayerDrawable) item.getIcon();
        setCount(FreshChatCountReceiver.unreadCount);

        return true;
    }

    /**
     * Called with a new unread count; it does nothing until the menu has supplied chatIcon.
     */
    @Override
    public void setCount(int count) {
        if (chatIcon != null) {
            setChatBadgeCount(chatIcon, String.valueOf(count));
        }
    }

    /**
     * Reuses the BadgeDrawable already in the badge layer when there is one, so repeated updates
     * do not stack new drawables. mutate gives this icon its own drawable state before its layer
     * is replaced.
     */
    private void setChatBadgeCount(LayerDrawable icon, String count) {

        if (icon == null) return;
        BadgeDrawable badge;

        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_chat_badge);
        if (reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(this);
        }
        badge.setCount(count);
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_chat_badge, badge);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // Opening chat treats all messages as read by zeroing the shared counter and redrawing the
        // badge. Other items return false, and back navigation is handled by the toolbar listener
        // set in onCreate.
        if (menuItem.getItemId() == R.id.action_chat) {
            FreshChatCountReceiver.unreadCount = 0;
            setCount(FreshChatCountReceiver.unreadCount);
            Freshchat.showConversations(getApplicationContext());
            return true;
        } else
            return false;
    }

    /**
     * Same formatting as displayAddress, applied to the billing address and its own views.
     */
    private void displayBillingAddress() {

        String address = presenter.createAddressString(billingCustomAddress);
        String customerName = presenter.getCustomerName(billingCustomAddress);
        billingCustomerNameText.setText(customerName);
        billingAddressText.setText(address);
    }

    /**
     * Clears Razorpay's stored user data, logs the purchase off the UI thread, and passes gateway,
     * order number and total to FinalizeOrderProcessingActivity. Finishing removes this checkout
     * from the back stack once the order exists.
     */
    @Override
    public void onOrderComplete(final Order response) {

        Checkout.clearUserData(this);

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                firebaseEventLogger.logPurchaseEvent(response);
                facebookEventLogger.logPurchaseEvent(response);
            }
        });

        Intent intent = new Intent(CreateOrderActivity.this, FinalizeOrderProcessingActivity.class);
        intent.putExtra("PAYMENTMETHOD", response.getGateway());
        intent.putExtra("ORDERNUM", String.valueOf(response.getOrderNumber()));
        intent.putExtra("AMOUNT", response.getTotalPrice());
        startActivity(intent);
        finish();
    }

    /**
     * Each call builds a new non-cancelable dialog and overwrites the field, so dismissDialog can
     * close only the most recent one.
     */
    @Override
    public void showLoadingDialog(String message) {

        dialog = new ProgressDialog(this);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void dismissDialog() {

        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Ignored until a checkout has arrived. The list is sent to DiscountActivity as JSON, its
     * generic type kept by the TypeToken, together with any coupon already applied; the choice
     * returns to onActivityResult under DISCOUNT_REQUEST.
     */
    @Override
    public void displayDiscounts(List<DiscountModel> discountModels) {

        if (checkoutWrapper != null) {

            com.garrerex.jumkey.data.model.Checkout checkout = checkoutWrapper.getCheckout();
            String caouponCode = checkout.getCoupon();

            String discounts = new Gson().toJson(discountModels, new TypeToken<List<DiscountModel>>() {
            }.getType());
            Intent intent = new Intent(this, DiscountActivity.class);
            intent.putExtra("DISCOUNTS", discounts);

            if (!TextUtils.isEmpty(caouponCode))
                intent.putExtra("COUPON", caouponCode);

            startActivityForResult(intent, DISCOUNT_REQUEST);
        }

    }

    @Override
    public void showAccountCreationAlert() {

        // Sign-in and sign-up both store BUYNOW as 1 before leaving. This screen is not finished,
        // so it stays on the back stack behind the login screens.
        final JumkeyPreference preference = new JumkeyPreference(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Please Sign In or Sign Up to continue");

        builder.setPositiveButton("Sign In", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                preference.addIntPreference("BUYNOW", 1);
                Intent singInIntent = new Intent(CreateOrderActivity.this, LoginActivity.class);
                startActivity(singInIntent);
            }
        });

        builder.setNegativeButton("Sign Up", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                preference.addIntPreference("BUYNOW", 1);
                Intent singUpintent = new Intent(CreateOrderActivity.this, SignUpActivity.class);
                startActivity(singUpintent);
            }
        });

        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }


    /**
     * The stock claim succeeded, so the Razorpay window opens straight away.
     */
    @Override
    public void onClaimSuccess() {
        startPayment();
    }

    /**
     * The dialog cannot be cancelled. OK sends the failed claims as JSON to CartActivity and
     * closes this screen.
     */
    @Override
    public void onClaimFailure(final List<ProductClaim> productClaims) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("The requested quantity is not available to purchase or some of your items are out of stock. Please review your cart and proceed to purchase.");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String claims = new Gson().toJson(productClaims, new TypeToken<List<ProductClaim>>() {
                }.getType());

                Intent intent = new Intent(CreateOrderActivity.this, CartActivity.class);
                intent.putExtra("CLAIM", claims);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                startActivity(intent);
                finish();
            }
        });
        builder.show();
    }

    /**
     * Only logs the applied discount off the UI thread; the totals on screen change through
     * displayCheckoutResponse.
     */
    @Override
    public void onDiscountApply(final CheckoutWrapper response) {

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                firebaseEventLogger.logDiscountApplyEvent(response);
                facebookEventLogger.logDiscountApplyEvent(response);
            }
        });
    }

    /**
     * The dialog cannot be cancelled, and OK is the only way out. It opens CartActivity in a new
     * task with the activities above it cleared, then closes this screen.
     */
    @Override
    public void displayOrderErrorMessage(boolean isRetryRequired, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(CreateOrderActivity.this, CartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        builder.show();

    }

    /**
     * Only an expired coupon gets a dialog. Removing it asks the presenter to drop that coupon and
     * keeps the user here, while cancel closes the screen. A null error or any other error gets a
     * generic toast.
     */
    @Override
    public void displayCustomErrorMessage(final CouponError couponError) {

        if (couponError != null && couponError.isExpired()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(couponError.getMessage());
            builder.setCancelable(false);

            builder.setPositiveButton("REMOVE COUPON", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    presenter.removeCoupon(couponError.getCoupon());
                }
            });

            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();

                }
            });

            builder.show();

        } else {

            Toast toast = Toast.makeText(this, "Something went wrong. Please try again later", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Runs after validation. A checked prepaid radio goes to payment; otherwise the order is
     * treated as COD, the addresses are checked again, and a fresh order is submitted from the
     * saved customer.
     */
    @Override
    public void displayValidResponse() {

        if (creditDebitBtn.isChecked() || netBankingBtn.isChecked() || walletBtn.isChecked())
            startPayment();
        else
            if (shippingCustomAddress == null) {
                Toast toast = Toast.makeText(this, "Please check shipping address", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if (billingCustomAddress == null) {
                Toast toast = Toast.makeText(this, "Please check billing address", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else
                try {
                    // Rebuilding the order drops the "paid" status set in startPaymentProcess.
                    // createTransaction(null) then marks it pending, with the COD gateway and the
                    // checkout total.
                    Customer customer = new JumkeyPreference(this).getCustomer();
                    createOrderObject(customer);
                    createTransaction(null);

                    Sentry.getContext().
                            recordBreadcrumb(new BreadcrumbBuilder().setMessage
                                    ("COD order creation request initiated").build());

                    Crashlytics.log(Log.INFO, TAG, "COD order creation request initiated");
                    presenter.createOrder(order);

                } catch (Exception e) {

                    Sentry.capture(e.getCause());
                    Crashlytics.logException(e.getCause());
                    showErrorMessage("Something went wrong. Please try after again later");
                }
    }

    /**
     * "Review cart" opens CartActivity and closes this screen; "Cancel" keeps the user here.
     */
    @Override
    public void displayOutofStockMessage(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false);

        builder.setPositiveButton("REVIEW CART", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(CreateOrderActivity.this, CartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
            }
        });

        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Any message shown through this method also turns COD off until a prepaid option is tapped.
     * The place order check relies on that flag to block COD.
     */
    @Override
    public void displayUnknownErrorMessage(String message) {

        isCodAvailable = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Each network-bound action refreshes the connectivity flags first. When neither mobile nor
     * wifi is connected, it shows a toast and does not call the presenter.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.place_order_text:
                networkUtil.updateConnectedFlags(this);
                if (networkUtil.mobileConnected || networkUtil.wifiConnected){
                    // Checks run in this order: shipping address, billing address, COD
                    // availability, then a saved customer. Without a saved customer the user is
                    // sent to AddressManagerActivity and this screen closes.
                    if(shippingCustomAddress ==null){
                        Toast toast =Toast.makeText(this,"Please check shipping address",Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }else if(billingCustomAddress==null){
                        Toast toast =Toast.makeText(this,"Please check billing address",Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }
                    if ((cashOnDeliveryBtn.isChecked() && !isCodAvailable) ) {
                        displayUnknownErrorMessage("Sorry! Cash on delivery service is not available for given pin code");
                        return;
                    }
                    Customer customer = new JumkeyPreference(this).getCustomer();
                    if (customer == null) {
                        Toast toast = Toast.makeText(this, "Please confirm the address provided", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        Intent intent = new Intent(this, AddressManagerActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    Sentry.getContext().recordBreadcrumb(new BreadcrumbBuilder().setMessage("Clicked place order button").build());
                    Crashlytics.log(Log.INFO, TAG, "Clicked place order button");
                    startPaymentProcess(customer);

                } else {
                    Toast toast =Toast.makeText(this,"Check internet connection and try again",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                break;

            // Asks the presenter for the coupon list, which comes back through displayDiscounts.
            case R.id.promocode_text:
                networkUtil.updateConnectedFlags(this);
                if (networkUtil.mobileConnected || networkUtil.wifiConnected)
                    presenter.checkDiscountCode();
                else {
                    Toast toast = Toast.makeText(this, R.string.connectivity_error_message, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                break;

            // COD updates the checkout with the shipping zip, while prepaid updates pass no zip.
            case R.id.cash_on_delivery:
                networkUtil.updateConnectedFlags(this);
                if (networkUtil.mobileConnected || networkUtil.wifiConnected)
                    presenter.updateCheckout("cash on delivery",shippingCustomAddress.getZip());
                else {
                    Toast toast = Toast.makeText(this, R.string.connectivity_error_message, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                break;
            case R.id.credit_debit_card:
            case R.id.net_banking:
            case R.id.wallet:
                networkUtil.updateConnectedFlags(this);
                if (networkUtil.mobileConnected || networkUtil.wifiConnected) {
                    // By the time onClick runs, the tapped radio is already checked. Tapping a
                    // prepaid option re-enables COD for later and records which prepaid radio is
                    // now checked.
                    isCodAvailable = true;
                    if (creditDebitBtn.isChecked())
                        selectedMethod = "credit";
                    if (netBankingBtn.isChecked())
                        selectedMethod = "netbanking";
                    if (walletBtn.isChecked())
                        selectedMethod = "wallet";

                    presenter.updateCheckout("prepaid", null);
                }else {
                    Toast toast = Toast.makeText(this, R.string.connectivity_error_message, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                break;
            case R.id.applied_code_remove:

                // The remove link becomes visible only inside displayCheckoutResponse, which then
                // stores checkoutWrapper, so the wrapper is set whenever this link can be tapped.
                String coupon = checkoutWrapper.getCheckout().getCoupon();
                networkUtil.updateConnectedFlags(this);
                if (networkUtil.mobileConnected || networkUtil.wifiConnected)
                    presenter.removeCoupon(coupon);
                else {
                    Toast toast = Toast.makeText(this, R.string.connectivity_error_message, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                break;

            // Returns billing to the shipping address. setChecked(true) fires onCheckedChanged
            // only if the box was unchecked, so the billing views are hidden here directly as
            // well.
            case R.id.delete_billing_address_icon:
                billingCustomAddress = shippingCustomAddress;
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(true);
                billingCustomerNameText.setVisibility(View.GONE);
                deleteBillingAddressIcon.setVisibility(View.GONE);
                billingAddressText.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * Asks for confirmation. "Create" builds the order from the customer, marks it paid and asks
     * the presenter to validate it for that customer id; the result comes back through view
     * callbacks such as displayValidResponse.
     */
    private void startPaymentProcess(final Customer customer){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to create an order?");

        builder.setPositiveButton("CREATE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                createOrderObject(customer);
                order.setFinancialStatus("paid");
                presenter.validateOrderRequest(order, customer.getId());
            }
        });

        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Builds the Razorpay options from the saved customer and the stored checkout total. The total
     * is converted to paise and rounded, so "1049.99" becomes 104999. The result arrives in
     * onPaymentSuccess or onPaymentError, because this activity is the PaymentResultListener.
     */
    private void startPayment() {

        try {

            Customer customer = new JumkeyPreference(this).getCustomer();
            JSONObject json = new JSONObject();
            json.put("name", customer.getFirstName());
            json.put("description", "Android App Order");
            json.put("currency", "INR");

            double value = Double.valueOf(checkoutWrapper.
                    getCheckoutValue().getTotalValue());
            long valueInpaisa = Math.round(value * 100);
            json.put("amount", valueInpaisa);
            JSONObject prefill = new JSONObject();
            prefill.put("email", customer.getEmail());
            // The shipping phone is required, with spaces removed ("12345 67890" becomes
            // "1234567890"). Without it, no payment window opens: the user is sent to
            // AddressManagerActivity and the screen closes.
            String contact=null;
            if(shippingCustomAddress!=null && shippingCustomAddress.getPhone()!=null) {
                contact = shippingCustomAddress.getPhone().replace(" ", "");
                prefill.put("contact",contact );
            }
            // The checked radio preselects the Razorpay method. Net banking is tested first, and
            // with no prepaid radio checked no method is set.
            if (netBankingBtn.isChecked())
                prefill.put("method", "netbanking");
            else if (creditDebitBtn.isChecked())
                prefill.put("method", "card");
            else if (walletBtn.isChecked())
                prefill.put("method", "wallet");
            if(contact==null){
                Toast.makeText(this,"Please check the phone number and try again",Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, AddressManagerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                return;
            }
            json.put("prefill", prefill);
            final Checkout checkout = new Checkout();
            checkout.setImage(R.drawable.ic_splash_jumkey);
            // Only a short notice shown as a toast before the window opens.
            showErrorMessage("Please wait redirecting to payment screen");

            Sentry.getContext().recordBreadcrumb(new BreadcrumbBuilder().setMessage("Razorpay window initiated").build());
            Crashlytics.log(Log.INFO, TAG, "Razorpay window initiated");

            checkout.open(this, json);

        } catch (JSONException e) {
            showErrorMessage(e.getMessage());

            Sentry.capture(e.getCause());
            Crashlytics.logException(e.getCause());
        }
    }

    /**
     * Replaces any previous order with a new one holding only the customer id, the full name
     * (first and last name joined by a space) and the email, plus both addresses. The status and
     * transaction are added later.
     */
    private void createOrderObject(Customer customer) {

        order = new Order();

        Customer orderCustomer = new Customer();
        orderCustomer.setId(customer.getId());
        orderCustomer.setName(customer.getFirstName()+" "+customer.getLastName());
        orderCustomer.setEmail(customer.getEmail());

        order.setCustomer(orderCustomer);
        order.setShippingCustomAddress(shippingCustomAddress);
        order.setBillingCustomAddress(billingCustomAddress);

    }

    /**
     * Needs order and checkoutWrapper to be set. A checked prepaid radio gives a paid order with a
     * successful authorization, otherwise a pending sale; both use the checkout total as the
     * amount. A non-empty payment id is stored as the authorization with gateway RAZORPAY, while a
     * null or empty one gives the COD gateway.
     */
    private void createTransaction(String paymentId) {

        Transaction transaction = new Transaction();

        if (netBankingBtn.isChecked() || creditDebitBtn.isChecked() || walletBtn.isChecked()) {

            order.setFinancialStatus("paid");
            transaction.setAmount(checkoutWrapper.getCheckoutValue().getTotalValue());
            transaction.setKind("authorization");
            transaction.setStatus("success");
        } else {

            order.setFinancialStatus("pending");
            transaction.setAmount(checkoutWrapper.getCheckoutValue().getTotalValue());
            transaction.setKind("sale");
            transaction.setStatus("pending");
        }

        if (!TextUtils.isEmpty(paymentId)) {
            transaction.setAuthorization(paymentId);
            transaction.setGateway("RAZORPAY");
        } else
            transaction.setGateway("Cash On Delivery(COD)");

        order.setTransaction(transaction);
    }


    /**
     * Relies on the order built in startPaymentProcess; attaches the Razorpay transaction to it
     * and submits it. Any exception is logged and its message is shown as a toast.
     */
    @Override
    public void onPaymentSuccess(String paymentId) {

        Sentry.getContext().recordBreadcrumb(new BreadcrumbBuilder().setMessage("Razorpay returned payment id " + paymentId).build());
        Crashlytics.log(Log.INFO, TAG, "Razorpay returned payment id " + paymentId);

        try {
            networkUtil.updateConnectedFlags(this);
            if (networkUtil.mobileConnected || networkUtil.wifiConnected) {
                createTransaction(paymentId);

                Sentry.getContext().
                        recordBreadcrumb(new BreadcrumbBuilder().setMessage
                                ("Prepaid order creation request initiated").build());
                Crashlytics.log(Log.INFO, TAG, "Prepaid order creation request initiated");

                presenter.createOrder(order);
            } else {
                Sentry.getContext().
                        recordBreadcrumb(new BreadcrumbBuilder().setMessage
                                ("No internet connection detected after payment ID returned " +
                                        "from razorpay").build());

                Sentry.capture("Order creation failed");
                Crashlytics.log(Log.INFO, TAG,
                        "No internet connection detected after payment ID returned from razorpay");
                Crashlytics.logException(new OrderException("Order creation failed"));
                // The payment is taken, so the order is still asked for: a connection that the
                // flags miss creates it, and a failed request shows the order error.
                createTransaction(paymentId);
                presenter.createOrder(order);
            }
        } catch (Exception e) {
            Sentry.capture(e.getCause());
            Crashlytics.logException(e.getCause());
            showErrorMessage(e.getMessage());
        }
    }

    /**
     * Logs the failure, closes any loading dialog and tells the user by toast. Only code 0 shows
     * Razorpay's own description; every other code gets the connectivity message.
     */
    @Override
    public void onPaymentError(int code, String description) {

        Sentry.getContext().
                recordBreadcrumb(new BreadcrumbBuilder().setMessage("Payment failed due to " + description).build());
        Sentry.capture("Payment Failure");
        Crashlytics.log(Log.INFO, TAG, "Payment failed due to " + description);

        setLoadingIndicator(false);
        // Razorpay error codes: 2 is a network error, 0 a cancelled payment
        if (2 == code) {
            Toast toast = Toast.makeText(this, R.string.connectivity_error_message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (code == 0) {
            Toast toast = Toast.makeText(this, description, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            Toast toast = Toast.makeText(this, R.string.connectivity_error_message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Checked means billing follows the shipping address. Unchecked opens AddressManagerActivity
     * in pick mode ("PICK" set to "1"), and the answer returns under BILLING_ADDRESS_PICK.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean onOff) {

        if (onOff) {
            billingCustomerNameText.setVisibility(View.GONE);
            billingAddressText.setVisibility(View.GONE);
            deleteBillingAddressIcon.setVisibility(View.GONE);
            if (shippingCustomAddress != null)
                billingCustomAddress = shippingCustomAddress;

        } else {
            Intent intent = new Intent(this, AddressManagerActivity.class);
            intent.putExtra("PICK", "1");
            startActivityForResult(intent, BILLING_ADDRESS_PICK);
        }
    }

    /**
     * Shows errors and the redirect notice alike, as a short toast centred on screen.
     */
    private void showErrorMessage(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Logs the crash locally and to Crashlytics, then passes it on to
     * JumkeyApplication.uncaughtException.
     */
    @Override
    public void uncaughtException(Thread thread, final Throwable ex) {
        Log.d("Force Crash", "Crashlytics", ex);
        Crashlytics.logException(ex);
        JumkeyApplication.uncaughtException(thread, ex);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // The receiver exists only if onCreate found a saved customer. Nulling the field after
        // unregistering keeps it from being unregistered a second time.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
