/*
 * Butter Knife binding for the return form screen: the constructor looks up each widget by
 * resource id under a root view and stores it into the activity's fields, and unbind() clears
 * those fields again. Lookups go through the window's decor view, so binding has to happen after
 * the activity's layout is set. The activity reference is the only state kept, and it is dropped
 * on the first unbind, so each binding instance can be unbound once.
 */
package com.garrerex.jumkey.view.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class ReturnFormActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set in the constructor and nulled by unbind, which is how a
   * repeated unbind is detected.
   */
  private ReturnFormActivity target;

  /**
   * Binds against the whole window by taking the decor view as the root, so the content view must
   * already be set or the required lookups below fail.
   */
  @UiThread
  public ReturnFormActivity_ViewBinding(ReturnFormActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: if an id is absent under source or its view is not of the given
   * class, Butter Knife throws, and the quoted field description is what its error message names.
   * Ids and field types here must stay in step with the layout, and a new bound field in the
   * activity needs both a line here and a matching line in unbind.
   */
  @UiThread
  public ReturnFormActivity_ViewBinding(ReturnFormActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameEditText'", EditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.email_text, "field 'emailEditText'", EditText.class);
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phone_text, "field 'phoneEditText'", EditText.class);
    target.orderNumberEditText = Utils.findRequiredViewAsType(source, R.id.order_number_text, "field 'orderNumberEditText'", EditText.class);
    target.shippingRadioBtn = Utils.findRequiredViewAsType(source, R.id.shipping_radio_btn, "field 'shippingRadioBtn'", RadioButton.class);
    target.orderSkuEditText = Utils.findRequiredViewAsType(source, R.id.order_sku_text, "field 'orderSkuEditText'", EditText.class);
    target.quantityEditText = Utils.findRequiredViewAsType(source, R.id.quantity_text, "field 'quantityEditText'", EditText.class);
    target.returnReasonEditText = Utils.findRequiredViewAsType(source, R.id.return_reason_text, "field 'returnReasonEditText'", EditText.class);
    target.bankNameEditText = Utils.findRequiredViewAsType(source, R.id.bank_name_text, "field 'bankNameEditText'", EditText.class);
    target.accNumEditText = Utils.findRequiredViewAsType(source, R.id.acc_number_text, "field 'accNumEditText'", EditText.class);
    target.ifscEditText = Utils.findRequiredViewAsType(source, R.id.ifsc_text, "field 'ifscEditText'", EditText.class);
    target.beneficiaryEditText = Utils.findRequiredViewAsType(source, R.id.beneficiary_name_text, "field 'beneficiaryEditText'", EditText.class);
    target.branchNameEditText = Utils.findRequiredViewAsType(source, R.id.branch_name_text, "field 'branchNameEditText'", EditText.class);
    target.bankDetailView = Utils.findRequiredViewAsType(source, R.id.bank_detail_view, "field 'bankDetailView'", LinearLayout.class);
    target.declarationCheckbox = Utils.findRequiredViewAsType(source, R.id.declaration_checkbox, "field 'declarationCheckbox'", CheckBox.class);
    target.pickUpRadioGrp = Utils.findRequiredViewAsType(source, R.id.pick_up_radio_group, "field 'pickUpRadioGrp'", RadioGroup.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submitBtn'", Button.class);
    target.bankTransferHint = Utils.findRequiredViewAsType(source, R.id.bank_transfer_hint, "field 'bankTransferHint'", TextView.class);
    // ifscCodeEdittext and ifscEditText come from two different ids, so they are separate widgets
    // on the form.
    target.ifscCodeEdittext = Utils.findRequiredViewAsType(source, R.id.ifsc_code_edittext, "field 'ifscCodeEdittext'", EditText.class);
    target.paymentMethod = Utils.findRequiredViewAsType(source, R.id.payment_method_text, "field 'paymentMethod'", EditText.class);
    target.searchButton = Utils.findRequiredViewAsType(source, R.id.search_btn, "field 'searchButton'", Button.class);
    target.itemImageView = Utils.findRequiredViewAsType(source, R.id.lineitem_imageview, "field 'itemImageView'", ImageView.class);
    target.imageview = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageview'", ImageView.class);
    target.pickUpView = Utils.findRequiredViewAsType(source, R.id.pick_up_view, "field 'pickUpView'", LinearLayout.class);
    target.editTextview = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editTextview'", TextView.class);
    // The three image slots and their cancel icons are bound in matching pairs by id: image1 with
    // image_cancel1, image2 with image_cancel2, image3 with image_cancel3.
    target.imageview1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'imageview1'", ImageView.class);
    target.imageview2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'imageview2'", ImageView.class);
    target.imageview3 = Utils.findRequiredViewAsType(source, R.id.image3, "field 'imageview3'", ImageView.class);
    target.imageCancel1 = Utils.findRequiredViewAsType(source, R.id.image_cancel1, "field 'imageCancel1'", ImageView.class);
    target.imageCancel2 = Utils.findRequiredViewAsType(source, R.id.image_cancel2, "field 'imageCancel2'", ImageView.class);
    target.imageCancel3 = Utils.findRequiredViewAsType(source, R.id.image_cancel3, "field 'imageCancel3'", ImageView.class);
    target.pickupAddress = Utils.findRequiredViewAsType(source, R.id.pickup_address, "field 'pickupAddress'", TextView.class);
    target.otherReasonEditText = Utils.findRequiredViewAsType(source, R.id.other_reason_edittext, "field 'otherReasonEditText'", EditText.class);
    target.preferedRefundText = Utils.findRequiredViewAsType(source, R.id.prefered_refund_text, "field 'preferedRefundText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared before any view is nulled, so a second
    // call finds null and throws IllegalStateException instead of running again.
    ReturnFormActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so any use of these views after unbind sees null.
    target.toolbar = null;
    target.nameEditText = null;
    target.emailEditText = null;
    target.phoneEditText = null;
    target.orderNumberEditText = null;
    target.shippingRadioBtn = null;
    target.orderSkuEditText = null;
    target.quantityEditText = null;
    target.returnReasonEditText = null;
    target.bankNameEditText = null;
    target.accNumEditText = null;
    target.ifscEditText = null;
    target.beneficiaryEditText = null;
    target.branchNameEditText = null;
    target.bankDetailView = null;
    target.declarationCheckbox = null;
    target.pickUpRadioGrp = null;
    target.submitBtn = null;
    target.bankTransferHint = null;
    target.ifscCodeEdittext = null;
    target.paymentMethod = null;
    target.searchButton = null;
    target.itemImageView = null;
    target.imageview = null;
    target.pickUpView = null;
    target.editTextview = null;
    target.imageview1 = null;
    target.imageview2 = null;
    target.imageview3 = null;
    target.imageCancel1 = null;
    target.imageCancel2 = null;
    target.imageCancel3 = null;
    target.pickupAddress = null;
    target.otherReasonEditText = null;
    target.preferedRefundText = null;
  }
}
