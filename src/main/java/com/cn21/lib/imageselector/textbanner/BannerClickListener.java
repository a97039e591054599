package com.cn21.lib.imageselector.textbanner;

public interface BannerClickListener {
    void onBannerClick(String url, int position);
}
