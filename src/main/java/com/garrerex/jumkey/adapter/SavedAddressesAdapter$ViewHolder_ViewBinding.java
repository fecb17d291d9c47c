/*
 * Fills the view fields of a saved-address row holder by finding each one by its layout id in the
 * row view and checking its type. On unbind it sets those fields back to null so the holder no
 * longer keeps the views. The holder is kept in a single field between the two calls.
 */
package com.garrerex.jumkey.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class SavedAddressesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SavedAddressesAdapter.ViewHolder target;

  @UiThread
  public SavedAddressesAdapter$ViewHolder_ViewBinding(SavedAddressesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field in the message, if the id is missing from the source
    // view or holds a view of another type, so the layout and the holder must agree.
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", TextView.class);
    target.customerNameRadioBtn = Utils.findRequiredViewAsType(source, R.id.customer_name_radiobtn, "field 'customerNameRadioBtn'", RadioButton.class);
    target.addressText = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'addressText'", TextView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", TextView.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.delete_btn, "field 'deleteButton'", TextView.class);
    target.setDefaultButton = Utils.findRequiredViewAsType(source, R.id.set_default_btn, "field 'setDefaultButton'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SavedAddressesAdapter.ViewHolder target = this.target;
    // Only the first unbind finds a target, and the field is cleared at once, so a second call
    // throws here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.customerNameRadioBtn = null;
    target.addressText = null;
    target.nameText = null;
    target.deleteButton = null;
    target.setDefaultButton = null;
    target.rootView = null;
  }
}
