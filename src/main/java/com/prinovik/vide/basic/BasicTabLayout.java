/*
 * Tab layout that, after the normal TabLayout measurement, shrinks its own height to fit its
 * tallest child plus vertical padding, but only when the parent gives an AT_MOST height limit. A
 * child's height includes its top and bottom margins when its layout params carry margins. The
 * shrink is done by measuring again with an EXACTLY spec.
 */
package com.prinovik.vide.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;

public class BasicTabLayout extends TabLayout {
    public BasicTabLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = 0;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // 取子View中最大的高度（含上下外边距）
        int childCount = getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                int childHeight = 0;

                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    childHeight += ((ViewGroup.MarginLayoutParams) params).topMargin + ((ViewGroup.MarginLayoutParams) params).bottomMargin;
                }
                childHeight += child.getMeasuredHeight();
                height = Math.max(childHeight, height);
            }
        }

        // AT_MOST时，若测得的高度比内容需要的高，则收缩到内容高度
        if (childCount > 0 && heightMode == MeasureSpec.AT_MOST) {
            // Example: padding 8 + 8 and a tallest child of 40 give a target of 56, so a measured
            // height of 72 triggers a remeasure at exactly 56.
            boolean needReMeasured = getMeasuredHeight() > getPaddingTop() + getPaddingBottom() + height;
            if (needReMeasured) {
                // The nested pass arrives with mode EXACTLY, so it skips this branch and the
                // recursion stops after one extra pass.
                measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getPaddingTop() + getPaddingBottom() + height, MeasureSpec.EXACTLY));
            }
        }
    }
}
