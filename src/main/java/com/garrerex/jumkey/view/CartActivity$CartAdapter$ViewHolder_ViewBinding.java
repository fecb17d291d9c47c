/*
 * Connects each widget field of the cart adapter's ViewHolder to its view in an inflated row and
 * later releases them, following ButterKnife's Unbinder contract: the constructor performs every
 * lookup at once and unbind undoes them once.
 */
package com.garrerex.jumkey.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class CartActivity$CartAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind and is null afterwards, which is how a second unbind is
   * detected.
   */
  private CartActivity.CartAdapter.ViewHolder target;

  /**
   * Each lookup searches source by id. ButterKnife's required lookup raises an error quoting the
   * field description, given as the third argument, when the id is absent or the view has another
   * type, so the row layout must contain all fifteen ids.
   */
  @UiThread
  public CartActivity$CartAdapter$ViewHolder_ViewBinding(CartActivity.CartAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.fulfilmentView = Utils.findRequiredViewAsType(source, R.id.fulfilment_view, "field 'fulfilmentView'", LinearLayout.class);
    target.fulfilmentName = Utils.findRequiredViewAsType(source, R.id.fulfillment_name, "field 'fulfilmentName'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.deleteIcon = Utils.findRequiredViewAsType(source, R.id.delete_icon, "field 'deleteIcon'", ImageView.class);
    target.productTypeText = Utils.findRequiredViewAsType(source, R.id.product_type_text, "field 'productTypeText'", TextView.class);
    target.skuText = Utils.findRequiredViewAsType(source, R.id.sku_text, "field 'skuText'", TextView.class);
    target.inStockText = Utils.findRequiredViewAsType(source, R.id.in_stock_text, "field 'inStockText'", TextView.class);
    target.qtyEdittext = Utils.findRequiredViewAsType(source, R.id.qty_edittext, "field 'qtyEdittext'", EditText.class);
    target.vendorText = Utils.findRequiredViewAsType(source, R.id.vendor_text, "field 'vendorText'", TextView.class);
    target.variantView = Utils.findRequiredViewAsType(source, R.id.variant_view, "field 'variantView'", LinearLayout.class);
    target.variantValue = Utils.findRequiredViewAsType(source, R.id.variant_value, "field 'variantValue'", TextView.class);
    target.discountText = Utils.findRequiredViewAsType(source, R.id.discount_text, "field 'discountText'", TextView.class);
    target.comparePriceText = Utils.findRequiredViewAsType(source, R.id.compare_price_text, "field 'comparePriceText'", TextView.class);
    target.priceText = Utils.findRequiredViewAsType(source, R.id.price_text, "field 'priceText'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", ConstraintLayout.class);
  }

  /**
   * Releases the holder and its fifteen view fields so this binder no longer keeps the row's views
   * reachable; a second call finds target null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    CartActivity.CartAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fulfilmentView = null;
    target.fulfilmentName = null;
    target.imageView = null;
    target.deleteIcon = null;
    target.productTypeText = null;
    target.skuText = null;
    target.inStockText = null;
    target.qtyEdittext = null;
    target.vendorText = null;
    target.variantView = null;
    target.variantValue = null;
    target.discountText = null;
    target.comparePriceText = null;
    target.priceText = null;
    target.rootView = null;
  }
}
