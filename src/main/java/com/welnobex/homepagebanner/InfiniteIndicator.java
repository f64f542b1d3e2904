/*
 * Builds its pager and a row of dots in code, with the dots laid over the bottom centre. init must
 * come before notifyDataChange and start: notifyDataChange reads the configuration whenever pages
 * are given, and start does nothing without one. notifyDataChange installs a new adapter over its
 * own copy of the pages and rebuilds one dot per page, and the pager's selection listener
 * recolours the dots. start posts a Runnable that changes the page and reposts itself each
 * interval until stop removes it; touches can hold it off in between.
 */
package com.welnobex.homepagebanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import datamodels.Page;

/**
 * The home page banner carousel: a pager of banner pictures that moves on by itself (back to the
 * first after the last), with a dot per page.
 */
public class InfiniteIndicator extends FrameLayout {
    private final ViewPager pager;
    private final LinearLayout dots;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Page> pages = new ArrayList<>();
    private IndicatorConfiguration configuration;
    /**
     * True between start and stop. It keeps start from posting a second chain and tells a touch
     * release whether to reschedule.
     */
    private boolean running;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            int count = pages.size();
            // With zero or one page nothing moves, but the loop keeps rescheduling.
            if (count > 1) {
                int step = configuration.direction == 1 ? 1 : -1;
                // Adding count keeps the sum non-negative before the modulo. Example with 3 pages:
                // forward from 2 gives (2+1+3)%3 = 0, and back from 0 gives (0-1+3)%3 = 2.
                int next = (pager.getCurrentItem() + step + count) % count;
                // Animated unless disablePagerScroller is set.
                pager.setCurrentItem(next, !configuration.disablePagerScroller);
            }
            handler.postDelayed(this, configuration.internal);
        }
    };

    public InfiniteIndicator(Context context) {
        this(context, null);
    }

    public InfiniteIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        // A view built in code has no id; giving the pager one lets its state be saved and
        // restored.
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        // Added after the pager, so the dots draw on top of the pictures.
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    public void init(IndicatorConfiguration configuration) {
        this.configuration = configuration;
        pager.setOffscreenPageLimit(Math.max(1, configuration.offscreenPageLimit));
        if (configuration.onPageChangeListener != null) {
            pager.addOnPageChangeListener(configuration.onPageChangeListener);
        }
    }

    public void notifyDataChange(List<Page> newPages) {
        pages.clear();
        // A copy, so later changes to the caller's list go unseen until the next call.
        pages.addAll(newPages);
        // A fresh adapter each time makes the pager drop and rebuild all its pages.
        pager.setAdapter(new BannerAdapter());
        dots.removeAllViews();
        // 8 dp in pixels: at density 2 that gives 16 px dots with 8 px side margins and 16 px top
        // and bottom margins.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            dots.addView(dot, params);
        }
        // Colours the dots for whatever page the pager holds under the new adapter, since no
        // selection event fires for it.
        showDot(pager.getCurrentItem());
        // the first page is selected without a page change: say so, as for the others
        if (!pages.isEmpty() && configuration.onPageChangeListener != null) {
            configuration.onPageChangeListener.onPageSelected(pager.getCurrentItem());
        }
    }

    public void start() {
        // Repeated calls are ignored, so only one advance chain is pending.
        if (configuration == null || running) {
            return;
        }
        running = true;
        handler.postDelayed(advance, configuration.internal);
    }

    public void stop() {
        running = false;
        // Removing the queued advance ends the self-reposting loop.
        handler.removeCallbacks(advance);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs on each touch before the pager sees it; the event is always passed on, so swipes
        // still work.
        if (configuration != null && configuration.stopWhileTouch) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A finger down cancels the queued change without clearing running.
                handler.removeCallbacks(advance);
            } else if (running && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
                handler.removeCallbacks(advance);
                handler.postDelayed(advance, configuration.internal);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Makes a new oval for each dot on every call: white for the selected page, white at alpha 120
     * of 255 for the rest. A position past the last dot leaves all of them dim.
     */
    private void showDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? Color.WHITE : Color.argb(120, 255, 255, 255));
            dots.getChildAt(i).setBackground(circle);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Reads the shared pages list, which is why notifyDataChange installs a new adapter
            // after refilling it.
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the view itself as the page key, so identity is the test.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // bannerName becomes the picture's accessibility description.
            image.setContentDescription(pages.get(position).bannerName);
            if (configuration.imageLoader != null) {
                configuration.imageLoader.load(container.getContext(), image, pages.get(position).bannerImage);
            }
            // Captures this page's position; a tap reports that index with its Page.
            image.setOnClickListener(v -> {
                if (configuration.onPageClickListener != null) {
                    configuration.onPageClickListener.onPageClick(position, pages.get(position));
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view that instantiateItem added.
            container.removeView((View) object);
        }
    }
}
