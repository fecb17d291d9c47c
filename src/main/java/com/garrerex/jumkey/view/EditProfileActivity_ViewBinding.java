/*
 * Links EditProfileActivity's annotated fields to the views with matching ids in its layout, and
 * nulls them again on unbind. Each lookup checks both that the view exists and that it has the
 * expected type.
 */
package com.garrerex.jumkey.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class EditProfileActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. A null here marks the bindings as already cleared.
   */
  private EditProfileActivity target;

  /**
   * The one-argument form searches the whole window's decor view, so it must run after
   * setContentView.
   */
  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type. The
    // quoted field name appears in that error.
    target.fname = Utils.findRequiredViewAsType(source, R.id.fname, "field 'fname'", EditText.class);
    target.lname = Utils.findRequiredViewAsType(source, R.id.lname, "field 'lname'", EditText.class);
    target.faddress = Utils.findRequiredViewAsType(source, R.id.faddress, "field 'faddress'", EditText.class);
    target.saddress = Utils.findRequiredViewAsType(source, R.id.saddress, "field 'saddress'", EditText.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", EditText.class);
    // The view with id state is bound as an EditText to the field stateSpinner.
    target.stateSpinner = Utils.findRequiredViewAsType(source, R.id.state, "field 'stateSpinner'", EditText.class);
    target.countryText = Utils.findRequiredViewAsType(source, R.id.country, "field 'countryText'", TextView.class);
    target.pincode = Utils.findRequiredViewAsType(source, R.id.pincode, "field 'pincode'", EditText.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    target.updateBtn = Utils.findRequiredViewAsType(source, R.id.save_button, "field 'updateBtn'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfileActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeat call fails at the check above.
    this.target = null;

    target.fname = null;
    target.lname = null;
    target.faddress = null;
    target.saddress = null;
    target.city = null;
    target.stateSpinner = null;
    target.countryText = null;
    target.pincode = null;
    target.phoneNumber = null;
    target.updateBtn = null;
    target.toolbar = null;
    target.swipeRefreshLayout = null;
  }
}
