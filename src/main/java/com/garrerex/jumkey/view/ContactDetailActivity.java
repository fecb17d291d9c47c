/*
 * Shows three phone numbers, each with a call button that opens the dialer prefilled with the
 * number beside it. onCreate sets the layout before binding views. It then wires the toolbar's
 * back arrow and the three buttons to this activity, whose onClick picks the number by the clicked
 * button's id. The activity also installs itself as the handler for uncaught exceptions on every
 * thread, logging and reporting each one to Crashlytics.
 */
package com.garrerex.jumkey.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.R;

public class ContactDetailActivity extends AppCompatActivity implements View.OnClickListener, Thread.UncaughtExceptionHandler {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.phone1)
    TextView phone1;

    @BindView(R.id.phone2)
    TextView phone2;

    @BindView(R.id.phone3)
    TextView phone3;

    @BindView(R.id.call_btn1)
    Button callButton1;

    @BindView(R.id.call_btn2)
    Button callButton2;

    @BindView(R.id.call_btn3)
    Button callButton3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail);
        // The default handler is static and shared by all threads, so the last activity to run
        // this line receives every uncaught exception in the app.
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Must follow setContentView, because the views are looked up in the window's content.
        ButterKnife.bind(this);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The navigation arrow runs the same back behaviour as the home item handled in
            // onOptionsItemSelected.
            toolbar.setNavigationIcon(R.drawable.ic_back_button);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
        callButton1.setOnClickListener(this);
        callButton2.setOnClickListener(this);
        callButton3.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        switch (view.getId()) {
            case R.id.call_btn1:
                // The field's text is appended after tel:, so a field showing 12345 yields the URI
                // tel:12345.
                callIntent.setData(Uri.parse("tel:" + phone1.getText().toString()));
                startActivity(callIntent);
                break;
            case R.id.call_btn2:
                callIntent.setData(Uri.parse("tel:" + phone2.getText().toString()));
                startActivity(callIntent);
                break;
            case R.id.call_btn3:
                callIntent.setData(Uri.parse("tel:" + phone3.getText().toString()));
                startActivity(callIntent);
                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // android.R.id.home is the toolbar's up item, treated like a back press.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Logged under the tag Force Crash before being sent to Crashlytics.
        Log.d("Force Crash", "Crashlytics", e);
        Crashlytics.logException(e);
        JumkeyApplication.uncaughtException(t, e);
    }
}
