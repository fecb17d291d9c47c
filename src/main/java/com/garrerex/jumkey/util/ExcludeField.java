/*
 * Gson exclusion strategy that skips no field and skips a class only when it is nested in the
 * Shopify SDK Customer and its name equals "created_at" or "updated_at".
 */
package com.garrerex.jumkey.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.shopify.buy.model.Customer;

public class ExcludeField implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return false;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return (clazz.getDeclaringClass()== Customer.class && clazz.getName().equals("created_at")) ||
                (clazz.getDeclaringClass() == Customer.class && clazz.getName().equals("updated_at"));
    }
}
