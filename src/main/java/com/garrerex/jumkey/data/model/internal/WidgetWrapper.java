/*
 * Turns the "widgets" array of a response into a list of Widget objects. getWidgets and getContent
 * return the same list, or null when the key is missing.
 */
package com.garrerex.jumkey.data.model.internal;

import com.google.gson.annotations.SerializedName;
import com.garrerex.jumkey.data.model.Widget;
import com.shopify.buy.model.internal.ResponseWrapper;

import java.util.List;

public class WidgetWrapper implements ResponseWrapper<List<Widget>> {

    @SerializedName("widgets")
    private List<Widget> widgets;

    public List<Widget> getWidgets() {
        return widgets;
    }

    @Override
    public List<Widget> getContent() {
        return widgets;
    }
}
