/*
 * Binds GoodsDetailActivity's annotated fields to views found by id under a root view, and
 * connects the add, buy and contact views to its onClickView through debouncing listeners. Every
 * lookup is required, so a missing id or a wrong view type fails at bind time, and the error
 * quotes the field name. The three clickable views are kept so that unbind can detach their
 * listeners. unbind also nulls every bound field and may run only once.
 */
package com.belralio.jqphone.ui.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralio.jqphone.R;

import me.relex.circleindicator.CircleIndicator;

public class GoodsDetailActivity_ViewBinding implements Unbinder {
  private GoodsDetailActivity target;

  private View contactView;
  private View addView;
  private View buyView;

  @UiThread
  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
    this.target = target;

    View view;
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'goodsName'", TextView.class);
    target.goodsDesc = Utils.findRequiredViewAsType(source, R.id.goods_desc, "field 'goodsDesc'", TextView.class);
    target.goodsPrice = Utils.findRequiredViewAsType(source, R.id.goods_price, "field 'goodsPrice'", TextView.class);
    target.original_price = Utils.findRequiredViewAsType(source, R.id.original_price, "field 'original_price'", TextView.class);
    target.carriage = Utils.findRequiredViewAsType(source, R.id.carriage, "field 'carriage'", TextView.class);
    target.buyCount = Utils.findRequiredViewAsType(source, R.id.buy_count, "field 'buyCount'", TextView.class);
    target.goodsArea = Utils.findRequiredViewAsType(source, R.id.goods_area, "field 'goodsArea'", TextView.class);
    target.overseas_tag = Utils.findRequiredViewAsType(source, R.id.overseas_tag, "field 'overseas_tag'", TextView.class);
    target.overseas = Utils.findRequiredViewAsType(source, R.id.overseas, "field 'overseas'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    target.pzbz = Utils.findRequiredViewAsType(source, R.id.pzbz, "field 'pzbz'", TextView.class);
    target.qtth = Utils.findRequiredViewAsType(source, R.id.qtth, "field 'qtth'", TextView.class);
    target.ptcn = Utils.findRequiredViewAsType(source, R.id.ptcn, "field 'ptcn'", TextView.class);
    // contact is both a field and a click target, so a single lookup is cast for the field and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.contact, "field 'contact' and method 'onClickView'");
    target.contact = Utils.castView(view, R.id.contact, "field 'contact'", TextView.class);
    contactView = view;
    // DebouncingOnClickListener drops rapid repeat taps before they reach onClickView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // add and buy have no field; their views are kept only so unbind can clear the listeners.
    view = Utils.findRequiredView(source, R.id.add, "method 'onClickView'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy, "method 'onClickView'");
    buyView = view;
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
    GoodsDetailActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsName = null;
    target.goodsDesc = null;
    target.goodsPrice = null;
    target.original_price = null;
    target.carriage = null;
    target.buyCount = null;
    target.goodsArea = null;
    target.overseas_tag = null;
    target.overseas = null;
    target.webview = null;
    target.viewPager = null;
    target.indicator = null;
    target.pzbz = null;
    target.qtth = null;
    target.ptcn = null;
    target.contact = null;

    // Listeners are removed so these views no longer hold a reference to the target.
    contactView.setOnClickListener(null);
    contactView = null;
    addView.setOnClickListener(null);
    addView = null;
    buyView.setOnClickListener(null);
    buyView = null;
  }
}
