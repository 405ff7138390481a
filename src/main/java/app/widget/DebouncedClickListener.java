package app.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets through one click per interval (500 ms unless given) and drops the
 * taps that come sooner. A passed click goes down the hooks onDebouncedClick, onSingleClick,
 * onViewClick and handleClick (a subclass overrides one and calls super) to the delegate, if any.
 * The other DebouncedClickListener names extend it.
 */
public class DebouncedClickListener implements View.OnClickListener {

    public static final int DEFAULT_INTERVAL = 500;

    public final View.OnClickListener delegate;
    public final int intervalMs;
    private long lastClickTime = Long.MIN_VALUE / 2;

    public DebouncedClickListener() {
        this(null);
    }

    public DebouncedClickListener(View.OnClickListener delegate) {
        this(delegate, DEFAULT_INTERVAL);
    }

    public DebouncedClickListener(View.OnClickListener delegate, int intervalMs) {
        this.delegate = delegate;
        this.intervalMs = intervalMs;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime < intervalMs) return;
        lastClickTime = now;
        onDebouncedClick(v);
    }

    public void onDebouncedClick(View v) {
        onSingleClick(v);
    }

    public void onSingleClick(View v) {
        onViewClick(v);
    }

    public void onViewClick(View v) {
        handleClick(v);
    }

    public void handleClick(View v) {
        if (delegate != null) delegate.onClick(v);
    }
}
