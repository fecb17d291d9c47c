package com.garrerex.jumkey.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.freshchat.consumer.sdk.Freshchat;
import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.adapter.MainActivityPagerAdapter;
import com.garrerex.jumkey.data.apicall.FreshChatUnreadCallback;
import com.garrerex.jumkey.data.model.Customer;
import com.garrerex.jumkey.data.model.JumkeyMenu;
import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.garrerex.jumkey.data.model.SaleItem;
import com.garrerex.jumkey.data.model.SubMenu;
import com.garrerex.jumkey.data.network.CartDataProvider;
import com.garrerex.jumkey.data.services.FreshChatCountReceiver;
import com.garrerex.jumkey.interfaces.ShortlistNavigation;
import com.garrerex.jumkey.presenter.NavigationPresenter;
import com.garrerex.jumkey.util.BadgeDrawable;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.ShortlistDBHandler;
import com.garrerex.jumkey.view.fragment.DealsFragment;
import com.garrerex.jumkey.view.fragment.DisplayDealsBannerFragment;
import com.garrerex.jumkey.view.fragment.ShortListFragment;
import com.garrerex.jumkey.view.order.OrderHistoryActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The launcher: Shop, Top charts and Shortlist tabs, the drawer with the back end's menus and the
 * app's own entries, and the cart and chat badges. Started with "NAVIAGATE" = "shortlist" it shows
 * the Shortlist tab, with "DEEPLINKFLAG" = "1" the deals.
 */
public class HomeActivity extends AppCompatActivity implements ShortListFragment.UpdateCartCount,
        ShortlistNavigation, DisplayDealsBannerFragment.DealAction, FreshChatUnreadCallback,
        NavigationView.OnNavigationItemSelectedListener {

    private static final int SHORTLIST_TAB = 2;

    /**
     * The Shortlist tab's badge; the fragments set it, so it is made before they are.
     */
    public static TextView shortlistBadge;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.home_tablayout)
    TabLayout tabLayout;

    @BindView(R.id.home_viewpager)
    ViewPager viewPager;

    @BindView(R.id.left_nav_view)
    NavigationView leftNavigationView;

    private DrawerLayout drawerLayout;
    private JumkeyPreference preference;
    /** Whether a customer was stored when the screen was built. */
    private boolean signedIn;
    private NavigationPresenter navigationPresenter;
    private FreshChatCountReceiver receiver;
    private DealsFragment dealsFragment;
    private LayerDrawable chatIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        preference = new JumkeyPreference(this);

        toolbar.setTitle("JUMKEY");
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        leftNavigationView.setNavigationItemSelectedListener(this);

        tabLayout.addTab(tabLayout.newTab().setText("Shop"));
        tabLayout.addTab(tabLayout.newTab().setText("Top charts"));
        TabLayout.Tab shortlistTab = tabLayout.newTab().setCustomView(R.layout.home_tab_layout);
        ((TextView) shortlistTab.getCustomView().findViewById(R.id.tab_title)).setText("Shortlist");
        shortlistBadge = shortlistTab.getCustomView().findViewById(R.id.tab_badge);
        tabLayout.addTab(shortlistTab);
        int count = ShortlistDBHandler.getInstance(this).getCount();
        if (count > 0) {
            shortlistBadge.setVisibility(View.VISIBLE);
            shortlistBadge.setText("" + count);
        }

        viewPager.setAdapter(new MainActivityPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        Customer customer = preference.getCustomer();
        signedIn = customer != null;
        if (customer != null) {
            receiver = new FreshChatCountReceiver(this);
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver,
                    new IntentFilter("com.freshchat.consumer.sdk.MessageCountChanged"));
            new CartDataProvider().getCartCount(customer.getId(), new DownloadableCallback<Integer>() {
                @Override
                public void success(Integer count) {
                    invalidateOptionsMenu();
                }

                @Override
                public void failure(String error) {
                    Log.d("HomeActivity", "Cart count: " + error);
                }
            });
        }

        navigationPresenter = new NavigationPresenter(this);
        loadMenus();
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if ("shortlist".equals(intent.getStringExtra("NAVIAGATE"))) {
            navigateToShortlist();
        } else if ("1".equals(intent.getStringExtra("DEEPLINKFLAG"))) {
            showDeals();
        }
    }

    /**
     * Each visible menu becomes a section of the drawer, in menu position order, holding its
     * visible submenus; a submenu's item id is its submenu id.
     */
    private void loadMenus() {
        navigationPresenter.getMenus(new DownloadableCallback<List<JumkeyMenu>>() {
            @Override
            public void success(List<JumkeyMenu> menus) {
                if (menus == null) return;
                for (final JumkeyMenu menu : menus) {
                    if (Boolean.TRUE.equals(menu.getMenuHidden())) continue;
                    navigationPresenter.getSubMenus(menu.getMenuId(), new DownloadableCallback<List<SubMenu>>() {
                        @Override
                        public void success(List<SubMenu> subMenus) {
                            addMenuSection(menu, subMenus);
                        }

                        @Override
                        public void failure(String error) {
                            Log.d("HomeActivity", "Submenus: " + error);
                        }
                    });
                }
            }

            @Override
            public void failure(String error) {
                Log.d("HomeActivity", "Menus: " + error);
            }
        });
    }

    private void addMenuSection(JumkeyMenu menu, List<SubMenu> subMenus) {
        List<SubMenu> visible = new ArrayList<>();
        if (subMenus != null) {
            for (SubMenu subMenu : subMenus) {
                if (!Boolean.TRUE.equals(subMenu.getIs_submenu_hidden()) && subMenu.getSubmenu_id() != null) {
                    visible.add(subMenu);
                }
            }
        }
        Collections.sort(visible, new Comparator<SubMenu>() {
            @Override
            public int compare(SubMenu a, SubMenu b) {
                return position(a.getSubmenu_position()) - position(b.getSubmenu_position());
            }
        });
        Menu drawerMenu = leftNavigationView.getMenu();
        android.view.SubMenu section = drawerMenu.addSubMenu(Menu.NONE, Menu.NONE,
                100 + position(menu.getMenuPosition()), "");
        for (SubMenu subMenu : visible) {
            section.add(Menu.NONE, subMenu.getSubmenu_id(), position(subMenu.getSubmenu_position()),
                    subMenu.getSubmenu_title());
        }
        // Set last, so the drawer redraws with the items just added.
        section.getItem().setTitle(menu.getMenuTitle());
    }

    private static int position(Integer position) {
        return position == null ? 0 : position;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.nav_deals:
                showDeals();
                return true;
            case R.id.nav_notifications:
                startActivity(new Intent(this, NotificationActivity.class));
                return true;
            case R.id.nav_orders:
                startActivity(new Intent(this, OrderHistoryActivity.class));
                return true;
            case R.id.nav_contact_us:
                startActivity(new Intent(this, ContactDetailActivity.class));
                return true;
            default:
                Bundle bundle = new Bundle();
                bundle.putInt("WIDGETID", item.getItemId());
                bundle.putString("WIDGETNAME", String.valueOf(item.getTitle()));
                Intent intent = new Intent(this, WidgetActivity.class);
                intent.putExtra("WIDGET", bundle);
                startActivity(intent);
                return true;
        }
    }

    /**
     * The deals cover the tabs until back is pressed.
     */
    private void showDeals() {
        if (dealsFragment != null) return;
        dealsFragment = new DealsFragment();
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        findViewById(R.id.home_fragment_container).setVisibility(View.VISIBLE);
        toolbar.setTitle("DEALS");
        getSupportFragmentManager().beginTransaction().add(R.id.home_fragment_container, dealsFragment).commit();
    }

    /**
     * Also drops the banner fragments the deals put beside themselves, including one still pending,
     * and at once, so that deals answering later find the deals gone.
     */
    private void hideDeals() {
        getSupportFragmentManager().executePendingTransactions();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.home_fragment_container || fragment.getId() == R.id.deals_container) {
                transaction.remove(fragment);
            }
        }
        transaction.commitNow();
        dealsFragment = null;
        findViewById(R.id.home_fragment_container).setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        toolbar.setTitle("JUMKEY");
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (dealsFragment != null) {
            hideDeals();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void navigateNext(SaleItem item) {
        Intent intent = new Intent(this, DealsProductListActivity.class);
        intent.putExtra("SALEITEM", item);
        startActivity(intent);
    }

    @Override
    public void navigateToShortlist() {
        if (dealsFragment != null) {
            hideDeals();
        }
        viewPager.setCurrentItem(SHORTLIST_TAB);
    }

    @Override
    public void update(int count) {
        JumkeyApplication.setCartCount(count);
        invalidateOptionsMenu();
    }

    /**
     * Guests get no cart item; the cart badge shows the app's cart count, the chat badge the
     * last unread count.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        MenuItem cartMenu = menu.findItem(R.id.action_cart);
        chatIcon = (LayerDrawable) menu.findItem(R.id.action_chat).getIcon();
        if (preference.getCustomer() == null) {
            cartMenu.setVisible(false);
        } else {
            setCount(FreshChatCountReceiver.unreadCount);
            setBadgeCount((LayerDrawable) cartMenu.getIcon(), R.id.ic_badge, JumkeyApplication.getCartCount());
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from a sign-in or sign-up: the tabs, badges and menus are built again for the customer.
        if (signedIn != (preference.getCustomer() != null)) {
            recreate();
            return;
        }
        invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                startActivity(new Intent(this, SearchActivity.class));
                return true;
            case R.id.action_cart:
                startActivity(new Intent(this, CartActivity.class));
                return true;
            case R.id.action_chat:
                if (preference.getCustomer() != null) {
                    FreshChatCountReceiver.unreadCount = 0;
                    setCount(0);
                    Freshchat.showConversations(getApplicationContext());
                } else {
                    displayLoginDialog();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void displayLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Please Sign In or Sign Up to continue to chat");
        builder.setPositiveButton("Sign In", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                preference.addIntPreference("BUYNOW", 1);
                startActivity(new Intent(HomeActivity.this, LoginActivity.class));
            }
        });
        builder.setNegativeButton("Sign Up", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                preference.addIntPreference("BUYNOW", 1);
                startActivity(new Intent(HomeActivity.this, SignUpActivity.class));
            }
        });
        builder.setNeutralButton("Cancel", null);
        builder.show();
    }

    @Override
    public void setCount(int count) {
        if (chatIcon != null) {
            setBadgeCount(chatIcon, R.id.ic_chat_badge, count);
        }
    }

    /**
     * Puts the count into the icon's badge layer, reusing the BadgeDrawable already there.
     */
    private void setBadgeCount(LayerDrawable icon, int layerId, int count) {
        Drawable reuse = icon.findDrawableByLayerId(layerId);
        BadgeDrawable badge = reuse instanceof BadgeDrawable ? (BadgeDrawable) reuse : new BadgeDrawable(this);
        badge.setCount(String.valueOf(count));
        icon.mutate();
        icon.setDrawableByLayerId(layerId, badge);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        navigationPresenter.cancel();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
        }
    }
}
