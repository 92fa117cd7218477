/*
 * Plays one goods video. It reads the MediaBean passed from the detail banner, prefixes its url
 * with the network base URL and starts playback at once. Players are released on pause, and the
 * back key goes to the player first.
 */
package com.belralio.jqphone.ui.goods;

import butterknife.BindView;

import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.MediaBean;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.dorrivex.baseproject.network.NetworkConstant;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class GoodsDetailVideoActivity extends MyBaseActivity {

    @BindView(R.id.jc_player)
    JCVideoPlayerStandard jc_player;

    MediaBean mediaBean;

    @Override
    protected int inflateView() {
        return R.layout.activity_goods_detail_video;
    }

    @Override
    protected void onInitView() {
        mediaBean = baseUtil.getObject(MediaBean.class);
        // The bean's url is taken as a path relative to NetworkConstant.URL.
        jc_player.setUp(NetworkConstant.URL + mediaBean.url, 0, "");
        jc_player.startVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
