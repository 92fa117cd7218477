/*
 * Butter Knife binder for PayPasswordSetActivity. It looks up the required grid password view in
 * the given root view and stores it in the activity's pswView field. unbind nulls that field and
 * releases the target.
 */
package com.belralio.jqphone.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralio.jqphone.R;
import com.jungly.gridpasswordview.GridPasswordView;

public class PayPasswordSetActivity_ViewBinding implements Unbinder {
  private PayPasswordSetActivity target;

  @UiThread
  public PayPasswordSetActivity_ViewBinding(PayPasswordSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayPasswordSetActivity_ViewBinding(PayPasswordSetActivity target, View source) {
    this.target = target;

    target.pswView = Utils.findRequiredViewAsType(source, R.id.pswView, "field 'pswView'", GridPasswordView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayPasswordSetActivity target = this.target;
    // Clearing target first lets a repeated unbind fail fast instead of nulling fields on a
    // released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pswView = null;
  }
}
