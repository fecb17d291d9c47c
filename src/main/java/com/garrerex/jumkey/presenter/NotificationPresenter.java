/*
 * Fetches notifications through NotificationDataProvider, which is built from the view's context,
 * and keeps only those whose remaining count is exactly zero. It hands them to the view together
 * with the device's current time in milliseconds. Fetch errors go to the view's failure method,
 * and cancel stops the pending request on the same provider.
 */
package com.garrerex.jumkey.presenter;

import com.garrerex.jumkey.data.model.Notification;
import com.garrerex.jumkey.data.network.NotificationDataProvider;
import com.garrerex.jumkey.interfaces.NotificationView;
import com.garrerex.jumkey.util.DownloadableCallback;

import java.util.ArrayList;
import java.util.List;

public class NotificationPresenter {

    private NotificationDataProvider dataProvider;
    private NotificationView view;

    public NotificationPresenter(NotificationView view) {
        this.view = view;
        dataProvider = new NotificationDataProvider(view.getContext());
    }

    public void getNotifications() {
        dataProvider.getNotifications(new DownloadableCallback<List<Notification>>() {
            @Override
            public void success(List<Notification> notifications) {

                List<Notification> validNotifications = new ArrayList<>();

                for(Notification notification : notifications){
                    // Any non-zero remaining value, positive or negative, drops the notification;
                    // e.g. remaining values 0, 3, 0 give a list of two.
                    if(notification.getRemaining()==0){
                        validNotifications.add(notification);
                    }
                }
                view.onServerTimeLoad(System.currentTimeMillis(), validNotifications);
            }

            @Override
            public void failure(String error) {
                view.onFailure(error);
            }
        });
    }

    public void cancel(){
        dataProvider.cancelRequest();
    }

}
