package app.widget;

import android.os.SystemClock;
import android.widget.CompoundButton;

/**
 * A checked-change listener that, when debounced, lets through one change per 500 ms and drops
 * the changes that come sooner (such as the switch being set back while its row rebinds). A
 * passed change goes to onCheckedChange.
 */
public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public static final int INTERVAL_MS = 500;

    public final boolean debounced;
    private long lastChangeTime = Long.MIN_VALUE / 2;

    public CheckedChangeListener(boolean debounced) {
        this.debounced = debounced;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (debounced) {
            long now = SystemClock.uptimeMillis();
            if (now - lastChangeTime < INTERVAL_MS) {
                return;
            }
            lastChangeTime = now;
        }
        onCheckedChange(buttonView, isChecked);
    }

    public void onCheckedChange(CompoundButton buttonView, boolean isChecked) {
    }
}
