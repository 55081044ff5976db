// Stand-in for com.youth.banner.listener.OnBannerListener: a tap on the picture at position.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
