/*
 * Runs a DialogFragment that logs each lifecycle callback, applies the width, height and gravity
 * getters to the dialog window on every resume, and refuses show() and showNow() while the manager
 * or this fragment has saved state or while the showing flag is set. Other code registers requests
 * and callbacks as weak references in the two public lists. onDetach cancels each unfinished Call
 * and each PendingCallback still reachable, then clears showing so the instance may be shown
 * again. Most lifecycle methods are final, leaving onCreate, onCreateView, onCreateDialog,
 * onResume, onDestroyView and onDestroy open to subclasses.
 */
package app.basic2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.callback.PendingCallback;
import app.log.Logger;
import app.request.Call;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 尽可能与 BasicFragment 代码保持同步，基本上当前基类只是 BasicFragment 实现了 Dialog 的功能。
 */
public class BasicDialogFragment extends DialogFragment {
    private static final String TAG = "BasicDialogFragment";

    /**
     * True from the moment show() or showNow() accepts a request until onDetach; onDismiss does
     * not reset it, so a second show on the same instance is ignored until the fragment has been
     * detached.
     */
    public boolean showing;

    /**
     * Weak references, so registering here does not keep a Call or PendingCallback reachable;
     * onDetach skips entries whose referent has already been collected.
     */
    public ArrayList<WeakReference<Call>> cancelableTasks = new ArrayList<>();
    public ArrayList<WeakReference<PendingCallback>> pendingCallbacks = new ArrayList<>();


    /**
     * 宽度（像素）, 默认为wrap_content, 在onResume()中生效. 子类可覆盖.
     *
     * @return e.g. WindowManager.LayoutParams.MATCH_PARENT, or WindowManager.LayoutParams.WRAP_CONTENT, or a pixel value.
     */
    public int getWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 高度（像素）, 默认为wrap_content, 在onResume()中生效. 子类可覆盖.
     *
     * @return e.g. WindowManager.LayoutParams.MATCH_PARENT, or WindowManager.LayoutParams.WRAP_CONTENT, or a pixel value.
     */
    public int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 返回DialogFragment在父容器中的gravity, 在onResume()中生效. 子类可覆盖.
     *
     * @return Gravity.CENTER, Gravity.TOP
     */
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so a subclass that changes what the getters return sees the change
        // the next time the dialog resumes; when the window is null nothing is applied and the
        // dialog keeps its default layout.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(getWidth(), getHeight());
            window.setGravity(getGravity());
        }
        Logger.debug(TAG, "onResume: " + this);
    }

    /**
     * 添加当前Dialog并commit(), 如果状态已保存或者已经在显示中则直接返回.
     *
     * @param manager For a FragmentManager use getParentFragmentManager().
     * @param tag     For the fragment tag, use {@link Class#getSimpleName()}.
     */
    @MainThread
    public final void show(@NonNull FragmentManager manager, String tag) {
        // Committing a transaction after state has been saved throws IllegalStateException, so
        // this returns silently instead; the showing check drops repeated calls on an instance
        // that is already added or being added.
        if (manager.isStateSaved()
                || isStateSaved()
                || showing) {
            return;
        }

        // Set before the commit, which runs later, so a repeated call in the same frame is also
        // refused. DialogFragment.show() sets its two flags and commits the add.
        showing = true;
        super.show(manager, tag);
    }

    /**
     * 与show()相同, 但使用commitNow()立即执行.
     *
     * @param manager For a FragmentManager use getParentFragmentManager().
     * @param tag     For the fragment tag, use {@link Class#getSimpleName()}.
     */
    @MainThread
    public final void showNow(@NonNull FragmentManager manager, String tag) {
        // Same guards as show(); the superclass commits with commitNow(), so the fragment is added
        // before this method returns rather than on a later frame.
        if (manager.isStateSaved()
                || isStateSaved()
                || showing) {
            return;
        }

        showing = true;
        super.showNow(manager, tag);
    }

    @Override
    public final void onDismiss(@NonNull DialogInterface dialog) {
        Logger.debug(TAG, "onDismiss() called with: dialog = [" + dialog + "]");
        super.onDismiss(dialog);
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate: " + this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Logger.debug(TAG, "onStart: " + this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView: " + this);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.debug(TAG, "onViewCreated: " + this);
    }

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateDialog: " + this);

        @NonNull Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger.debug(TAG, "onPause: " + this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        Logger.debug(TAG, "onStop: " + this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug(TAG, "onDestroyView: " + this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy: " + this);
    }

    @Override
    public final void onDetach() {
        // 取消仍在进行中的任务
        List<WeakReference<Call>> cancelableTasks2 = this.cancelableTasks;
        // A null referent means the call was already collected, and finished calls are skipped, so
        // only requests still running receive cancel().
        for (WeakReference<Call> cancelableTaskWeakReference : cancelableTasks2) {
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

        // Cancellation runs before super.onDetach(), while the fragment is still attached to its
        // host.
        super.onDetach();
        Logger.debug(TAG, "onDetach: " + this);

        // Cleared last, once the fragment is detached, so a later show() on this same instance is
        // accepted again.
        showing = false;
    }
}
