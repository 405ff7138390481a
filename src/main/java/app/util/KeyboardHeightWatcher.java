/*
 * Tracks keyboard height from root view layout changes. The first nonzero root height becomes the
 * baseline; each later change notifies every registered listener with the gap to that baseline and
 * whether the input method counts as shown. rootView must be set before layout callbacks arrive.
 */
package app.util;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 键盘高度侦听
 */
public final class KeyboardHeightWatcher extends ListenerRegistry<KeyboardHeightListener> implements
        ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 当前 window 的布局视图
     */
    public View rootView;

    /**
     * 基准高度
     */
    public int baseHeight;

    /**
     * 上一次计算的当前 window 的布局视图高度
     */
    public int lastHeight = 0;

    @Override
    public final void onGlobalLayout() {

        int visibleHeight = rootView.getHeight();

        //没被显示到窗口至 activity 时
        if (visibleHeight == 0) {
            return;
        }

        boolean hasChangedOrNotHeight = false;

        // The first measurement only sets the baseline and sends no notification.
        if (lastHeight == 0) {
            hasChangedOrNotHeight = false;
            lastHeight = visibleHeight;
            baseHeight = lastHeight;

        } else if (lastHeight != visibleHeight) {
            hasChangedOrNotHeight = true;
            lastHeight = visibleHeight;
        }

        if (hasChangedOrNotHeight) {

            // Example: baseline 1800 and visible 1100 with the input method active gives height
            // 700, show true; returning to 1800 gives height 0, show false.
            boolean show = baseHeight > visibleHeight && SystemServiceUtils.getInputMethodManager().isActive();
            final int height = show ? baseHeight - visibleHeight : 0;

            forEach(new KeyboardHeightChange(height, show));
        }
    }
}
