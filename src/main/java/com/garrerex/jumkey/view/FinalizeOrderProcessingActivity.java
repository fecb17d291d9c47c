/*
 * Order confirmation screen. It shows the order number, payment method and amount passed as intent
 * extras, and it empties the local cart as soon as it opens. The done button and the back key both
 * restart HomeActivity with a cleared stack, and the underlined link opens OrderHistoryActivity
 * the same way. An uncaught exception is reported to Crashlytics and also sends the user to
 * HomeActivity.
 */
package com.garrerex.jumkey.view;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.network.CartDataProvider;
import com.garrerex.jumkey.view.order.OrderHistoryActivity;

public class FinalizeOrderProcessingActivity extends AppCompatActivity implements View.OnClickListener, Thread.UncaughtExceptionHandler {
    @BindView(R.id.order_number_text)
    TextView orderNumText;
    @BindView(R.id.payment_method_text)
    TextView paymentMethodText;
    @BindView(R.id.total_amount_text)
    TextView totalAmountText;
    @BindView(R.id.view_order_text)
    TextView orderHistoryText;
    @BindView(R.id.continue_text)
    TextView doneBtn;

    private CartDataProvider cartDataProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finalize_order_processing);
        Thread.setDefaultUncaughtExceptionHandler(this);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Only "ORDERNUM" is checked, and the other two extras are read as given. "1042" shows as
        // "#1042" and an "AMOUNT" of "499.00" shows as "₹ 499.00".
        if (intent.hasExtra("ORDERNUM")) {
            orderNumText.setText("#" + intent.getStringExtra("ORDERNUM"));
            paymentMethodText.setText(intent.getStringExtra("PAYMENTMETHOD"));
            totalAmountText.setText("₹ " + intent.getStringExtra("AMOUNT"));
        }
        // OR-ing in the underline flag keeps the paint flags already set.
        orderHistoryText.setPaintFlags(orderHistoryText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        doneBtn.setOnClickListener(this);
        // Must be created before clearCart, whose background task uses it.
        cartDataProvider = new CartDataProvider();
        orderHistoryText.setOnClickListener(this);
        // Runs on every onCreate, so a recreated screen clears the cart again.
        clearCart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.continue_text:
                onBackPressed();
                break;
            case R.id.view_order_text:
                Intent startIntent = new Intent(this, OrderHistoryActivity.class);
                // CLEAR_TOP drops activities above an existing order history screen, and finish
                // removes this confirmation from the back stack.
                startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startIntent);
                finish();
                break;
        }
    }

    private void clearCart() {
        // The badge count is reset right away on the UI thread. The database clear runs later on
        // AsyncTask's serial background executor.
        JumkeyApplication.setCartCount(0);
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                cartDataProvider.getCartDao().clearData();
            }
        });
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.d("Force Crash", "Crashlytics", e);
        Crashlytics.logException(e);
        // After reporting, it asks for HomeActivity, clearing the activities above it, and hands the
        // crash on to the platform's handler, which ends the process.
        Intent intent1 = new Intent(this,HomeActivity.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent1);
        JumkeyApplication.uncaughtException(t, e);
    }

    @Override
    public void onBackPressed() {
        Intent startIntent = new Intent(this, HomeActivity.class);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startIntent);
        finish();
    }
}
