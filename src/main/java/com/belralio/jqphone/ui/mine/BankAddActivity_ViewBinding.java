/*
 * Connects BankAddActivity's annotated fields to the views of a layout and routes confirm clicks
 * to onClickView. The one-argument constructor uses the window's decor view as the source. unbind
 * later nulls every field and detaches the click listener, and each binding can be cleared only
 * once.
 */
package com.belralio.jqphone.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralio.jqphone.R;

public class BankAddActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and it doubles as the flag that rejects a second unbind.
   */
  private BankAddActivity target;

  /**
   * Kept so that unbind can remove the listener after the activity's own field has been cleared.
   */
  private View confirmView;

  @UiThread
  public BankAddActivity_ViewBinding(BankAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankAddActivity_ViewBinding(final BankAddActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the view to exist with the given type; the quoted text names the field
    // in the error if it does not.
    target.people = Utils.findRequiredViewAsType(source, R.id.people, "field 'people'", EditText.class);
    target.bank_name = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'bank_name'", EditText.class);
    target.bank_num = Utils.findRequiredViewAsType(source, R.id.bank_num, "field 'bank_num'", EditText.class);
    target.switch_default = Utils.findRequiredViewAsType(source, R.id.switch_default, "field 'switch_default'", Switch.class);
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClickView'");
    target.confirm = view;
    confirmView = view;
    // The debouncing listener ignores further taps until the main thread resets it, so a quick
    // double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BankAddActivity target = this.target;
    // A second call fails here instead of working on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.people = null;
    target.bank_name = null;
    target.bank_num = null;
    target.switch_default = null;
    target.confirm = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
