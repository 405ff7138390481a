/*
 * An image view that shows a locked or unlocked icon for an AccessState. setAccessFlag swaps the
 * drawable only when the state really changes, and any state other than CANNOT_ACCESS, null
 * included, shows the unlocked icon.
 */
package com.prinovik.vide.view;

import android.content.Context;
import android.util.AttributeSet;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.BasicImageView;

import app.problem.AccessState;

import app.res.ResourceUtils;

public final class AccessFlagView extends BasicImageView {
    public AccessState accessFlag = AccessState.CANNOT_ACCESS;

    public AccessFlagView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The field starts as CANNOT_ACCESS, so this call differs from it and loads the unlocked
        // icon; with equal values no drawable would be set.
        setAccessFlag(AccessState.CAN_ACCESS);

    }

    public final void setAccessFlag(final AccessState accessFlag) {
        if (this.accessFlag != accessFlag) {
            this.accessFlag = accessFlag;

            final int resId = accessFlag == AccessState.CANNOT_ACCESS ? R.drawable.ic_resource_locked : R.drawable.ic_resource_unlock;
            super.setImageDrawable(ResourceUtils.getDrawable(resId));
        }
    }
}
