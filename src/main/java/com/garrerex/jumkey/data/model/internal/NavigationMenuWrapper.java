package com.garrerex.jumkey.data.model.internal;

import com.google.gson.annotations.SerializedName;
import com.garrerex.jumkey.data.model.JumkeyMenu;
import com.shopify.buy.model.internal.ResponseWrapper;

import java.util.List;

/**
 * NavigationMenuWrapper is an wrapper for the API returned List of Navigation Menu
 */

public class NavigationMenuWrapper implements ResponseWrapper<List<JumkeyMenu>> {

    /**
     * Read from "menu"; getMenus and getContent return the same list instance, null when absent.
     */
    @SerializedName("menu")
    private List<JumkeyMenu> menus;

    public List<JumkeyMenu> getMenus() {
        return menus;
    }

    @Override
    public List<JumkeyMenu> getContent() {
        return menus;
    }
}
