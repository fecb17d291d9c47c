/*
 * Loads the drawer's menus, a menu's submenus and a submenu's widgets. All three loaders share
 * enqueue, which records each call in calls and unwraps the ResponseWrapper content on success.
 * Errors become ErrorHandler's text, or DEFAULT_ERROR when that text is empty. cancel() cancels
 * every recorded call and empties the list.
 */
package com.garrerex.jumkey.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.garrerex.jumkey.data.model.JumkeyMenu;
import com.garrerex.jumkey.data.model.SubMenu;
import com.garrerex.jumkey.data.model.Widget;
import com.garrerex.jumkey.data.model.internal.NavigationMenuWrapper;
import com.garrerex.jumkey.data.model.internal.NavigationSubMenuWrapper;
import com.garrerex.jumkey.data.model.internal.WidgetWrapper;
import com.garrerex.jumkey.data.network.builder.RetrofitNetworkBuilder;
import com.garrerex.jumkey.data.services.NavigationMenuRetrofitService;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.ErrorHandler;
import com.garrerex.jumkey.util.ReleaseConstants;
import com.shopify.buy.model.internal.ResponseWrapper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the drawer's menus and submenus and a submenu's widgets from the app's back end. Calls
 * cancelled by cancel() report nothing.
 */
public class NavigationPresenter {

    private static final String DEFAULT_ERROR = "Something went wrong. Please try again";
    private static final String TAG = "NavigationPresenter";

    private NavigationMenuRetrofitService service;
    /**
     * The calls still in flight. enqueue adds each call, and both callback paths remove it before
     * reporting.
     */
    private List<Call<?>> calls = new ArrayList<>();

    public NavigationPresenter(Context context) {
        service = RetrofitNetworkBuilder.createService(NavigationMenuRetrofitService.class, ReleaseConstants.JUMKEY_BASE_URL);
    }

    public void getMenus(DownloadableCallback<List<JumkeyMenu>> callback) {
        enqueue(service.getMenus(), callback);
    }

    public void getSubMenus(Integer menuId, DownloadableCallback<List<SubMenu>> callback) {
        enqueue(service.getSubMenus(menuId), callback);
    }

    public void getWidgets(String submenuId, DownloadableCallback<List<Widget>> callback) {
        enqueue(service.getWidgets(submenuId), callback);
    }

    public void cancel() {
        for (Call<?> call : calls) {
            call.cancel();
        }
        // Cleared after cancelling, so the removes made later by the cancelled callbacks find
        // nothing.
        calls.clear();
    }

    /**
     * Binding W to ResponseWrapper<T> makes the wrapper's content type match the callback's result
     * type.
     */
    private <T, W extends ResponseWrapper<T>> void enqueue(Call<W> call, final DownloadableCallback<T> callback) {
        calls.add(call);
        call.enqueue(new Callback<W>() {
            @Override
            public void onResponse(Call<W> call, Response<W> response) {
                calls.remove(call);
                W wrapper = response.body();
                // Only a null wrapper fails here; a wrapper whose content is null still reports
                // success with null.
                if (response.isSuccessful() && wrapper != null) {
                    callback.success(wrapper.getContent());
                } else {
                    String message = new ErrorHandler().getError(response);
                    // An error answer whose ErrorHandler text is empty falls back to
                    // DEFAULT_ERROR.
                    callback.failure(TextUtils.isEmpty(message) ? DEFAULT_ERROR : message);
                }
            }

            @Override
            public void onFailure(Call<W> call, Throwable t) {
                calls.remove(call);
                if (call.isCanceled()) {
                    return;
                }
                Log.d(TAG, "Request failed", t);
                callback.failure(DEFAULT_ERROR);
            }
        });
    }
}
