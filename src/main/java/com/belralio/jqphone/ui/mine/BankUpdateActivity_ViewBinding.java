/*
 * Butter Knife binding for the card edit screen: it finds the three text fields and the confirm
 * view under a root view and assigns them to the activity's fields. Confirm gets a debouncing
 * listener that forwards to onClickView. unbind clears those fields and the listener, and may be
 * called only once.
 */
package com.belralio.jqphone.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralio.jqphone.R;

public class BankUpdateActivity_ViewBinding implements Unbinder {
  private BankUpdateActivity target;

  private View confirmView;

  @UiThread
  public BankUpdateActivity_ViewBinding(BankUpdateActivity target) {
    // With no root given, the window's decor view is searched, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankUpdateActivity_ViewBinding(final BankUpdateActivity target, View source) {
    this.target = target;

    View view;
    target.people = Utils.findRequiredViewAsType(source, R.id.people, "field 'people'", EditText.class);
    target.bank_name = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'bank_name'", EditText.class);
    target.bank_num = Utils.findRequiredViewAsType(source, R.id.bank_num, "field 'bank_num'", EditText.class);
    // The description string is used in the error thrown when the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClickView'");
    target.confirm = view;
    // A separate reference is kept so unbind can still remove the listener after the target's
    // field is cleared.
    confirmView = view;
    // A debouncing listener drops a click that comes too soon after another, so a double tap does
    // not send the edit twice.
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
    BankUpdateActivity target = this.target;
    // target is nulled below, so a second unbind call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.people = null;
    target.bank_name = null;
    target.bank_num = null;
    target.confirm = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
