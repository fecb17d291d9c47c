package com.garrerex.jumkey.data.services;

import com.garrerex.jumkey.data.model.internal.NavigationMenuWrapper;
import com.garrerex.jumkey.data.model.internal.NavigationSubMenuWrapper;
import com.garrerex.jumkey.data.model.internal.WidgetWrapper;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NavigationMenuRetrofitService {
    /**
     * Relative paths, so they resolve under the base URL's path.
     */
    @GET("api/v2/jumkey/navigation/menu.json")
    Call<NavigationMenuWrapper> getMenus();

    /**
     * The menu_id comes from the menu list. If it is null, Retrofit leaves the query parameter
     * out.
     */
    @GET("api/v2/jumkey/navigation/submenu.json")
    Call<NavigationSubMenuWrapper> getSubMenus(@Query("menu_id") Integer menuId);

    @GET("api/v2/jumkey/navigation/widget.json")
    Call<WidgetWrapper> getWidgets(@Query("submenu_id") String submenuId);
}
