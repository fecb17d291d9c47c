/*
 * Hosts a deals product list fragment inside a frame container, with a toolbar back button and
 * crash reporting for uncaught exceptions. onCreate binds the views, installs the activity as the
 * process-wide exception handler and then calls setFragment, which finds or adds the fragment and
 * pairs it with a presenter. navigateToShortlist brings the home screen forward with a shortlist
 * extra and closes this screen.
 */
package com.garrerex.jumkey.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.interfaces.ShortlistNavigation;
import com.garrerex.jumkey.presenter.DealsProductListPresenter;
import com.garrerex.jumkey.view.fragment.DealsProductFragment;

public class DealsProductListActivity extends AppCompatActivity implements Thread.UncaughtExceptionHandler,
        ShortlistNavigation {


    @BindView(R.id.toolbar)
    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deals_product_list);
        ButterKnife.bind(this);
        // Thread.setDefaultUncaughtExceptionHandler applies to every thread in the process. From
        // here on, any crash goes through uncaughtException below.
        Thread.setDefaultUncaughtExceptionHandler(this);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The navigation icon acts like the system back button.
            toolbar.setNavigationIcon(R.drawable.ic_back_button);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
        // This runs after setContentView, so the frame container already exists when the fragment
        // is added.
        setFragment();
    }

    public void setFragment() {
        Intent intent = getIntent();
        // A recreated screen keeps the fragment that was restored with it and only gives it a
        // presenter again.
        DealsProductFragment dealsProductsFragment = (DealsProductFragment) getSupportFragmentManager()
                .findFragmentById(R.id.deals_frame_container);
        if (dealsProductsFragment == null) {
            dealsProductsFragment = DealsProductFragment.newInstance();
            // The launching intent's extras become the fragment's arguments unchanged; getExtras
            // is null when the intent carries none.
            dealsProductsFragment.setArguments(intent.getExtras());
            getSupportFragmentManager().beginTransaction().
                    add(R.id.deals_frame_container, dealsProductsFragment).commit();
        }
        // A presenter is given the fragment on every creation, including after recreation. This
        // activity keeps no reference to it.
        DealsProductListPresenter presenter = new DealsProductListPresenter(dealsProductsFragment);
    }

    @Override
    public void navigateToShortlist() {
        Intent intent = new Intent(this, HomeActivity.class);
        // REORDER_TO_FRONT brings an existing home screen instance forward instead of starting
        // another one. The finish call then removes this screen from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("NAVIAGATE", "shortlist");
        startActivity(intent);
        finish();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Logs and reports the throwable, then hands it on to the platform's handler, which ends
        // the process.
        Log.d("Force Crash", "Crashlytics", e);
        Crashlytics.logException(e);
        JumkeyApplication.uncaughtException(t, e);
    }
}
