/*
 * Connects a ProductDisplayAdapter.ViewHolder to the six views of a product grid cell: the image,
 * the cart/wishlist container, the type, vendor and price texts, and the wishlist icon. The
 * constructor looks each one up by id in the cell view and assigns it to the holder field. unbind
 * nulls all six fields and forgets the holder, after which another unbind throws.
 */
package com.garrerex.jumkey.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class ProductDisplayAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductDisplayAdapter.ViewHolder target;

  @UiThread
  public ProductDisplayAdapter$ViewHolder_ViewBinding(ProductDisplayAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The field names do not follow the ids: productImage comes from collectionImageView,
    // productTypeText from product_title, and wishlistIcon from shortlist_anim.
    target.productImage = Utils.findRequiredViewAsType(source, R.id.collectionImageView, "field 'productImage'", ImageView.class);
    target.cartWishlistView = Utils.findRequiredViewAsType(source, R.id.cart_wishlist_view, "field 'cartWishlistView'", RelativeLayout.class);
    target.productTypeText = Utils.findRequiredViewAsType(source, R.id.product_title, "field 'productTypeText'", TextView.class);
    target.vendor = Utils.findRequiredViewAsType(source, R.id.vendor, "field 'vendor'", TextView.class);
    target.wishlistIcon = Utils.findRequiredViewAsType(source, R.id.shortlist_anim, "field 'wishlistIcon'", ImageView.class);
    // Any id missing from the layout throws, naming the field, so every holder field is set after
    // construction.
    target.priceText = Utils.findRequiredViewAsType(source, R.id.price_textview, "field 'priceText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDisplayAdapter.ViewHolder target = this.target;
    // Nulling target first is what makes a repeated unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productImage = null;
    target.cartWishlistView = null;
    target.productTypeText = null;
    target.vendor = null;
    target.wishlistIcon = null;
    target.priceText = null;
  }
}
