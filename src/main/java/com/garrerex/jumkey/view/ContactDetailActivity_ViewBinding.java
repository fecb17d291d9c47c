/*
 * Looks up ContactDetailActivity's toolbar, three number texts and three call buttons by id and
 * stores them in its fields. ButterKnife.bind(this) in the activity is what builds this object.
 * unbind clears every field and refuses to run a second time.
 */
package com.garrerex.jumkey.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrerex.jumkey.R;

public class ContactDetailActivity_ViewBinding implements Unbinder {
  private ContactDetailActivity target;

  @UiThread
  public ContactDetailActivity_ViewBinding(ContactDetailActivity target) {
    // The root is the window's decor view, so this works only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactDetailActivity_ViewBinding(ContactDetailActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Each number must be a TextView in the layout, since onClick reads its text.
    target.phone1 = Utils.findRequiredViewAsType(source, R.id.phone1, "field 'phone1'", TextView.class);
    target.phone2 = Utils.findRequiredViewAsType(source, R.id.phone2, "field 'phone2'", TextView.class);
    target.phone3 = Utils.findRequiredViewAsType(source, R.id.phone3, "field 'phone3'", TextView.class);
    // The buttons are bound as Button, so each call_btn id must hold a Button or subclass, or
    // construction throws with the field name.
    target.callButton1 = Utils.findRequiredViewAsType(source, R.id.call_btn1, "field 'callButton1'", Button.class);
    target.callButton2 = Utils.findRequiredViewAsType(source, R.id.call_btn2, "field 'callButton2'", Button.class);
    target.callButton3 = Utils.findRequiredViewAsType(source, R.id.call_btn3, "field 'callButton3'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind copies the target, then clears this.target first, so a second call hits the exception
    // below.
    ContactDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.phone1 = null;
    target.phone2 = null;
    target.phone3 = null;
    target.callButton1 = null;
    target.callButton2 = null;
    target.callButton3 = null;
  }
}
