/*
 * Keeps the application context and lazily fills static fields with system service managers,
 * creating each inside a synchronized double check on the first getter call. The clipboard and
 * input method getters log and return null while application is unset, and retry on later calls.
 * The activity and package getters assume application is already set.
 */
package app.util;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import logging.Logger;

/**
 * 系统服务工具类
 */
public final class SystemServiceUtils {

	public static Context application;
	public static NotificationManager notificationManager;
	public static ClipboardManager clipboardManager;
	public static InputMethodManager inputMethodManager;
	public static PackageManager packageManager;
	public static ActivityManager activityManager;
	public static Vibrator vibrator;

	public static ClipboardManager getClipboardManager() {
		if (clipboardManager == null) {
			var getable = true;
			if (application == null) {
				Logger.warn("x", "context is null, are you sure initialized this class rightly?");
				getable = false;
			}
			if (getable) {
				synchronized (SystemServiceUtils.class) {
					if (clipboardManager == null) {
						// From API 23 the service is looked up by class; older versions use the
						// service name constant.
						clipboardManager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
								application.getSystemService(ClipboardManager.class) :
								(ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
					}
				}
			}
		}
		return clipboardManager;
	}

	public static InputMethodManager getInputMethodManager() {
		if (inputMethodManager == null) {
			var getable = true;
			if (application == null) {
				Logger.warn("x", "context is null, are you sure initialized this class rightly?");
				getable = false;
			}
			if (getable) {
				synchronized ("x") {
					if (inputMethodManager == null)
						inputMethodManager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
								application.getSystemService(InputMethodManager.class) :
								(InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
				}
			}
		}
		return inputMethodManager;
	}

	/**
	 * A view without a window token cannot identify the window, so the call only logs; the
	 * keyboard is hidden only while the input method is active.
	 */
	public static void hideInputMethod(View tokenView) {
		IBinder binder;
		if (tokenView == null || (binder = tokenView.getWindowToken()) == null) {
			Logger.warn("x", "hideInputMethod: got tokenView is invalid");
			return;
		}
		if (getInputMethodManager().isActive()) getInputMethodManager().hideSoftInputFromWindow(binder, 0);
	}

	/**
	 * No null check is made here, so application must be set and focusView should be able to take
	 * focus.
	 */
	public static void showInputMethod(View focusView) {
		InputMethodManager manager = getInputMethodManager();
		manager.showSoftInput(focusView, 0);
	}

	/**
	 * Unlike the clipboard and input method getters, this one does not check application for null,
	 * so it must be set first.
	 */
	public static ActivityManager getActivityManager() {
		if (activityManager == null) {
			synchronized (SystemServiceUtils.class) {
				if (activityManager == null)
					activityManager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
							? application.getSystemService(ActivityManager.class) //api23
							: (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
			}
		}
		return activityManager;
	}

	public static PackageManager getPackageManager() {
		if (packageManager == null) {
			synchronized (SystemServiceUtils.class) {
				if (packageManager == null) {
					packageManager = application.getPackageManager();
				}
			}
		}
		return packageManager;
	}

	private SystemServiceUtils() {}
}
