/*
 * Has one size, 300 by 250, whose dp values BBAdsBanner.setAdSize multiplies by the screen
 * density.
 */
package com.draravel.sdk.android.view.banner;

/**
 * Banner sizes, in dp.
 */
public enum AdSize {
    BANNER_300x250(300, 250);

    private final int width;
    private final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
