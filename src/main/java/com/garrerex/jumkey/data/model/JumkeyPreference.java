/*
 * Wraps the app's private SharedPreferences file named by PREFS_NAME. It stores ints, strings, a
 * cart-migration flag and a Customer kept as JSON. Each call fetches the preferences again from
 * the Context. Every method except setMigration and isCartMigrated first checks for a null
 * Context, then does nothing or returns null or 0. Every write uses apply, so it shows in memory
 * at once and reaches disk in the background.
 */
package com.garrerex.jumkey.data.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garrerex.jumkey.util.ExcludeField;

public class JumkeyPreference {
    private String PREFS_NAME = "JUMKEY";
    private Context context;

    public JumkeyPreference(Context context) {
        this.context = context;
    }

    /**
     * Writes the Customer as JSON under the key CUSTOMER, using ExcludeField as the exclusion
     * strategy. getCustomer builds Gson the same way, so both sides must change together.
     */
    public void storeCustomer(Customer customer) {
        if(getSharedPreference() != null) {
            SharedPreferences.Editor editor = getSharedPreference().edit();
            GsonBuilder builder = new GsonBuilder();
            builder.setExclusionStrategies(new ExcludeField());
            Gson gson = builder.create();
            editor.putString("CUSTOMER", gson.toJson(customer));
            editor.apply();
        }
    }

    /**
     * Returns null only when the Context is null.
     */
    public SharedPreferences getSharedPreference() {
        if(context == null) return null;
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }



    /**
     * Gives the same result as getInt: the stored int, or 0 when the key or the Context is
     * missing. A stored 0 therefore cannot be told apart from an absent key.
     */
    public int getPreferenceValue(String key) {
        int id = 0;
        if(getSharedPreference() != null) {
            id = getSharedPreference().getInt(key, 0);
        }
        return id;
    }

    public void removePreference(String key) {
        if(getSharedPreference() != null) {
            SharedPreferences.Editor editor = getSharedPreference().edit();
            editor.remove(key);
            editor.apply();
        }
    }

    public void addIntPreference(String key, int value) {
        if(getSharedPreference() != null) {
            SharedPreferences.Editor editor = getSharedPreference().edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    public String getString(String key) {
        if(getSharedPreference() != null) {
            return getSharedPreference().getString(key, null);
        }
        return null;
    }

    public int getInt(String key) {
        if(getSharedPreference() != null) {
            return getSharedPreference().getInt(key, 0);
        }
        return 0;
    }

    /**
     * Malformed JSON, or a non-string value under CUSTOMER, raises an exception that is caught
     * here. Either case returns null, the same as when no customer is stored.
     */
    public Customer getCustomer() {
        try {
            if(getSharedPreference() == null) return null;
            String customerData = getSharedPreference().getString("CUSTOMER", null);
            Customer customer = null;
            if (customerData != null) {
                GsonBuilder builder = new GsonBuilder();
                builder.setExclusionStrategies(new ExcludeField());
                Gson gson = builder.create();
                customer = gson.fromJson(customerData, Customer.class);
            }
            return customer;
        }
        catch (Exception e){
            return null;
        }
    }

    /**
     * Removes every key in the file, CUSTOMER and CARTMIGRATION included.
     */
    public void clear() {
        if(getSharedPreference() != null) {
            getSharedPreference().edit().clear().apply();
        }
    }

    public void addStringPreference(String key, String value) {
        if(getSharedPreference() != null) {
            SharedPreferences.Editor editor = getSharedPreference().edit();
            editor.putString(key,value);
            editor.apply();
        }
    }

    /**
     * Stores the flag under CARTMIGRATION; isCartMigrated reads it back and gives false when it
     * was never set.
     */
    public void setMigration(boolean migrated) {
        SharedPreferences.Editor edit = getSharedPreference().edit();
        edit.putBoolean("CARTMIGRATION", migrated);
        edit.apply();
    }

    public boolean isCartMigrated(){
        return getSharedPreference().getBoolean("CARTMIGRATION", false);
    }
}
