/*
 * Hosts DealsFilterFragmnet in a screen with clear, apply and cancel controls and returns the
 * chosen filters to the caller as an activity result. The fragment gets its starting filters from
 * the launch intent's extras. Clear rebuilds it from the filter string saved under ORIGINALFILTER.
 * Apply asks the fragment for its selection, and the activity finishes only when onFilterApply is
 * invoked. Cancel drops the SELECTEDFILTER preference and goes back.
 */
package com.garrerex.jumkey.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.garrerex.jumkey.view.fragment.DealsFilterFragmnet;

import java.util.HashMap;

public class DealsFilterActivity extends AppCompatActivity implements View.OnClickListener, DealsFilterFragmnet.FilterAction, Thread.UncaughtExceptionHandler {

    @BindView(R.id.clear_button)
    Button clearButton;

    @BindView(R.id.apply_button)
    Button applyButton;

    @BindView(R.id.cancel_button)
    ImageView cancelImage;

    private Intent intent;
    private DealsFilterFragmnet fragment;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deals_filter);
        ButterKnife.bind(this);
        // Registers this activity as the process-wide handler for uncaught exceptions, replacing
        // whatever handler was set before.
        Thread.setDefaultUncaughtExceptionHandler(this);

        // Checking for an existing fragment first keeps a recreated activity from adding a second
        // copy; the fragment manager restores the old one into filter_frame.
        fragment = (DealsFilterFragmnet) getSupportFragmentManager().findFragmentById(R.id.filter_frame);
        intent = getIntent();
        fragmentManager = getSupportFragmentManager();
        if (fragment == null) {
            fragment = new DealsFilterFragmnet();
            // The launch extras pass straight to the fragment as its arguments.
            fragment.setArguments(intent.getExtras());
            fragmentManager.beginTransaction().add(R.id.filter_frame, fragment).commit();
        }

        clearButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        cancelImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_button:
                // Reload the fragment with the original, unfiltered set of filters
                String originalFilter = getFilters();
                // A null or empty ORIGINALFILTER leaves the current fragment in place, though
                // getFilters has already removed SELECTEDFILTER.
                if (!TextUtils.isEmpty(originalFilter)) {
                    // Writing into the activity's own intent means a later rebuild, here or in
                    // onCreate's arguments path, sees this FILTERS value.
                    intent.putExtra("FILTERS", originalFilter);
                    fragment = new DealsFilterFragmnet();
                    fragment.setArguments(intent.getExtras());
                    // replace, not add, so the old fragment leaves filter_frame and the fragment
                    // field points at the new one.
                    fragmentManager.beginTransaction().replace(R.id.filter_frame, fragment).commit();
                }
                break;
            case R.id.apply_button:
                if (fragment != null) {
                    // The fragment holds the selection; this only asks for it, and the activity's
                    // result is set in onFilterApply.
                    fragment.getAppliedFilters();
                }
                break;
            case R.id.cancel_button:
                (new JumkeyPreference(DealsFilterActivity.this)).removePreference("SELECTEDFILTER");
                onBackPressed();
                break;
        }
    }

    private String getFilters() {
        JumkeyPreference jumkeyPreference = new JumkeyPreference(DealsFilterActivity.this);
        // Reading filters also clears SELECTEDFILTER as a side effect, so calling this always
        // resets the stored selection.
        jumkeyPreference.removePreference("SELECTEDFILTER");
        String originalFilter = jumkeyPreference.getString("ORIGINALFILTER");
        // Returns the stored ORIGINALFILTER string, or null when none is saved.
        return (originalFilter != null) ? originalFilter : null;
    }

    @Override
    public void onFilterApply(HashMap<String, String> appliedFilter) {
        Intent returnIntent = new Intent();
        // A null or empty map still returns RESULT_OK, just without the APPLIEDFILTERS extra; the
        // caller must read a missing extra as no filters.
        if (appliedFilter != null && !appliedFilter.isEmpty()) {
            returnIntent.putExtra("APPLIEDFILTERS", appliedFilter);
        }
        setResult(RESULT_OK, returnIntent);
        finish();

    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.d("Force Crash", "Crashlytics", e);
        Crashlytics.logException(e);
        JumkeyApplication.uncaughtException(t, e);
    }
}
