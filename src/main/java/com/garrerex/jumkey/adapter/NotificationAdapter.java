/*
 * Lists notifications in a RecyclerView and turns a tap on a row into navigation. onBindViewHolder
 * fills each row with an optional banner image, a title, a subtitle and an age. The age is the
 * difference between the server time given to the constructor and the notification's afterSend
 * value, formatted by getTime. The ViewHolder's click listener reads the tapped notification's
 * content type and starts a collection, product or home screen, or shows a toast when there is
 * nothing to open.
 */
package com.garrerex.jumkey.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.model.Notification;
import com.garrerex.jumkey.util.ImageUtility;
import com.garrerex.jumkey.view.CollectionActivity;
import com.garrerex.jumkey.view.HomeActivity;
import com.garrerex.jumkey.view.ProductDetailsActivity;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    private Context context;
    private List<Notification> notifications;
    /**
     * Server time in milliseconds. It is converted to seconds before being compared with each
     * notification's afterSend.
     */
    private Long serverTime;


    public NotificationAdapter(Context context, List<Notification> notifications, Long server_time) {
        this.context = context;
        this.notifications = notifications;
        this.serverTime = server_time;
    }

    @Override
    public NotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's; the same context later
        // starts activities and shows toasts.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.notification_layout, parent, false);
        NotificationAdapter.ViewHolder viewHolder = new NotificationAdapter.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(NotificationAdapter.ViewHolder holder, final int position) {
        final Notification notification = this.notifications.get(position);

        // A null entry returns without touching the holder.
        if(notification != null){

            String bannerUrl = notification.getBigPicture();
            // With no banner URL the image is set to GONE, so the row collapses instead of keeping
            // a recycled picture.
            if(bannerUrl != null && !TextUtils.isEmpty(bannerUrl)){
                holder.bannerImage.setVisibility(View.VISIBLE);
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (wm != null) {
                    Display display = wm.getDefaultDisplay();
                    DisplayMetrics metrics = new DisplayMetrics();
                    display.getMetrics(metrics);
                    // Requests an image two-thirds of the screen width: a 1080-pixel-wide screen
                    // asks for 720.
                    int deviceWidth = (int) (metrics.widthPixels / 1.5);
                    String imageUrl = ImageUtility.getSizedImageUrl(bannerUrl, 0, deviceWidth);
                    Picasso.with(context).load(imageUrl).into(holder.bannerImage);
                } else {
                    // Without a window manager a fixed 480 pixels is used.
                    int deviceWidth = 480;
                    String imageUrl = ImageUtility.getSizedImageUrl(bannerUrl, 0, deviceWidth);
                    Picasso.with(context).load(imageUrl).into(holder.bannerImage);
                }
            }
            else {
                holder.bannerImage.setVisibility(View.GONE);
            }

            String title = notification.getHeading().getTitle();
            // Title and subtitle are shown or hidden on every bind, so a recycled row never keeps
            // an older notification's text.
            if(title != null && !TextUtils.isEmpty(title)){
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setText(title);
            }else{
                holder.titleText.setVisibility(View.GONE);
            }

            String subtitle = notification.getSubTitle().getSubTitle();
            if(subtitle != null && !TextUtils.isEmpty(subtitle)){
                holder.subTitleText.setVisibility(View.VISIBLE);
                holder.subTitleText.setText(subtitle);
            }else{
                holder.subTitleText.setVisibility(View.GONE);
            }

            Long after_send = notification.getAfterSend();
            // Both times must be positive to show an age.
            if(after_send > 0 && serverTime > 0){
                long timeNow = TimeUnit.MILLISECONDS.toSeconds(serverTime);
                // Server seconds minus afterSend gives the age in seconds. For example, a server
                // time of 1,000,000,000 ms gives 1,000,000 s, and an afterSend of 992,800 leaves
                // 7,200 s.
                long timediff = timeNow - after_send;
                String time_created = getTime(timediff);
                holder.timeText.setText(time_created);
            } else {
                // When either time is not positive no age is shown.
                holder.timeText.setText("");
            }
        }
    }

    // timeDiff is in seconds
    private String getTime(long timeDiff){
        // Picks the largest unit that fits and divides with integer truncation. 7,200 s becomes "2
        // hours ago", 90,000 s becomes "1 day ago", and 150 s becomes "2 minutes ago".
        long oneMinute = 60;

        // From exactly 86400 s it counts days, and from exactly 3600 s hours.
        if(timeDiff >= 3600*24){
            // 172,799 s is still "1 day ago" because of truncation.
            long value = timeDiff / (3600*24);
            if(value == 1){
                return Long.toString(value) + " day ago";
            }else{
                return Long.toString(value) + " days ago";
            }
        }else if(timeDiff >= 3600 && timeDiff < 24*3600){
            long value = timeDiff / (oneMinute*60);
            if(value == 1){
                return Long.toString(value) + " hour ago";
            }else{
                return Long.toString(value) + " hours ago";
            }
        }else{
            // Anything under 3,600 s falls through to here, including values under 60, which give
            // "0 minutes ago".
            long value = timeDiff / oneMinute;
            return Long.toString(value) + " minutes ago";
        }
    }

    @Override
    public int getItemCount() {
        return this.notifications.size();
    }

    /**
     * Row holder whose view fields ButterKnife fills in the constructor. It installs one click
     * listener on the row's click area.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.title_text)
        TextView titleText;

        @BindView(R.id.subtitle_text)
        TextView subTitleText;

        @BindView(R.id.time_text)
        TextView timeText;

        @BindView(R.id.view_click)
        LinearLayout viewClick;

        @BindView(R.id.banner_image)
        ImageView bannerImage;

        public ViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this, itemView);

            viewClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read at click time because it may have changed since
                    // binding. getAdapterPosition() is -1 while a layout is pending; such a tap is
                    // ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The same list the adapter binds from is read, so the tapped item matches the
                    // row shown.
                    Notification notification = notifications.get(position);
                    if(notification != null){

                        Notification.Data notiData = notification.getData();
                        if(notiData != null){

                            String contentType = notiData.getContentType();
                            // Content types are matched case-insensitively, so "collection" and
                            // "Collection" both open the collection screen.
                            if(contentType != null && contentType.toUpperCase().equals("COLLECTION")){
                                String collection_id = notiData.getContentId();
                                String collection_name = notiData.getContentTitle();

                                Intent i = new Intent(context,CollectionActivity.class);
                                i.putExtra("COLLECTION", collection_id);
                                i.putExtra("NAME", collection_name);
                                // Both deep-link targets receive their id plus a "DEEPLINKFLAG"
                                // extra: "2" for a collection or product, "1" for the home screen.
                                i.putExtra("DEEPLINKFLAG", "2");
                                context.startActivity(i);
                            }
                            else if(contentType != null && contentType.toUpperCase().equals("PRODUCT")){
                                String product_id = notiData.getContentId();
                                Intent ii = new Intent(context, ProductDetailsActivity.class);
                                ii.putExtra("PRODUCTID", product_id);
                                ii.putExtra("DEEPLINKFLAG", "2");
                                context.startActivity(ii);
                            }
                            else if(contentType != null && contentType.toUpperCase().equals("FLASHSALE")){
                                Intent ii = new Intent(context, HomeActivity.class);
                                ii.putExtra("DEEPLINKFLAG", "1");
                                // REORDER_TO_FRONT brings an existing home activity forward
                                // instead of stacking a new one.
                                ii.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                context.startActivity(ii);
                            }
                            else{
                                // An unknown or null content type, like missing data, ends in a
                                // centered toast and no navigation.
                                Toast toast = Toast.makeText(context, "Sorry. No action to perform", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0,0);
                                toast.show();
                            }
                        }else{
                            Toast toast = Toast.makeText(context, "Sorry. No action to perform", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0,0);
                            toast.show();
                        }
                    }
                }
            });
        }

    }
}
