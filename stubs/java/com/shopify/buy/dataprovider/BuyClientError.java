/* Stand-in for the Shopify buy SDK 2.x BuyClientError (not served by any registry): the one error
 * type BuyClient callbacks and the app's BuyClientExceptionHandler pass on. It carries its own Gson
 * form ({"message": ...}) because the app logs new Gson().toJson(error), and Gson cannot read a
 * Throwable's private fields by reflection on Java 9 and later. */
package com.shopify.buy.dataprovider;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@JsonAdapter(BuyClientError.GsonForm.class)
public class BuyClientError extends Exception {

    public BuyClientError(Throwable cause) {
        super(cause != null ? cause.getMessage() : null, cause);
    }

    static class GsonForm extends TypeAdapter<BuyClientError> {
        @Override
        public void write(JsonWriter out, BuyClientError error) throws IOException {
            if (error == null) {
                out.nullValue();
                return;
            }
            out.beginObject().name("message").value(error.getMessage()).endObject();
        }

        @Override
        public BuyClientError read(JsonReader in) throws IOException {
            throw new UnsupportedOperationException("BuyClientError is only written");
        }
    }
}
