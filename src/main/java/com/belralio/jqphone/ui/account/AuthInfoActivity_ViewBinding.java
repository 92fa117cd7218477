package com.belralio.jqphone.ui.account;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

/**
 * The ButterKnife binder for AuthInfoActivity. Both shorter constructors chain to the Context one,
 * which binds nothing, since the activity declares no bound views or clicks; unbind likewise does
 * nothing.
 */
public class AuthInfoActivity_ViewBinding implements Unbinder {
  @UiThread
  public AuthInfoActivity_ViewBinding(AuthInfoActivity target) {
    this(target, target);
  }

  @Deprecated
  @UiThread
  public AuthInfoActivity_ViewBinding(AuthInfoActivity target, View source) {
    this(target, source.getContext());
  }

  @UiThread
  public AuthInfoActivity_ViewBinding(AuthInfoActivity target, Context context) {
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
