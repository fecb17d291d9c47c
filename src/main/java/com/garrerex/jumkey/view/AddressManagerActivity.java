/*
 * The signed-in customer's saved addresses (SavedAddressesAdapter on layout_address_field).
 * Started plain, from the cart's checkout, the chosen address is checked by ShippmentPresenter and
 * CreateOrderActivity starts with it as "SHIPPING" JSON. Started with "PICK" = "1" for a result,
 * the chosen address goes back with RESULT_OK as "BILLING" JSON. EDIT switches the list to the
 * adapter's managing form (delete, set default) and DONE back to choosing. New and changed
 * addresses are made in EditProfileActivity, whose mode is the "PROFILE" preference: "1" (answers
 * "SHIPPING" with code 101) when choosing a shipping address, "3" (answers "BILLING" with code 102)
 * when picking a billing one, and no value for an update (answers "ADDRESS" with RESULT_OK).
 */
package com.garrerex.jumkey.view;

import android.content.Context;
import android.content.Intent;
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

import com.google.gson.Gson;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.adapter.SavedAddressesAdapter;
import com.garrerex.jumkey.data.model.Customer;
import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.garrerex.jumkey.interfaces.AddressManagerView;
import com.garrerex.jumkey.interfaces.ShipmentView;
import com.garrerex.jumkey.presenter.AddressManagerPresenter;
import com.garrerex.jumkey.presenter.ShippmentPresenter;
import com.shopify.buy.model.Address;

import java.util.ArrayList;
import java.util.List;

public class AddressManagerActivity extends AppCompatActivity implements AddressManagerView, ShipmentView,
        SavedAddressesAdapter.AddressActions, View.OnClickListener {

    /**
     * Result codes EditProfileActivity answers a create with for "PROFILE" "1" and "3".
     */
    private final int ADDRESS_REQUEST_CODE = 101;
    private final int BILLING_REQUEST_CODE = 102;
    private static final int CREATE_ADDRESS_REQUEST = 201;
    private static final int EDIT_ADDRESS_REQUEST = 202;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView emptyText;
    private TextView manageText;
    private AddressManagerPresenter presenter;
    private ShippmentPresenter shippmentPresenter;
    private SavedAddressesAdapter adapter;
    private List<Address> addresses = new ArrayList<>();
    private JumkeyPreference preference;
    private Customer customer;
    private boolean isPick;
    private boolean isManaging = false;
    private int editPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manager);
        isPick = "1".equals(getIntent().getStringExtra("PICK"));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_button);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.address_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(() -> loadAddresses());
        emptyText = findViewById(R.id.no_address_text);
        manageText = findViewById(R.id.manage_text);
        manageText.setOnClickListener(this);
        findViewById(R.id.add_address_button).setOnClickListener(this);
        findViewById(R.id.continue_button).setOnClickListener(this);

        preference = new JumkeyPreference(this);
        presenter = new AddressManagerPresenter(this);
        shippmentPresenter = new ShippmentPresenter(this);
        customer = preference.getCustomer();
        if (customer == null) {
            showToast("Please Sign In or Sign Up to continue");
            finish();
            return;
        }
        // Refreshes the stored customer; it also readies the presenter for setDefaultAddress.
        shippmentPresenter.getAddress();
        loadAddresses();
    }

    private void loadAddresses() {
        swipeRefreshLayout.setRefreshing(true);
        presenter.getAddress(String.valueOf(customer.getId()));
    }

    /**
     * The adapter's form (choosing or managing) is fixed when it is made, so a new one is made for
     * each change of the list or the form.
     */
    private void showAddresses() {
        adapter = new SavedAddressesAdapter(this, addresses, this, isManaging ? "MANAGE" : "");
        recyclerView.setAdapter(adapter);
        emptyText.setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
        manageText.setText(isManaging ? "DONE" : "EDIT");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_address_button:
                preference.addStringPreference("PROFILE", isPick ? "3" : "1");
                startActivityForResult(new Intent(this, EditProfileActivity.class), CREATE_ADDRESS_REQUEST);
                break;
            case R.id.manage_text:
                isManaging = !isManaging;
                showAddresses();
                break;
            case R.id.continue_button:
                useAddress(adapter == null ? null : adapter.getSelectedAddress());
                break;
        }
    }

    private void useAddress(Address address) {
        if (address == null) {
            showToast("Please add an address to continue");
            return;
        }
        String error = shippmentPresenter.checkAddressCorrect(address);
        if (error != null) {
            showToast(error);
            return;
        }
        if (isPick) {
            Intent intent = new Intent();
            intent.putExtra("BILLING", new Gson().toJson(address));
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent(this, CreateOrderActivity.class);
            intent.putExtra("SHIPPING", new Gson().toJson(address));
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        if (requestCode == CREATE_ADDRESS_REQUEST) {
            String json = null;
            if (resultCode == ADDRESS_REQUEST_CODE)
                json = data.getStringExtra("SHIPPING");
            else if (resultCode == BILLING_REQUEST_CODE)
                json = data.getStringExtra("BILLING");
            else if (resultCode == RESULT_OK)
                json = data.getStringExtra("ADDRESS");
            if (json != null) {
                Address address = new Gson().fromJson(json, Address.class);
                addresses.add(address);
                showAddresses();
                // A new address was made to be used: it goes on as the chosen one.
                useAddress(address);
            }
        } else if (requestCode == EDIT_ADDRESS_REQUEST && resultCode == RESULT_OK && data.hasExtra("ADDRESS")) {
            onUpdate(editPosition, new Gson().fromJson(data.getStringExtra("ADDRESS"), Address.class));
        }
    }

    private void showToast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onSuccess(List<Address> addressList) {
        swipeRefreshLayout.setRefreshing(false);
        addresses = addressList != null ? new ArrayList<>(addressList) : new ArrayList<Address>();
        showAddresses();
    }

    @Override
    public void onSuccess(Customer customer) {
        this.customer = customer;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onFailure(String message) {
        swipeRefreshLayout.setRefreshing(false);
        showToast(message != null ? message : "Something went wrong. Please try again");
    }

    @Override
    public void onUpdate(int position, Address address) {
        if (address != null && position >= 0 && position < addresses.size()) {
            addresses.set(position, address);
            showAddresses();
        }
    }

    @Override
    public void onAddressUpdate(Address address, int id) {
        onUpdate(id, address);
    }

    @Override
    public void onAddressDelete(Address address) {
        addresses.remove(address);
        adapter.remove(address);
        emptyText.setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
        showToast("Address deleted");
    }

    /**
     * The server moves the default flag off the other addresses, so the list and the stored
     * customer are read again.
     */
    @Override
    public void onSetToDefault(Address address) {
        showToast("Default address updated");
        shippmentPresenter.getAddress();
        loadAddresses();
    }

    @Override
    public void onSelect() {
        adapter.update(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void editAddress(Address address, int position) {
        editPosition = position;
        // No "PROFILE" value puts the editor in its update mode.
        preference.removePreference("PROFILE");
        Intent intent = new Intent(this, EditProfileActivity.class);
        intent.putExtra("ADDRESS", address.toJsonString());
        startActivityForResult(intent, EDIT_ADDRESS_REQUEST);
    }

    @Override
    public void deleteAddress(int position, String userId, Address address) {
        presenter.deleteAddress(userId, address);
    }

    @Override
    public void setDefaultAddress(String customerId, Address address) {
        shippmentPresenter.setDefaultAddress(customerId, address);
    }

    @Override
    public void updateAddress(int position, String userId, Address address) {
        presenter.updateAddress(position, userId, address);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.cancel();
        if (shippmentPresenter != null)
            shippmentPresenter.cancel();
    }
}
