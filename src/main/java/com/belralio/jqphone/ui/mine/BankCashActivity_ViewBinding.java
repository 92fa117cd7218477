/*
 * Connects BankCashActivity's annotated fields, including the password overlay and the grid
 * password view, to the layout's views and routes confirm clicks to onClickView. Clicks on the
 * bank label and on the overlay are set up by the activity itself, not here. unbind nulls all six
 * fields and detaches the confirm listener, and it may run only once.
 */
package com.belralio.jqphone.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralio.jqphone.R;
import com.jungly.gridpasswordview.GridPasswordView;

public class BankCashActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value here makes a later unbind throw.
   */
  private BankCashActivity target;

  /**
   * Held separately because unbind nulls the activity's field before it detaches the listener.
   */
  private View confirmView;

  @UiThread
  public BankCashActivity_ViewBinding(BankCashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankCashActivity_ViewBinding(final BankCashActivity target, View source) {
    this.target = target;

    View view;
    target.bank_name = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'bank_name'", TextView.class);
    target.cash_total = Utils.findRequiredViewAsType(source, R.id.cash_total, "field 'cash_total'", TextView.class);
    target.cash_money = Utils.findRequiredViewAsType(source, R.id.cash_money, "field 'cash_money'", EditText.class);
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClickView'");
    target.confirm = view;
    confirmView = view;
    // Quick repeated taps on confirm are debounced before reaching onClickView, which runs check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The overlay is bound as a plain View because the activity uses only its visibility and
    // click.
    target.password_layout = Utils.findRequiredView(source, R.id.password_layout, "field 'password_layout'");
    target.pswView = Utils.findRequiredViewAsType(source, R.id.pswView, "field 'pswView'", GridPasswordView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankCashActivity target = this.target;
    // Guards against clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bank_name = null;
    target.cash_total = null;
    target.cash_money = null;
    target.confirm = null;
    target.password_layout = null;
    target.pswView = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
