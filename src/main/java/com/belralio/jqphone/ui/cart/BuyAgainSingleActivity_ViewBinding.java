/*
 * Connects BuyAgainSingleActivity's submit field to the R.id.submit view through ButterKnife. The
 * one-argument constructor searches the window's decor view, and findRequiredView fails if that id
 * is absent.
 */
package com.belralio.jqphone.ui.cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralio.jqphone.R;

public class BuyAgainSingleActivity_ViewBinding implements Unbinder {
  private BuyAgainSingleActivity target;

  @UiThread
  public BuyAgainSingleActivity_ViewBinding(BuyAgainSingleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyAgainSingleActivity_ViewBinding(BuyAgainSingleActivity target, View source) {
    this.target = target;

    target.submit = Utils.findRequiredView(source, R.id.submit, "field 'submit'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyAgainSingleActivity target = this.target;
    // target is cleared before the field is nulled, so calling unbind a second time throws instead
    // of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submit = null;
  }
}
