/*
 * Shows a centered toast with ToastUtils.application as the context. On the main thread it builds
 * and shows the toast directly; on any other thread it posts a DelayedAction that carries the
 * duration and text to the main handler with zero delay.
 */
package app.util;

import logging.Logger;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;
import app.loading.DelayedAction;
import app.res.ResourceUtils;

public final class ToastUtils2 {

	/**
	 * Toast 显示信息
	 *
	 * @param duration Toast 显示时长，@see Toast.LENGTH_SHORT OR Toast.LENGTH_LONG
	 * @param msg 显示的信息
	 */
	public static void showToast(int duration, String msg) {
		// A missing context or an empty or null message logs an error and shows nothing.
		if (ToastUtils.application == null || TextUtils.isEmpty(msg)) {
			Logger.error("ToastUtils",
					"showToast method: argument context or msg is null! Are you invoke init method rightly?", true);
			return;
		}
		if (CommonUtils.isMainThread()) {
			Toast toast = Toast.makeText(ToastUtils.application, msg, duration);
			toast.setText(msg);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			CommonUtils.postDelayed(new DelayedAction(duration, 1, msg), 0);
		}
	}

	/**
	 * The text comes from ResourceUtils, so a resource that resolves to an empty string shows
	 * nothing.
	 */
	public static void showToastResId(int resId) {
		showToast(Toast.LENGTH_SHORT, ResourceUtils.getString(resId));
	}

	public static void show(int duration, String msg) {
		showToast(duration, msg);
	}

	public static void show(int resId) {
		showToastResId(resId);
	}

	private ToastUtils2() {
	}
}
