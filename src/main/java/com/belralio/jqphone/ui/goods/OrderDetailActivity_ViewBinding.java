/*
 * Assigns each annotated view field of OrderDetailActivity from a root view and clears them again
 * in unbind. The one-argument constructor uses the window's decor view as that root. Each lookup
 * is required, so a missing id or a wrong view type throws during binding. The quoted field name
 * is used only in that error message. Binding must happen before the activity reads any of these
 * fields, and unbind may run only once.
 */
package com.belralio.jqphone.ui.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralio.jqphone.R;

/**
 * Holds the activity between construction and unbind.
 */
public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Uses the activity's whole decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    this.target = target;

    // Fields typed as a plain View use findRequiredView. Typed fields use findRequiredViewAsType,
    // which also checks that the view is of that class.
    target.order_unpay_top = Utils.findRequiredView(source, R.id.order_unpay_top, "field 'order_unpay_top'");
    target.need_pay = Utils.findRequiredViewAsType(source, R.id.need_pay, "field 'need_pay'", TextView.class);
    target.pay_timer = Utils.findRequiredViewAsType(source, R.id.pay_timer, "field 'pay_timer'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.people = Utils.findRequiredViewAsType(source, R.id.people, "field 'people'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.express = Utils.findRequiredViewAsType(source, R.id.express, "field 'express'", TextView.class);
    target.count_price = Utils.findRequiredViewAsType(source, R.id.count_price, "field 'count_price'", TextView.class);
    target.commission_money = Utils.findRequiredViewAsType(source, R.id.commission_money, "field 'commission_money'", TextView.class);
    target.order_sn = Utils.findRequiredViewAsType(source, R.id.order_sn, "field 'order_sn'", TextView.class);
    target.order_datetime = Utils.findRequiredViewAsType(source, R.id.order_datetime, "field 'order_datetime'", TextView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
    target.express_layout = Utils.findRequiredView(source, R.id.express_layout, "field 'express_layout'");
    target.express_no = Utils.findRequiredViewAsType(source, R.id.express_no, "field 'express_no'", TextView.class);
    target.express_company = Utils.findRequiredViewAsType(source, R.id.express_company, "field 'express_company'", TextView.class);
    target.pay_layout = Utils.findRequiredView(source, R.id.pay_layout, "field 'pay_layout'");
    // The field is named group, but it is found under the order_group id.
    target.group = Utils.findRequiredViewAsType(source, R.id.order_group, "field 'group'", RadioGroup.class);
    target.order_cancel = Utils.findRequiredViewAsType(source, R.id.order_cancel, "field 'order_cancel'", TextView.class);
    target.order_pay = Utils.findRequiredViewAsType(source, R.id.order_pay, "field 'order_pay'", TextView.class);
    target.order_money_back = Utils.findRequiredViewAsType(source, R.id.order_money_back, "field 'order_money_back'", TextView.class);
    target.order_remind = Utils.findRequiredViewAsType(source, R.id.order_remind, "field 'order_remind'", TextView.class);
    target.order_express = Utils.findRequiredViewAsType(source, R.id.order_express, "field 'order_express'", TextView.class);
    target.order_confirm = Utils.findRequiredViewAsType(source, R.id.order_confirm, "field 'order_confirm'", TextView.class);
    target.order_delete = Utils.findRequiredViewAsType(source, R.id.order_delete, "field 'order_delete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the views after unbinding.
    target.order_unpay_top = null;
    target.need_pay = null;
    target.pay_timer = null;
    target.listView = null;
    target.people = null;
    target.address = null;
    target.express = null;
    target.count_price = null;
    target.commission_money = null;
    target.order_sn = null;
    target.order_datetime = null;
    target.remark = null;
    target.express_layout = null;
    target.express_no = null;
    target.express_company = null;
    target.pay_layout = null;
    target.group = null;
    target.order_cancel = null;
    target.order_pay = null;
    target.order_money_back = null;
    target.order_remind = null;
    target.order_express = null;
    target.order_confirm = null;
    target.order_delete = null;
  }
}
