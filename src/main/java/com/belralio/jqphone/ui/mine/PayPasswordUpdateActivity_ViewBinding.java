/*
 * Butter Knife binder for the pay password update screen. It looks up the grid password view and
 * the hint text view under the given root and assigns them to the activity's fields. unbind nulls
 * both fields; it may run only once.
 */
package com.belralio.jqphone.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralio.jqphone.R;
import com.jungly.gridpasswordview.GridPasswordView;

public class PayPasswordUpdateActivity_ViewBinding implements Unbinder {
  private PayPasswordUpdateActivity target;

  @UiThread
  public PayPasswordUpdateActivity_ViewBinding(PayPasswordUpdateActivity target) {
    // Uses the decor view as the search root, so both ids must exist in the activity's inflated
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayPasswordUpdateActivity_ViewBinding(PayPasswordUpdateActivity target, View source) {
    this.target = target;

    target.pswView = Utils.findRequiredViewAsType(source, R.id.pswView, "field 'pswView'", GridPasswordView.class);
    // Both views are required; a missing id makes the lookup throw rather than leave the field
    // null.
    target.update_tips = Utils.findRequiredViewAsType(source, R.id.update_tips, "field 'update_tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayPasswordUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pswView = null;
    target.update_tips = null;
  }
}
