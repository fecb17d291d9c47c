/*
 * Loads the notification list through NotificationPresenter when the screen opens and on each pull
 * to refresh, but only while the mobile or wifi connection flags are set. The presenter answers
 * through onServerTimeLoad with the server time and the list, or through one of the two failure
 * callbacks, and every answer turns the refresh spinner off. Each successful load builds a new
 * NotificationAdapter, passing it the server time, so the list is replaced rather than appended.
 * The presenter is cancelled in onDestroy.
 */
package com.garrerex.jumkey.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.adapter.NotificationAdapter;
import com.garrerex.jumkey.data.model.Notification;
import com.garrerex.jumkey.interfaces.NotificationView;
import com.garrerex.jumkey.presenter.NotificationPresenter;
import com.garrerex.jumkey.util.NetworkUtil;

import java.util.List;

/**
 * The notifications screen (drawer's Notifications entry): the sent notifications, newest as the
 * server lists them, each with its age; a tap routes by its content type (NotificationAdapter).
 * Pull to refresh loads them again.
 */
public class NotificationActivity extends AppCompatActivity implements NotificationView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.notification_recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.no_notification_text)
    TextView noNotificationText;

    private NotificationPresenter presenter;
    private NetworkUtil networkUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // Binding has to follow setContentView, because the annotated fields are looked up in the
        // layout it inflates.
        ButterKnife.bind(this);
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
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The presenter and the NetworkUtil are created before the first loadNotifications call
        // below, which uses both of them.
        presenter = new NotificationPresenter(this);
        networkUtil = new NetworkUtil();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNotifications();
            }
        });
        loadNotifications();
    }

    private void loadNotifications() {
        // The flags are refreshed on each load, so a connection lost since the last refresh is
        // seen.
        networkUtil.updateConnectedFlags(this);
        if (networkUtil.mobileConnected || networkUtil.wifiConnected) {
            swipeRefreshLayout.setRefreshing(true);
            presenter.getNotifications();
        } else {
            // The spinner is turned off explicitly, because the pull gesture has already shown it
            // before onRefresh runs.
            swipeRefreshLayout.setRefreshing(false);
            showToast(getString(R.string.connectivity_error_message));
        }
    }

    @Override
    public void onServerTimeLoad(Long time, List<Notification> notifications) {
        swipeRefreshLayout.setRefreshing(false);
        // An empty list shows the no-notification text; a non-empty one hides it again after an
        // earlier empty load.
        if (notifications.isEmpty()) {
            noNotificationText.setVisibility(View.VISIBLE);
        } else {
            noNotificationText.setVisibility(View.GONE);
        }
        // A fresh adapter with the server time replaces the old one, so a refresh never duplicates
        // rows.
        recyclerView.setAdapter(new NotificationAdapter(this, notifications, time));
    }

    @Override
    public void onFailure(String message) {
        swipeRefreshLayout.setRefreshing(false);
        showToast(message);
    }

    @Override
    public void onServerTimeFailure(String message) {
        // A failure to get the server time is reported the same way as a failure to get the list.
        onFailure(message);
    }

    @Override
    public Context getContext() {
        return this;
    }

    private void showToast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is cancelled so that a pending answer does not reach this screen after it
        // is destroyed.
        if (presenter != null) {
            presenter.cancel();
        }
    }
}
