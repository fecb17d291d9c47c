/*
 * Shows one product by placing ProductDetailsFragment in the container, handing it the intent's
 * extras as its arguments, and acting as the ProductDetailsListener that the fragment reports to.
 * Errors from the fragment become centred toasts, and the shortlist action opens HomeActivity with
 * a "NAVIAGATE" extra. On back, the "DEEPLINKFLAG" extra chooses between normal back navigation
 * and starting HomeActivity.
 */
package com.garrerex.jumkey.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.view.fragment.ProductDetailsFragment;
import com.garrerex.jumkey.view.fragment.ProductDetailsListener;

/**
 * Hosts ProductDetailsFragment, handing it the launching extras ("JUMKEYPRODUCT" product JSON or
 * "PRODUCTID") as its arguments; its toolbar is the action bar for the fragment's menu. A
 * "DEEPLINKFLAG" other than "2" sends back to HomeActivity.
 */
public class ProductDetailsActivity extends AppCompatActivity implements ProductDetailsListener {

    /**
     * This is the key of the string extra read in onCreate and compared in onBackPressed.
     */
    public final static String PRODUCT_DEEP_LINK_FLAG = "DEEPLINKFLAG";

    private String deeplinkFlag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title is cleared before the toolbar becomes the action bar, so no activity title is
        // drawn over the fragment's content.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_button);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        deeplinkFlag = getIntent().getStringExtra(PRODUCT_DEEP_LINK_FLAG);

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one, and replacing it would build a second one.
        if (savedInstanceState == null) {
            ProductDetailsFragment fragment = new ProductDetailsFragment();
            // An empty Bundle is used when there are no extras, so the fragment always receives
            // non-null arguments.
            fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.product_details_container, fragment)
                    .commit();
        }
    }

    @Override
    public void onFailure(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * "GO TO SHORTLIST" of the variant dialog: the Shortlist tab of the home screen.
     */
    public void navigateToShortlist() {
        Intent shortlistIntent = new Intent(this, HomeActivity.class);
        // REORDER_TO_FRONT brings an existing HomeActivity forward instead of stacking a new one;
        // the extra key "NAVIAGATE" is used as spelled.
        shortlistIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        shortlistIntent.putExtra("NAVIAGATE", "shortlist");
        startActivity(shortlistIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // A missing flag or "2" goes back normally; any other value, such as "1", starts
        // HomeActivity and closes this screen.
        if (deeplinkFlag == null || deeplinkFlag.equals("2")) {
            super.onBackPressed();
        } else {
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            finish();
        }
    }
}
