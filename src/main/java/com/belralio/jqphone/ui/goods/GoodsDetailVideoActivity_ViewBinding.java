/*
 * Binds the single video player field of GoodsDetailVideoActivity and clears it again on unbind.
 */
package com.belralio.jqphone.ui.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralio.jqphone.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class GoodsDetailVideoActivity_ViewBinding implements Unbinder {
  private GoodsDetailVideoActivity target;

  @UiThread
  public GoodsDetailVideoActivity_ViewBinding(GoodsDetailVideoActivity target) {
    // Looks the player up under the activity's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsDetailVideoActivity_ViewBinding(GoodsDetailVideoActivity target, View source) {
    this.target = target;

    // Fails at bind time if jc_player is missing or is not a JCVideoPlayerStandard.
    target.jc_player = Utils.findRequiredViewAsType(source, R.id.jc_player, "field 'jc_player'", JCVideoPlayerStandard.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailVideoActivity target = this.target;
    // Unbinding twice throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jc_player = null;
  }
}
