package com.garrerex.jumkey.data.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.freshchat.consumer.sdk.ConversationOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatCallbackStatus;
import com.freshchat.consumer.sdk.UnreadCountCallback;
import com.garrerex.jumkey.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a draggable chat bubble over other apps, with an unread badge that opens Freshchat
 * conversations when tapped.
 */
public class FreshChatFloatingViewService extends Service {

    /**
     * Milliseconds. A press shorter than this counts as a tap, and a longer one only drags.
     */
    private static final int MAX_CLICK_DURATION = 110;
    private View view;
    private WindowManager mWindowManager;
    private TextView countTextView;
    private int initialX;
    private int initialY;
    private float initialTouchX;
    private float initialTouchY;
    private long pressStartTime;

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
        params.x = 0;
        // Starts at the left edge, 100 px below vertical centre. Later drags change x and y
        // relative to this gravity.
        params.y = 100;
        LayoutInflater inflater = LayoutInflater.from(this);
        view = inflater.inflate(R.layout.freshchat_floating_layout, null);
        mWindowManager.addView(view, params);
        final RelativeLayout mRootView = view.findViewById(R.id.root_view);

        countTextView = view.findViewById(R.id.badge_count_textview);
        final ImageView imageView = view.findViewById(R.id.image);
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (countTextView != null) {
                    countTextView.setVisibility(View.INVISIBLE);

                }
                List<String> tags = new ArrayList<>();
                tags.add("welcome");
                // Only conversations tagged "welcome" are shown, under the title "Inbox".
                ConversationOptions options = new ConversationOptions().filterByTags(tags, "Inbox");
                Freshchat.showConversations(FreshChatFloatingViewService.this, options);
            }
        });

        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true for DOWN keeps the MOVE and UP events coming, which is why a tap
                // is replayed by hand through performClick.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        long pressDuration = System.currentTimeMillis() - pressStartTime;
                        if (pressDuration < MAX_CLICK_DURATION) {
                            view.performClick();
                        }
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        // The new position is the start position plus how far the finger has
                        // moved. For example, starting at x=0 and moving 40 px right gives x=40.
                        params.x = initialX
                                + (int) (motionEvent.getRawX() - initialTouchX);
                        params.y = initialY
                                + (int) (motionEvent.getRawY() - initialTouchY);

                        if (mWindowManager != null) {
                            mWindowManager.updateViewLayout(view, params);
                        }
                        //stop the service when dragged down past the limit
                        if (params.x > 0 && params.y > 750) {
                            stopSelf();
                        }
                        return true;

                    case MotionEvent.ACTION_DOWN:
                        // Saves the view and finger positions so that MOVE can work with offsets
                        // rather than absolute coordinates.
                        initialX = params.x;
                        initialY = params.y;
                        initialTouchX = motionEvent.getRawX();
                        initialTouchY = motionEvent.getRawY();
                        pressStartTime = System.currentTimeMillis();
                        return true;
                }
                return false;
            }
        });

        IntentFilter intentFilter = new IntentFilter("com.freshchat.consumer.sdk.MessageCountChanged");
        // Registered in onCreate and removed in onDestroy, which keeps the two calls paired for
        // the life of the service.
        getLocalBroadcastManager(getApplicationContext()).registerReceiver(unreadCountChangeReceiver, intentFilter);
    }

    public static LocalBroadcastManager getLocalBroadcastManager(@NonNull Context mContext) {
        // Always uses the application context, so a short-lived context passed in is not held on
        // to.
        return LocalBroadcastManager.getInstance(mContext.getApplicationContext());
    }

    BroadcastReceiver unreadCountChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Freshchat.getInstance(getApplicationContext()).getUnreadCountAsync(new UnreadCountCallback() {
                @Override
                public void onResult(FreshchatCallbackStatus freshchatCallbackStatus, int
                        unreadCount) {
                    if (countTextView != null) {
                        // A zero count hides the badge instead of showing "0".
                        if (unreadCount == 0) {
                            countTextView.setVisibility(View.INVISIBLE);
                        } else {
                            countTextView.setVisibility(View.VISIBLE);
                            countTextView.setText(String.valueOf(unreadCount));
                        }
                    }
                }
            });
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister first so that a late broadcast cannot update a badge whose view has already
        // been removed.
        getLocalBroadcastManager(getApplicationContext()).unregisterReceiver(unreadCountChangeReceiver);
        if (mWindowManager != null && view != null) {
            mWindowManager.removeView(view);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky, so the system restarts the bubble if it kills the process. onCreate then adds
        // the view again.
        return START_STICKY;
    }
}
