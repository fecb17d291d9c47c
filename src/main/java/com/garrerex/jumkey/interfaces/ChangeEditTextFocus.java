/*
 * One no-argument callback signalling that a coupon was selected.
 */
package com.garrerex.jumkey.interfaces;

public interface ChangeEditTextFocus {
   void onCouponSelect();
}
