/*
 * Immutable settings, made only through Builder. The private constructor copies each builder
 * value, so changing a builder afterwards leaves a built configuration as it was.
 * InfiniteIndicator reads the package-private fields directly. Builder defaults are direction 1,
 * 5000 ms per page, an offscreen limit of 1 and Center_Bottom, with both flags false and the
 * loader and listeners null.
 */
package com.welnobex.homepagebanner;

import androidx.viewpager.widget.ViewPager;

import library.talabat.mvp.homepagebanner.OnPageClickListener;

// How an InfiniteIndicator shows its pages.
public class IndicatorConfiguration {
    // where the page dots sit
    public enum IndicatorPosition {
        /**
         * The enum's only value, and the Builder's default.
         */
        Center_Bottom
    }

    /**
     * When null, InfiniteIndicator still makes each page's ImageView but loads no picture into it.
     */
    final ImageLoader imageLoader;
    /**
     * When true, a touch cancels the pending page change; lifting the finger restarts the full
     * interval, but only while the carousel is running.
     */
    final boolean stopWhileTouch;
    /**
     * Added to the pager next to the indicator's own dot listener, and also called for the current
     * page after each data change.
     */
    final ViewPager.OnPageChangeListener onPageChangeListener;
    /**
     * When null, taps on a banner do nothing.
     */
    final OnPageClickListener onPageClickListener;
    // 1: the pages advance to the right (left-to-right languages), 0: to the left
    final int direction;
    // ms each page shows
    final int internal;
    // pages change without the sliding animation
    final boolean disablePagerScroller;
    /**
     * Values below 1 are raised to 1 when applied to the pager.
     */
    final int offscreenPageLimit;
    final IndicatorPosition position;

    private IndicatorConfiguration(Builder builder) {
        imageLoader = builder.imageLoader;
        stopWhileTouch = builder.stopWhileTouch;
        onPageChangeListener = builder.onPageChangeListener;
        onPageClickListener = builder.onPageClickListener;
        direction = builder.direction;
        internal = builder.internal;
        disablePagerScroller = builder.disablePagerScroller;
        offscreenPageLimit = builder.offscreenPageLimit;
        position = builder.position;
    }

    public static class Builder {
        private ImageLoader imageLoader;
        private boolean stopWhileTouch;
        private ViewPager.OnPageChangeListener onPageChangeListener;
        private OnPageClickListener onPageClickListener;
        private int direction = 1;
        private int internal = 5000;
        private boolean disablePagerScroller;
        private int offscreenPageLimit = 1;
        private IndicatorPosition position = IndicatorPosition.Center_Bottom;

        public Builder imageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder isStopWhileTouch(boolean stopWhileTouch) {
            this.stopWhileTouch = stopWhileTouch;
            return this;
        }

        public Builder onPageChangeListener(ViewPager.OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        public Builder onPageClickListener(OnPageClickListener listener) {
            onPageClickListener = listener;
            return this;
        }

        /**
         * Only 1 moves forward; 0 or any other value steps back one page, wrapping from the first
         * page to the last.
         */
        public Builder direction(int direction) {
            this.direction = direction;
            return this;
        }

        /**
         * In milliseconds; also the delay before the first change after start and after a touch
         * ends.
         */
        public Builder internal(int internal) {
            this.internal = internal;
            return this;
        }

        public Builder isDisablePagerScroller(boolean disablePagerScroller) {
            this.disablePagerScroller = disablePagerScroller;
            return this;
        }

        public Builder offscreenPageLimit(int offscreenPageLimit) {
            this.offscreenPageLimit = offscreenPageLimit;
            return this;
        }

        public Builder position(IndicatorPosition position) {
            this.position = position;
            return this;
        }

        public IndicatorConfiguration build() {
            return new IndicatorConfiguration(this);
        }
    }
}
