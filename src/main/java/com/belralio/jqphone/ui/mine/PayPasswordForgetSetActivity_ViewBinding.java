/*
 * Butter Knife binder for the forget-and-set pay password screen. The constructor finds the
 * required grid password view under the given root and assigns it to the activity's field, and
 * unbind clears that field. Each binder can be unbound once: a second call finds the target
 * already nulled and throws.
 */
package com.belralio.jqphone.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralio.jqphone.R;
import com.jungly.gridpasswordview.GridPasswordView;

public class PayPasswordForgetSetActivity_ViewBinding implements Unbinder {
  private PayPasswordForgetSetActivity target;

  @UiThread
  public PayPasswordForgetSetActivity_ViewBinding(PayPasswordForgetSetActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayPasswordForgetSetActivity_ViewBinding(PayPasswordForgetSetActivity target, View source) {
    this.target = target;

    target.pswView = Utils.findRequiredViewAsType(source, R.id.pswView, "field 'pswView'", GridPasswordView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayPasswordForgetSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pswView = null;
  }
}
