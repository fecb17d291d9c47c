/*
 * Moves a signed-in customer's cart from the Firebase Realtime Database to the cart REST service.
 * migrate stores the preference, database and customer in static fields and reads the jumkeyCart
 * node under the customer id with a single read. It turns that node's children into CartProduct
 * entries and posts them through CartRetrofitService. A successful post sets the migration flag
 * and deletes the node. The callbacks share the static fields, so migrate must run before them,
 * and a later call overwrites them.
 */
package com.garrerex.jumkey.util;

import android.content.Context;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.garrerex.jumkey.data.model.CartProduct;
import com.garrerex.jumkey.data.model.Customer;
import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.garrerex.jumkey.data.model.MigrationCartWrapper;
import com.garrerex.jumkey.data.network.builder.RetrofitNetworkBuilder;
import com.garrerex.jumkey.data.services.CartRetrofitService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FirebaseCartMigrator {

    private static JumkeyPreference preference;
    private static FirebaseDatabase firebaseDatabase;
    private static Customer customer;

    /**
     * Starts a migration; does nothing when no customer is stored.
     */
    public static void migrate(Context context) {
        preference = new JumkeyPreference(context);
        customer = preference.getCustomer();

        if (customer != null) {
            firebaseDatabase = FirebaseDatabase.getInstance("https://cart-store.example/");
            migrateFirebaseCart(customer);
        }
    }

    private static void migrateFirebaseCart(Customer customer) {
        firebaseDatabase.getReference().child("jumkeyCart").child(String.valueOf(customer.getId()))
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        // A missing node, or one that yields an empty list, posts nothing.
                        if (dataSnapshot.exists()) {

                            List<CartProduct> cartProductList = new ArrayList<>();

                            for (DataSnapshot child : dataSnapshot.getChildren()) {
                                if (child.exists()) {
                                    CartProduct cartProduct = child.getValue(CartProduct.class);
                                    if (cartProduct != null) {
                                        // The child key is not part of the stored value, so it is
                                        // copied into the product by hand.
                                        cartProduct.setKey(child.getKey());
                                    }
                                    cartProductList.add(cartProduct);
                                }
                            }

                            if (!cartProductList.isEmpty()) {
                                addProductsToCart(customer, cartProductList);
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
    }

    private static void addProductsToCart(final Customer customer, List<CartProduct> cartProductList) {
        MigrationCartWrapper migrationCartWrapper = new MigrationCartWrapper();
        migrationCartWrapper.setCartProducts(cartProductList);

        RetrofitNetworkBuilder.createHttpBuilder(false);
        CartRetrofitService service = RetrofitNetworkBuilder.createService(CartRetrofitService.class, null);
        // Uses the customer whose old cart was read, even when a later migrate call has
        // stored another one meanwhile.
        Call<Void> migrateCartCall = service.migrateCart("jumkey", customer.getId(), migrationCartWrapper);

        migrateCartCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Only a successful response marks the migration done and deletes the old node.
                // Failures and non-2xx replies leave the Firebase cart in place, so a later
                // migrate call reads it and posts it again.
                if (response.isSuccessful()) {
                    preference.setMigration(true);
                    firebaseDatabase.getReference().child("jumkeyCart").child(String.valueOf(customer.getId()))
                            .removeValue();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.d("","");
            }
        });
    }

}
