/*
 * Keeps one shared list of weakly held activities in the order they were added. Both add and
 * remove find an activity by identity through indexOf: add skips an activity that is already
 * listed, and remove drops the first match.
 */
package stack;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The open activities, oldest first; kept by {@link app.core.ActivityTracker}. */
public final class ActivityStack {

    public static final ActivityStack INSTANCE = new ActivityStack();

    /**
     * Weak references let an activity be collected even if remove is never called for it. Its
     * entry then stays in the list, and get() returns null for it.
     */
    public final List<WeakReference<Activity>> activities = new CopyOnWriteArrayList<>();

    private ActivityStack() {
    }

    public void add(Activity activity) {
        if (indexOf(activity) < 0) activities.add(new WeakReference<>(activity));
    }

    public void remove(Activity activity) {
        int index = indexOf(activity);
        if (index >= 0) activities.remove(index);
    }

    private int indexOf(Activity activity) {
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i).get() == activity) return i;
        }
        return -1;
    }
}
