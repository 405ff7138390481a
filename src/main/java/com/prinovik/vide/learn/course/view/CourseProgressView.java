/*
 * Builds in code a horizontal row of a LoadingImageView icon and a progress text, and wraps each
 * in a ViewAnimationWrapper, scaleView for the icon and slideView for the text. The two counters
 * are public fields; each setter stores its value and rewrites the text, so the text shows the
 * latest pair whichever setter ran last.
 */
package com.prinovik.vide.learn.course.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.basic.view.animation.ViewAnimationWrapper;

import app.imageloader.LoadingImageView;

/**
 * The head of the course overview: the course icon and "section n / N". Scrolling the module
 * list down hides it (the icon scales away, the text slides up); scrolling back to the top shows
 * it again.
 */
public final class CourseProgressView extends LinearLayout {
    public final LoadingImageView iconView;
    public final TextView progressTextView;
    public final ViewAnimationWrapper scaleView;
    public final ViewAnimationWrapper slideView;
    /**
     * Assigning these fields directly leaves the text unchanged; only the setters call
     * showProgress.
     */
    public int currentSectionIndex;
    public int totalSectionCounts;

    public CourseProgressView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // One 8 dp unit in pixels: padding is 16 dp, the icon 48 dp square; density 2.0 gives 32
        // px padding and a 96 px icon.
        int unit = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(2 * unit, 2 * unit, 2 * unit, 2 * unit);
        iconView = new LoadingImageView(context);
        addView(iconView, new LayoutParams(6 * unit, 6 * unit));
        progressTextView = new TextView(context);
        progressTextView.setTextSize(16);
        progressTextView.setPadding(2 * unit, 0, 0, 0);
        addView(progressTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        scaleView = new ViewAnimationWrapper(iconView, true);
        slideView = new ViewAnimationWrapper(progressTextView, true);
    }

    public final void setCourseIconUrl(String url) {
        // The URL is stored without loading, then reload() starts the load.
        iconView.setImageUrlOrPathWithoutLoad(url);
        iconView.reload();
    }

    public final void setCurrentSectionIndex(int index) {
        currentSectionIndex = index;
        showProgress();
    }

    public final void setTotalSectionCounts(int count) {
        totalSectionCounts = count;
        showProgress();
    }

    private void showProgress() {
        // The constructor never calls this, so the text is empty until a setter runs;
        // setTotalSectionCounts(12) alone shows "0 / 12", and then setCurrentSectionIndex(3) shows
        // "3 / 12".
        progressTextView.setText(currentSectionIndex + " / " + totalSectionCounts);
    }
}
