/*
 * Supplies home-page shop data by passing a Shop list to a DownloadableCallback instead of
 * returning it.
 */
package com.garrerex.jumkey.interfaces;

import com.garrerex.jumkey.data.model.Shop;
import com.garrerex.jumkey.util.DownloadableCallback;

import java.util.List;

public interface AppGeneralService {
    void getHomePageData(DownloadableCallback<List<Shop>> callback);
}
