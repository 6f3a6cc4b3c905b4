package com.youth.banner.listener;

/** Stand-in for Banner's OnBannerListener, written from the app's calls. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
