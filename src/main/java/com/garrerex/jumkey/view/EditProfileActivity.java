/*
 * Edits or creates a customer address through a form, with EditProfilePresenter doing the work and
 * reporting back through the EditProfileView callbacks below. onCreate reads the "PROFILE"
 * preference to choose the mode: values "1" to "4" mean create (flag = 1), anything else means
 * update. It then fills the form from an "ADDRESS" intent extra or fetches the customer's
 * addresses, and it requests shipping zones so the state picker can be built. Saving validates the
 * fields through the presenter, then returns, updates or creates the address. The same preference
 * value decides the extra key and result code sent back. isLoading and the refresh indicator mark
 * a pending request, and every presenter callback resets both.
 */
package com.garrerex.jumkey.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.gson.Gson;
import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.model.Country;
import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.garrerex.jumkey.data.model.Province;
import com.garrerex.jumkey.data.model.ShippingZone;
import com.garrerex.jumkey.interfaces.EditProfileView;
import com.garrerex.jumkey.presenter.EditProfilePresenter;
import com.garrerex.jumkey.util.NetworkUtil;
import com.shopify.buy.model.Address;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener, EditProfileView, Thread.UncaughtExceptionHandler {
    @BindView(R.id.fname)
    EditText fname;
    @BindView(R.id.lname)
    EditText lname;
    @BindView(R.id.faddress)
    EditText faddress;
    @BindView(R.id.saddress)
    EditText saddress;
    @BindView(R.id.city)
    EditText city;
    /**
     * Filled only from a loaded address. Its text is the key that onLoadingShipping uses to look
     * up provinces.
     */
    @BindView(R.id.country)
    TextView countryText;
    /**
     * An EditText used as a picker: clicking it opens displayStateDialog, which fills it from
     * states.
     */
    @BindView(R.id.state)
    EditText stateSpinner;
    @BindView(R.id.pincode)
    EditText pincode;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.save_button)
    TextView updateBtn;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    private NetworkUtil networkUtil;
    private EditProfilePresenter presenter;
    private JumkeyPreference preference;
    /**
     * Province names for the shown country, built by onLoadingShipping. It stays null until zones
     * arrive and a country is shown, and until then the state dialog does not open.
     */
    private List<String> states;
    /**
     * Maps a country name to its provinces across all shipping zones. A country name that appears
     * in several zones keeps the provinces of the last one put.
     */
    private HashMap<String, List<Province>> provinceHashList;
    /**
     * 0 makes save call updateaddress and 1 makes it call createaddress. It is set to 1 in
     * onCreate for "PROFILE" values "1" to "4", or in onSuccess when no default address exists.
     */
    private int flag = 0;
    /**
     * The address being edited, passed to presenter.getDetails on save. It stays null in create
     * mode unless an "ADDRESS" extra was given.
     */
    private Address currentAddress = null;
    /**
     * Result codes handed to setResult in onAddressCreate for "PROFILE" values "1" and "3", in
     * place of RESULT_OK.
     */
    private final int ADDRESS_REQUEST_CODE = 101;
    private final int BILLING_REQUEST_CODE = 102;
    /**
     * True from the moment a save request is sent until a presenter callback arrives. onClick
     * ignores the save button while it is set.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_edit_address);
        // Makes this activity the default handler for uncaught exceptions on every thread of the
        // process, until another activity installs its own.
        Thread.setDefaultUncaughtExceptionHandler(this);
        ButterKnife.bind(this);
        networkUtil = new NetworkUtil();
        preference = new JumkeyPreference(this);
        presenter = new EditProfilePresenter(this);
        stateSpinner.setOnClickListener(this);
        // The refresh layout only serves as a busy indicator: a user's pull just disables it
        // again.
        swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setEnabled(false));
        String state;
        state = preference.getString("PROFILE");
        provinceHashList = new HashMap<>();
        // Requested before the form is filled. onLoadingShipping builds states from whatever
        // country text is showing when the zones arrive, and again once a loaded address shows.
        presenter.getShippingZones();
        if (state != null && (state.equals("1") || state.equals("2") || state.equals("3") || state.equals("4"))) {
            flag = 1;
            toolbar.setTitle("CREATE ADDRESS");
            setSupportActionBar(toolbar);
            updateBtn.setText("CREATE ADDRESS");
            // In create mode an "ADDRESS" extra prefills the form. Without one, setProfile(null)
            // clears the fields.
            if(getIntent().hasExtra("ADDRESS")){
                String addressString = getIntent().getStringExtra("ADDRESS");
                currentAddress = new Gson().fromJson(addressString,Address.class);
            }
            setProfile(currentAddress);
        } else {
            toolbar.setTitle("UPDATE ADDRESS");
            setSupportActionBar(toolbar);
            updateBtn.setText("UPDATE ADDRESS");
            if(getIntent().hasExtra("ADDRESS")){
                String addressString = getIntent().getStringExtra("ADDRESS");
                currentAddress = new Gson().fromJson(addressString,Address.class);
                setProfile(currentAddress);
            }else{
                swipeRefreshLayout.setRefreshing(true);
                presenter.getAddress(String.valueOf(preference.getCustomer().getId()));
            }
        }
        updateBtn.setOnClickListener(this);
        // Sets the action bar again and adds a back arrow that behaves like the system back key.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_back_button);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_button:
                // Blocks a second save while a create or update request is pending.
                if (!isLoading){
                    doActions();
                }
                break;
            // Handles the id R.id.home; the toolbar arrow is wired separately in onCreate.
            case R.id.home:
                onBackPressed();
                break;
            case R.id.state:
                displayStateDialog();
                break;
        }
    }

    private void displayStateDialog() {
        final String[] statesArray;
        // Returns with no dialog when no province list exists for the shown country.
        if (states != null && !states.isEmpty()) {
            statesArray = new String[states.size()];
        } else {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select your state");
        // toArray fills the presized statesArray, and the listener indexes that array by the
        // tapped position. -1 means no item starts selected.
        builder.setSingleChoiceItems(states.toArray(statesArray), -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                stateSpinner.setText(statesArray[which]);
            }
        }).create().show();
    }

    /**
     * A null address blanks the editable fields but leaves the country text as it was.
     */
    private void setProfile(Address profileModel) {
        if (profileModel != null) {
            fname.setText(profileModel.getFirstName());
            lname.setText(profileModel.getLastName());
            faddress.setText(profileModel.getAddress1());
            saddress.setText(profileModel.getAddress2());
            city.setText(profileModel.getCity());
            stateSpinner.setText(profileModel.getProvince());
            countryText.setText(profileModel.getCountry());
            pincode.setText(profileModel.getZip());
            phoneNumber.setText(profileModel.getPhone());
        } else {
            fname.setText("");
            lname.setText("");
            faddress.setText("");
            saddress.setText("");
            city.setText("");
            stateSpinner.setText("");
            pincode.setText("");
            stateSpinner.setText("");
            phoneNumber.setText("");
        }
    }


    /**
     * Fills the form only when Wi-Fi or mobile data is connected. Offline, it only shows a toast,
     * and a null address leaves the form untouched either way.
     */
    private void init(Address address) {
        networkUtil.updateConnectedFlags(this);
        if (!networkUtil.mobileConnected && !networkUtil.wifiConnected) {
            Toast toast = Toast.makeText(this, R.string.connectivity_error_message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            if (address != null) {
                setProfile(address);
                // Zones that came before the address: the states follow its country now.
                onLoadingShipping(null);
            }
        }
    }

    private void doActions() {
        String fnameStr = fname.getText().toString().trim();
        String lnameStr = lname.getText().toString().trim();
        String faddressStr = faddress.getText().toString().trim();
        String saddressStr = saddress.getText().toString().trim();
        String cityStr = city.getText().toString().trim();
        String stateStr = stateSpinner.getText().toString().trim();
        String countryStr = countryText.getText().toString().trim();
        String pincodeStr = pincode.getText().toString().trim();
        // Spaces are stripped from the phone number, so "98 765 43210" is sent as "9876543210".
        String phoneStr = phoneNumber.getText().toString().replace(" ", "").trim();

        // The empty-field check runs before the validity check. The first non-empty message is
        // shown, and nothing is sent.
        String error = presenter.checkEmptyFields(fnameStr, lnameStr, faddressStr, saddressStr, cityStr, stateStr, countryStr, pincodeStr, phoneStr);
        if (error != null && !TextUtils.isEmpty(error)) {
            Toast toast = Toast.makeText(EditProfileActivity.this, error, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        // The argument order differs from checkEmptyFields: here the two address lines come last.
        error = presenter.checkValidFields(fnameStr, lnameStr, cityStr,stateStr,countryStr,pincodeStr,phoneStr,faddressStr,saddressStr);

        if (error != null && !TextUtils.isEmpty(error)) {
            Toast toast = Toast.makeText(EditProfileActivity.this, error, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }


        String state = preference.getString("PROFILE");
        // For "4" the address is built and returned at once as "SHIPPING" JSON with RESULT_OK. No
        // network call is made, and "PROFILE" is removed.
        if (state!= null && state.equals("4")){
            Address newAddress = presenter.getDetails(fnameStr, lnameStr, faddressStr, saddressStr, cityStr, stateStr, countryStr, pincodeStr, phoneStr,currentAddress);
            preference.removePreference("PROFILE");
            Intent intent = new Intent();
            intent.putExtra("SHIPPING",new Gson().toJson(newAddress));
            setResult(RESULT_OK,intent);
            finish();
        }else if (flag == 0) {
            Address newAddress = presenter.getDetails(fnameStr, lnameStr, faddressStr, saddressStr, cityStr, stateStr, countryStr, pincodeStr, phoneStr,currentAddress);
            networkUtil.updateConnectedFlags(this);
            if (!networkUtil.wifiConnected && !networkUtil.mobileConnected) {
                Toast toast = Toast.makeText(this, R.string.connectivity_error_message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                // The layout is enabled before it is set refreshing so the indicator appears. The
                // callbacks disable it again.
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setRefreshing(true);
                isLoading = true;
                presenter.updateaddress(String.valueOf(preference.getCustomer().getId()), newAddress);
            }
        } else {
            // Create path, used when flag is 1 and "PROFILE" is not "4".
            Address newAddress = presenter.getDetails(fnameStr, lnameStr, faddressStr, saddressStr, cityStr, stateStr, countryStr, pincodeStr, phoneStr,currentAddress);
            networkUtil.updateConnectedFlags(this);
            if (!networkUtil.wifiConnected && !networkUtil.mobileConnected) {
                Toast toast = Toast.makeText(this, R.string.connectivity_error_message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setRefreshing(true);
                isLoading = true;
                presenter.createaddress(String.valueOf(preference.getCustomer().getId()), newAddress);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Always finishes. "PROFILE" is removed only for "1", "2" and "3", so "4" and any other
        // value stay stored.
        String myState = preference.getString("PROFILE");
        if (myState == null) {
            finish();
        } else {
            if (myState.equals("1") || myState.equals("2") || myState.equals("3")) {
                preference.removePreference("PROFILE");
                finish();
            } else {
                finish();
            }
        }
    }

    @Override
    public void failure(String message) {
        // Clears the loading state so the user can press save again after a failure.
        isLoading = false;
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onSuccess(List<Address> addresses) {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);
        isLoading = false;
        // Picks the first address whose isDefault is true. For [A, B default, C default]
        // currentAddress becomes B. With no default it switches to create mode and init leaves the
        // form as it is.
        if (addresses != null && !addresses.isEmpty()) {
            Address defaultAddress = FluentIterable.from(addresses).firstMatch(new Predicate<Address>() {
                @Override
                public boolean apply(Address address) {
                    return address.isDefault();
                }
            }).orNull();
            if (defaultAddress != null) {
                currentAddress = defaultAddress;
            } else {
                flag = 1;
                updateBtn.setText("CREATE");
            }
            init(currentAddress);
        } else {
            // A null or empty list closes the screen and removes "PROFILE".
            Toast toast = Toast.makeText(this, "Failed to get customer address", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            preference.removePreference("PROFILE");
            finish();
        }
    }


    @Override
    public void onAddressUpdate(Address customerAddress) {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);
        isLoading = false;
        // On success it removes "PROFILE" and returns the address under "ADDRESS" via toJsonString
        // with RESULT_OK. A null address leaves the screen open so the user can try again.
        if (customerAddress != null) {
            Toast toast = Toast.makeText(EditProfileActivity.this, "Updated", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            preference.removePreference("PROFILE");
            Intent intent = new Intent();
            intent.putExtra("ADDRESS", customerAddress.toJsonString());
            setResult(RESULT_OK,intent);
            finish();
        } else {
            Toast toast = Toast.makeText(EditProfileActivity.this, "Failed to update address", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void onAddressCreate(Address customerAddress) {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);
        isLoading = false;
        // A null address only resets the indicator and shows no message. Otherwise "PROFILE" picks
        // the result: "1" gives "SHIPPING" with code 101, "2" gives "ADDRESS" with RESULT_OK and
        // no toast, "3" gives "BILLING" with code 102.
        if (customerAddress != null) {
            String state = preference.getString("PROFILE");
            Intent intent = new Intent();
            Toast toast = Toast.makeText(EditProfileActivity.this, "Created", Toast.LENGTH_SHORT);
            switch (state) {
                case "1":
                    preference.removePreference("PROFILE");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    intent.putExtra("SHIPPING",new Gson().toJson(customerAddress));
                    setResult(ADDRESS_REQUEST_CODE, intent);
                    finish();
                    break;
                case "2":
                    preference.removePreference("PROFILE");
                    intent =new Intent();
                    intent.putExtra("ADDRESS",customerAddress.toJsonString());
                    setResult(RESULT_OK,intent);
                    finish();
                    break;
                case "3":
                    preference.removePreference("PROFILE");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    intent.putExtra("BILLING",new Gson().toJson(customerAddress));
                    setResult(BILLING_REQUEST_CODE, intent);
                    finish();
                    break;
                // Other values go through onBackPressed, which does not remove "PROFILE" for them
                // and finishes the activity.
                default:
                    onBackPressed();
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onLoadingShipping(List<ShippingZone> shippingZoneList) {
        // Flattens every zone's countries into provinceHashList.
        if(shippingZoneList != null && !shippingZoneList.isEmpty()){
            for (ShippingZone shippingZone: shippingZoneList){
                List<Country> countryList = shippingZone.getCountries();
                for (Country country:countryList){
                    provinceHashList.put(country.getName(),country.getProvinces());
                }
            }
        }
        String country = countryText.getText().toString();
        // states gets a new list on each call while a country is shown. The country text must
        // match a map key exactly, and an unknown country leaves the list empty.
        if(!TextUtils.isEmpty(country)){
            states =new ArrayList<>();
            if(provinceHashList == null){
                return;
            }
            else if(provinceHashList != null && !provinceHashList.isEmpty() && provinceHashList.containsKey(country)){
                List<Province> provinceList = provinceHashList.get(country);
                if(provinceList != null && !provinceList.isEmpty()){
                    for (Province province: provinceList){
                        states.add(province.getState());
                    }
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, including when another activity covers this one, not only when it
        // finishes.
        presenter.cancel();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Writes the exception to logcat and reports it to Crashlytics, then hands it on to the
        // platform's handler, which ends the process.
        Log.d("Force Crash", "Crashlytics", e);
        Crashlytics.logException(e);
        JumkeyApplication.uncaughtException(t, e);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
