// Stand-in for the Banner library's tap listener (com.youth.banner 1.4.9 API): told the position of the tapped page.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
