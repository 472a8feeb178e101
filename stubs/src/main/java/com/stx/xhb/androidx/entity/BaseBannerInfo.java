package com.stx.xhb.androidx.entity;

/** Replacement of XBanner's BaseBannerInfo: an item of an XBanner. */
public interface BaseBannerInfo {
    Object getXBannerUrl();

    String getXBannerTitle();
}
