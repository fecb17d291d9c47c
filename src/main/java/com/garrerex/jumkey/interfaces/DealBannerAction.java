/*
 * One callback receiving the SaleItem behind a clicked deal banner.
 */
package com.garrerex.jumkey.interfaces;

import com.garrerex.jumkey.data.model.SaleItem;

public interface DealBannerAction {
    void onBannerClick(SaleItem saleItem);
}
