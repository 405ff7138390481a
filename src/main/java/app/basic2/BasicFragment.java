/*
 * Provides a Fragment base that logs each lifecycle callback and, when detached, cancels
 * registered work: every Call in cancelableTasks that is still reachable and not finished, and
 * every PendingCallback still reachable. isActivityAlive lets code check the host activity before
 * touching it. onAttach, onActivityCreated, onPause and onDetach are final; the other lifecycle
 * hooks stay open to subclasses, and onCreateView returns whatever the superclass returns.
 */
package app.basic2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.callback.PendingCallback;
import app.log.Logger;
import app.request.Call;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 尽可能与 BasicDialogFragment 代码保持同步，基本上当前类只是 DialogFragment 去掉 Dialog 相关操作。
 */
public class BasicFragment extends Fragment {
    private static final String TAG = "BasicFragment";


    /**
     * Held weakly so registration does not keep requests or callbacks alive; onDetach walks both
     * lists and ignores cleared references.
     */
    public ArrayList<WeakReference<Call>> cancelableTasks = new ArrayList<>();
    public ArrayList<WeakReference<PendingCallback>> pendingCallbacks = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume: " + this);
    }

    /**
     * False when the fragment has no host activity, as before attach or after detach, and also
     * while the activity is finishing or already destroyed; true only for a host that is neither.
     */
    public final boolean isActivityAlive() {
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Logger.debug(TAG, "onActivityCreated: " + this);
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Logger.debug(TAG, "onAttach: " + this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate: " + this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(TAG, "onStart: " + this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView: " + this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.debug(TAG, "onViewCreated: " + this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger.debug(TAG, "onPause: " + this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(TAG, "onStop: " + this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug(TAG, "onDestroyView: " + this);
    }

    @Override
    public final void onDetach() {
        // 取消仍在进行中的任务
        List<WeakReference<Call>> cancelableTasks2 = this.cancelableTasks;
        for (WeakReference<Call> cancelableTaskWeakReference : cancelableTasks2) {
            // Entries whose Call has been collected or has already finished are passed over; each
            // remaining one gets cancel() on detach.
            Call cancelableTask = cancelableTaskWeakReference.get();
            if (cancelableTask != null
                    && !cancelableTask.isFinished()) {
                cancelableTask.cancel();
            }
        }

        List<WeakReference<PendingCallback>> pendingCallbacks2 = this.pendingCallbacks;
        for (WeakReference<PendingCallback> callbackWeakReference : pendingCallbacks2) {
            PendingCallback pendingCallback = callbackWeakReference.get();
            if (pendingCallback != null) {
                pendingCallback.cancel();
            }
        }

        // The cancel loops run first, while the fragment is still attached, and the detach is
        // logged afterwards.
        super.onDetach();
        Logger.debug(TAG, "onDetach: " + this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy: " + this);
    }

}
