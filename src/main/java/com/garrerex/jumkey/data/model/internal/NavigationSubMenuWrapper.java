/*
 * Holds the "submenu" array of a navigation response as SubMenu objects. getSubMenu and getContent
 * return the same list, which is null when the key is absent.
 */
package com.garrerex.jumkey.data.model.internal;

import com.google.gson.annotations.SerializedName;
import com.garrerex.jumkey.data.model.SubMenu;
import com.shopify.buy.model.internal.ResponseWrapper;

import java.util.List;

public class NavigationSubMenuWrapper implements ResponseWrapper<List<SubMenu>> {

    @SerializedName("submenu")
    private List<SubMenu> submenu;

    public List<SubMenu> getSubMenu() {
        return submenu;
    }

    @Override
    public List<SubMenu> getContent() {
        return submenu;
    }
}
