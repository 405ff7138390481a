/*
 * Tracks activities through their lifecycle callbacks. Each created activity is added to
 * ActivityStack and removed again when destroyed. The activity most recently created or resumed is
 * held weakly in two fields that are always assigned together. Both fields are cleared only when
 * that same activity is destroyed.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import stack.ActivityStack;

/**
 * Activity lifecycle callbacks that keep the activity last resumed (activityRef, also read as
 * currentActivityRef) and the open-activity list in {@link ActivityStack}.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public static final ActivityTracker INSTANCE = new ActivityTracker();
    public static ActivityTracker instance;

    public final Application.ActivityLifecycleCallbacks callbacks = this;
    public volatile Reference<Activity> activityRef;
    public volatile Reference<Activity> currentActivityRef;

    private void setCurrent(Activity activity) {
        // A weak reference lets a destroyed activity be collected. Both fields get the same
        // reference object, so they never disagree.
        Reference<Activity> ref = activity == null ? null : new WeakReference<>(activity);
        activityRef = ref;
        currentActivityRef = ref;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityStack.INSTANCE.add(activity);
        setCurrent(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setCurrent(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStack.INSTANCE.remove(activity);
        Reference<Activity> ref = activityRef;
        // If the destroyed activity is not the current one, the reference is left alone. The
        // volatile field is read once into a local so the null check and get() see the same
        // reference.
        if (ref != null && ref.get() == activity) setCurrent(null);
    }
}
