/*
 * Shows the widgets for the id passed in as a two-column grid and routes taps on them to other
 * screens. onCreate reads the id and name from the "WIDGET" bundle extra and titles the toolbar.
 * It then asks NavigationPresenter for the widgets; the callback drops hidden ones and hands the
 * rest to WidgetAdapter, or shows a toast. Each ViewHolder's click listener reads the tapped
 * widget's type and link and starts the matching activity. The activity also makes itself the
 * default handler for uncaught exceptions and reports them to Crashlytics.
 */
package com.garrerex.jumkey.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.model.Widget;
import com.garrerex.jumkey.presenter.NavigationPresenter;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.ImageUtility;
import com.garrerex.jumkey.util.Navigation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class WidgetActivity extends AppCompatActivity implements Thread.UncaughtExceptionHandler {

    @BindView(R.id.sub_menu_recycler)
    RecyclerView widgetRecycler;

    @BindView(R.id.widget_toolbar)
    Toolbar toolbar;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    private WidgetAdapter widgetAdapter;

    private NavigationPresenter menuProvider;

    /**
     * Holds the string form of the int from the extra bundle; it stays null when the intent has no
     * "WIDGET" extra, and it is passed to getWidgets either way.
     */
    private String widgetid;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget);
        ButterKnife.bind(this);
        // Replaces the process-wide default handler, so crashes on any thread, not only this
        // activity's, go through uncaughtException below. Nothing here restores the previous
        // handler, so it stays set after this activity is destroyed.
        Thread.setDefaultUncaughtExceptionHandler(this);

        if (getIntent().hasExtra("WIDGET")){
            Bundle bundle = getIntent().getBundleExtra("WIDGET");
            // Bundle.getInt returns 0 for a missing key, so a bundle without WIDGETID yields the
            // id "0" rather than null.
            widgetid = String.valueOf(bundle.getInt("WIDGETID"));
            String widgetname  = bundle.getString("WIDGETNAME");

            // A blank or null name falls back to "JUMKEY"; without the extra at all, the toolbar
            // keeps its existing title.
            if (widgetname!= null && !TextUtils.isEmpty(widgetname)){
                toolbar.setTitle(widgetname.toUpperCase());
            } else {
                toolbar.setTitle("JUMKEY");
            }
        }

        if (toolbar != null){
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_back_button);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        menuProvider = new NavigationPresenter(this);
        // Lays the items out in two columns.
        widgetRecycler.setLayoutManager(new GridLayoutManager(this,2));

        // The request is cancelled in onDestroy, so the callbacks below do not arrive after the
        // activity is destroyed.
        menuProvider.getWidgets(widgetid, new DownloadableCallback<List<Widget>>(){

            @Override
            public void success(List<Widget> result) {

                // The spinner is hidden in both callbacks, so it stops whether the load returns
                // widgets, returns nothing, or fails.
                progressBar.setVisibility(View.GONE);
                if (result != null && !result.isEmpty()) {

                    // Only widgets that are not hidden are shown
                    List<Widget> widgets = new ArrayList<Widget>();
                    // Keeps list order; for example, five widgets with two hidden give an adapter
                    // of three.
                    for (int i = 0; i < result.size(); i++){
                        Widget widget = result.get(i);
                        if (!widget.getHidden()){
                            widgets.add(widget);
                        }
                    }

                    // If every widget is hidden, no adapter is set and no toast appears, so the
                    // grid stays empty; the "No products found" toast covers only a null or empty
                    // result.
                    if (!widgets.isEmpty()){
                        widgetAdapter = new WidgetAdapter(WidgetActivity.this,widgets);
                        widgetRecycler.setAdapter(widgetAdapter);
                    }

                } else {
                    Toast toast = Toast.makeText(WidgetActivity.this, "No products found", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }

            @Override
            public void failure(String message) {
                progressBar.setVisibility(View.GONE);
                // Shows the presenter's message exactly as given.
                Toast toast = Toast.makeText(WidgetActivity.this, message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()){

            // The home (up) item goes back, just as the toolbar's navigation icon does.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Logs the throwable to logcat at debug level under the "Force Crash" tag, then reports it
        // to Crashlytics as a non-fatal exception.
        Log.d("Force Crash", "Crashlytics", e);
        Crashlytics.logException(e);
        // Then hands the crash on to the platform's handler, which ends the process.
        JumkeyApplication.uncaughtException(t, e);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending widget request so its callbacks do not touch views of a destroyed
        // activity; a stopped one still gets its widgets when it comes back.
        menuProvider.cancel();
    }

    /**
     * An inner, non-static class, so its holders can build intents and call startActivity against
     * the enclosing activity.
     */
    class WidgetAdapter extends RecyclerView.Adapter<WidgetAdapter.ViewHolder>{

        private Context context;
        /**
         * The filtered list built in the success callback; each grid position indexes straight
         * into it.
         */
        private List<Widget> widgets;

        private WidgetAdapter(Context context, List<Widget> widgets) {
            this.context = context;
            this.widgets = widgets;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // With attachToRoot false, the parent only supplies layout params, and RecyclerView
            // adds the item view itself.
            View view = LayoutInflater.from(context).inflate(R.layout.widget_layout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position)
        {
                Widget widget = widgets.get(position);
                // A null entry binds nothing, so the holder's views are left as they are.
                if (widget != null){

                    String title = widget.getWidgetTitle();
                    // A blank title skips setText, so the TextView keeps whatever text it already
                    // shows.
                    if (title != null && !TextUtils.isEmpty(title)){
                        holder.widgetName.setText(title);
                    }

                    String widgeturl = widget.getWidgetUrl();
                    if (widgeturl != null && !TextUtils.isEmpty(widgeturl)){
                        // Requests an image sized by the item's layout-param height, with 0 passed
                        // as the width argument; Picasso then loads it asynchronously into the
                        // ImageView.
                        String optimizedurl = ImageUtility.getSizedImageUrl(widgeturl, 0, holder.widgetImage.getLayoutParams().height);
                        Picasso.with(context).load(optimizedurl).into(holder.widgetImage);
                    }
                    
                }
        }

        @Override
        public int getItemCount()
        {
            // The count is fixed, because nothing changes the list after the adapter is built.
            return widgets.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            @BindView(R.id.widget_name)
            TextView widgetName;

            @BindView(R.id.widget_image)
            ImageView widgetImage;

            @BindView(R.id.widget_view)
            LinearLayout widgetView;

            public ViewHolder(View itemView)
            {
                super(itemView);
                // Fills widgetName, widgetImage and widgetView through the generated holder
                // binding, which throws if the item layout lacks any of these ids.
                ButterKnife.bind(this, itemView);

                // The listener is set once per holder, and the position is read at tap time, so a
                // recycled holder opens the widget it currently shows.
                widgetView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // getAdapterPosition returns NO_POSITION (-1) during a pending layout
                        // update: such a tap does nothing.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // widgets here is the enclosing adapter's list.
                        Widget widget = widgets.get(position);
                        String navigation = widget.getWidgetType();

                        if (navigation != null && !TextUtils.isEmpty(navigation)){
                            // The type is upper-cased before it is compared with each Navigation
                            // constant's string form, so "product" and "PRODUCT" take the same
                            // branch. A type that matches no branch does nothing.
                            navigation = navigation.toUpperCase();

                            if (navigation.equals(Navigation.COLLECTION.toString())){
                                String collectionId = widget.getWidgetLink();
                                if (collectionId != null && !TextUtils.isEmpty(collectionId)){
                                    Intent intent = new Intent(WidgetActivity.this, CollectionActivity.class);
                                    // Passes the link as the collection id, along with the widget
                                    // title, under the COLLECTION and NAME keys.
                                    intent.putExtra("COLLECTION", widget.getWidgetLink());
                                    intent.putExtra("NAME", widget.getWidgetTitle());
                                    startActivity(intent);
                                } else {
                                    Toast toast = Toast.makeText(WidgetActivity.this, "Product not available", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            } else if (navigation.equals(Navigation.PRODUCT.toString())){
                                String productId = widget.getWidgetLink();
                                if (productId != null && !TextUtils.isEmpty(productId)){
                                    Intent intent = new Intent(WidgetActivity.this, ProductDetailsActivity.class);
                                    intent.putExtra("PRODUCTID", productId);
                                    startActivity(intent);
                                } else {
                                    Toast toast = Toast.makeText(WidgetActivity.this, "Product not available", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            } else if (navigation.equals(Navigation.ALL_PRODUCTS.toString())){

                                // ALL_PRODUCTS and ALL_COLLECTIONS open the same activity; only
                                // the key of the empty extra, ALLPRODUCT or ALLCOLLECTION, tells
                                // them apart.
                                Intent productLaunch = new Intent(context, AllProductsActivity.class);
                                productLaunch.putExtra("ALLPRODUCT", "");
                                startActivity(productLaunch);

                            } else if (navigation.equals(Navigation.ALL_COLLECTIONS.toString())){

                                Intent productLaunch = new Intent(context, AllProductsActivity.class);
                                productLaunch.putExtra("ALLCOLLECTION", "");
                                startActivity(productLaunch);

                            } else if (navigation.equals(Navigation.BLOG.toString())){

                                String blogurl = widget.getWidgetLink();
                                if (blogurl != null && !TextUtils.isEmpty(blogurl)){
                                    Intent blogIntent = new Intent(WidgetActivity.this, WebViewActivity.class);
                                    // Blog and page links both go to WebViewActivity under the
                                    // "BLOG" key; only their error toasts differ.
                                    blogIntent.putExtra("BLOG", blogurl);
                                    startActivity(blogIntent);
                                } else {
                                    Toast toast = Toast.makeText(WidgetActivity.this, "Failed to open blog", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }

                            } else if (navigation.equals(Navigation.PAGE.toString())){

                                String pageurl = widget.getWidgetLink();
                                if (pageurl != null && !TextUtils.isEmpty(pageurl)){
                                    Intent pageIntent = new Intent(WidgetActivity.this, WebViewActivity.class);
                                    pageIntent.putExtra("BLOG", pageurl);
                                    startActivity(pageIntent);
                                } else {
                                    Toast toast = Toast.makeText(WidgetActivity.this, "Failed to open page", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }

                            } else if (navigation.equals(Navigation.HOME_PAGE.toString())){

                                // Opens HomeActivity with no extras or flags.
                                Intent home = new Intent(context, HomeActivity.class);
                                startActivity(home);

                            }

                        }
                    }
                });
            }
        }
    }
}
