/*
 * Gson adapter for the app's Product that reads and writes it with a fresh default Gson on each
 * call. That Gson has no registered adapters, so the nested call cannot re-enter this adapter, and
 * it ignores any other adapters the calling Gson holds.
 */
package com.garrerex.jumkey.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.garrerex.jumkey.data.model.shopify.Product;

import java.lang.reflect.Type;

public class ProductDeserializer implements JsonDeserializer<Product>,JsonSerializer<Product> {

    @Override
    public Product deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        Gson gson=new GsonBuilder().create();
        return gson.fromJson(json, Product.class);
    }

    @Override
    public JsonElement serialize(Product product, Type type, JsonSerializationContext context) {
        Gson gson=new GsonBuilder().create();
        return gson.toJsonTree(product);
    }
}
