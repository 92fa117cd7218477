/*
 * Butter Knife binding for the commission screen. It assigns the total text view and the cash
 * button from the root view and attaches no listeners. unbind nulls both fields, and a second call
 * throws.
 */
package com.belralio.jqphone.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralio.jqphone.R;

public class CommissionManageActivity_ViewBinding implements Unbinder {
  private CommissionManageActivity target;

  @UiThread
  public CommissionManageActivity_ViewBinding(CommissionManageActivity target) {
    // With no root given, the search starts from the window's decor view, which covers the whole
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommissionManageActivity_ViewBinding(CommissionManageActivity target, View source) {
    this.target = target;

    target.commission = Utils.findRequiredViewAsType(source, R.id.commission, "field 'commission'", TextView.class);
    // casher is bound as a plain View; its click listener is set in onInitView, not here.
    target.casher = Utils.findRequiredView(source, R.id.casher, "field 'casher'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommissionManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commission = null;
    target.casher = null;
  }
}
