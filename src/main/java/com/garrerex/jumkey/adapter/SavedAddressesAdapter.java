/*
 * Shows a list of customer addresses as RecyclerView rows in one of two modes, picked by a
 * non-empty flag. In the selection list, tapping a row or its radio button records that row as
 * selected; the management list instead shows delete and set-default buttons. The adapter keeps
 * its own list, a selected position and a first-time switch that suppresses all highlighting until
 * update(false) is called. Row taps do not change the data themselves but call the host through
 * AddressActions with the address, its position and, for delete and set-default, the stored
 * customer id as text. The list is changed through add, remove and reset.
 */
package com.garrerex.jumkey.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.shopify.buy.model.Address;

import java.util.ArrayList;
import java.util.List;

public class SavedAddressesAdapter extends RecyclerView.Adapter<SavedAddressesAdapter.ViewHolder> {

    private List<Address> addresses;
    private AddressActions addressActions;
    private JumkeyPreference preference;
    private Context context;
    /**
     * Index in addresses of the chosen row; it starts at 0, so getSelectedAddress returns the
     * first address before any tap.
     */
    private int lastSelectedPosition;
    private String flag;
    /**
     * While true, every row is drawn unchecked on a white background whatever lastSelectedPosition
     * holds.
     */
    private boolean isFirst = true;

    public SavedAddressesAdapter(Context context,List<Address> addressList, AddressActions addressActions,
                                 String flag) {
        this.context = context;
        // Copies the given list, so later add and remove calls change only this adapter's list and
        // not the caller's.
        this.addresses = new ArrayList<>(addressList);
        this.addressActions = addressActions;
        preference = new JumkeyPreference(context);
        this.flag = flag;
    }

    public void remove(Address address){
        // List.remove(Object) removes only the first entry equal to address; if none matches,
        // nothing is removed, but every row is still redrawn.
        this.addresses.remove(address);
        SavedAddressesAdapter.this.notifyDataSetChanged();
    }

    public void update(boolean isFirstTime){
        // Does not redraw; the new value applies to rows bound from now on.
        this.isFirst = isFirstTime;
    }

    /**
     * While isFirst is still true this returns the address at lastSelectedPosition (0 by default),
     * even though no row is drawn as checked.
     */
    public Address getSelectedAddress() {
        if (this.addresses != null && !this.addresses.isEmpty()){
            return this.addresses.get(lastSelectedPosition);
        }
        return null;
    }

    public void reset(List<Address> list) {
        // A null or empty list is ignored and the current addresses are kept; a non-empty one is
        // stored as given, without copying, and no redraw is triggered here.
        if (list != null && !list.isEmpty()){
            this.addresses = list;
        }
    }

    /**
     * Callbacks to the host for row actions; each position passed is the adapter position at the
     * moment of the tap.
     */
    public interface AddressActions {
        void onSelect();
        void editAddress(Address address, int position);
        void deleteAddress(int position, String userId, Address address);
        void setDefaultAddress(String customerId, Address address);
        void updateAddress(int position, String userId, Address address);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v =  LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_address_field, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Address address = this.addresses.get(position);
        // Example: with isFirst false and lastSelectedPosition 2, row 2 gets a checked radio
        // button and the border drawable, while every other row is unchecked on white.
        if (!isFirst){
            // The checked state is set on every row, not just the selected one, because holders
            // are reused and can carry a previous row's state.
            holder.customerNameRadioBtn.setChecked(lastSelectedPosition == position);
            if (lastSelectedPosition == position) {
                holder.customerNameRadioBtn.setChecked(true);
                holder.rootView.setBackgroundResource(R.drawable.address_border);
            } else {
                holder.rootView.setBackgroundColor(ContextCompat.getColor(context,
                        android.R.color.white));
            }
        } else {
            holder.customerNameRadioBtn.setChecked(false);
            holder.rootView.setBackgroundColor(ContextCompat.getColor(context,
                    android.R.color.white));
        }
        // Only non-empty name parts are used: first name "Ann" and last name "Lee" give "Ann Lee".
        String fullName = "";
        if (address.getFirstName() != null && !address.getFirstName().isEmpty()){
            fullName = address.getFirstName();
        }
        if (address.getLastName() != null && !address.getLastName().isEmpty()){
            fullName = fullName + " " + address.getLastName();
        }
        holder.nameText.setText(fullName);
        String addressString = createAddressString(address);
        if (!TextUtils.isEmpty(addressString)){
            holder.addressText.setText(addressString);
        }
    }

    @Override
    public int getItemCount() {
        return this.addresses.size();
    }

    public void add(Address address) {
        if (address != null) {
            this.addresses.add(address);
            this.notifyDataSetChanged();
        }
    }

    /**
     * The flag read in this constructor fixes the row's mode for the holder's lifetime. Its
     * listeners use the outer adapter's list, callbacks and preference.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.edit_text)
        TextView editText;
        @BindView(R.id.customer_name_radiobtn)
        RadioButton customerNameRadioBtn;
        @BindView(R.id.address_text)
        TextView addressText;
        @BindView(R.id.name_text)
        TextView nameText;
        @BindView(R.id.delete_btn)
        TextView deleteButton;
        @BindView(R.id.set_default_btn)
        TextView setDefaultButton;
        @BindView(R.id.root_view)
        ConstraintLayout rootView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // A non-empty flag shows the delete/default controls instead of the selection radio button
            if (!TextUtils.isEmpty(flag)){
                deleteButton.setVisibility(View.VISIBLE);
                setDefaultButton.setVisibility(View.VISIBLE);
                customerNameRadioBtn.setVisibility(View.INVISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
                setDefaultButton.setVisibility(View.GONE);
                customerNameRadioBtn.setVisibility(View.VISIBLE);
            }

            // In management mode (flag set), row and radio-button taps do nothing, so rows can be
            // selected only in the selection list.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(flag)) {
                        onViewClick(getAdapterPosition());
                    }
                }
            });

            customerNameRadioBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(flag)) {
                        onViewClick(getAdapterPosition());
                    }
                }
            });

            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position when clicked, not when bound, so the click follows the
                    // row after inserts or removals; a tap with no position (-1) is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Address address = addresses.get(position);
                    addressActions.editAddress(address, position);
                }
            });

            setDefaultButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Address address = addresses.get(position);
                    // The address object in the adapter's own list is marked default before it is
                    // handed to the host. The customer id comes from the stored preference, and
                    // getCustomer() must return a customer here.
                    address.setDefault(true);
                    addressActions.setDefaultAddress(
                            String.valueOf(preference.getCustomer().getId()), address
                    );
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read once, when the button is tapped, and kept in the
                    // dialog's YES handler, which passes that same index to delete.
                    final int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // Addresses are numbered from 1 for the user, so the row at position 0 asks
                    // about ADDRESS 1.
                    builder.setMessage("Do you want to delete ADDRESS " + (pos + 1) +" ?");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            delete(pos);
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });
        }

        /**
         * Only records the selection and tells the host (a tap with no position, -1, does neither).
         * The host must call update(false) and redraw before the highlight appears.
         */
        private void onViewClick(int pos) {
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            SavedAddressesAdapter.this.lastSelectedPosition = pos;
            addressActions.onSelect();
        }
    }

    /**
     * Joins the non-empty parts of the address. The address lines, country and zip each end a
     * line, and city and province are followed by ", ". Example: address1 "5 Elm St", city
     * "Leeds", country "UK" and phone "0123" give "5 Elm St\nLeeds, UK\n0123". An address with no
     * parts gives an empty string.
     */
    public String createAddressString(Address address) {
        StringBuilder addressBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(address.getAddress1())) {
            addressBuilder.append(address.getAddress1()).append('\n');
        }
        if (!TextUtils.isEmpty(address.getAddress2())) {
            addressBuilder.append(address.getAddress2()).append('\n');
        }
        if (!TextUtils.isEmpty(address.getCity())) {
            addressBuilder.append(address.getCity()).append(", ");
        }
        if (!TextUtils.isEmpty(address.getProvince())) {
            addressBuilder.append(address.getProvince()).append(", ");
        }
        if (!TextUtils.isEmpty(address.getCountry())) {
            addressBuilder.append(address.getCountry()).append('\n');
        }
        if (!TextUtils.isEmpty(address.getZip())) {
            addressBuilder.append(address.getZip()).append('\n');
        }
        if (!TextUtils.isEmpty(address.getPhone())) {
            addressBuilder.append(address.getPhone());

        }
        return addressBuilder.toString();
    }

    /**
     * Does not change the list itself; it passes the address at pos and the customer id to the
     * host, and removing the row is left to calls such as remove.
     */
    private void delete(int pos) {
        Address address = addresses.get(pos);
        addressActions.deleteAddress(pos, String.valueOf(preference.getCustomer().getId()), address);
    }
}
