package com.youth.banner.listener;

/**
 * Stand-in for Banner's OnBannerListener (com.youth.banner), which no registry serves: only the
 * members this app calls.
 */
public interface OnBannerListener {
    /**
     * A click on the image at this position of the list given to Banner.setImages.
     */
    void OnBannerClick(int position);
}
