/*
 * Static helpers for argument null checks, URL matching, main-thread checks and dispatch, logging
 * and cross-process messaging, with a few aliases that only delegate. The main-thread helpers
 * share one Handler bound to the main looper, so posted work always runs on the main thread. URL
 * matching compiles its pattern once and reuses it from a shared cache.
 */
package app.util;

import logging.Logger;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.config.Dimens;

import java.util.List;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

/**
 * Common Util
 */
public final class CommonUtils {

	/**
	 * Weak keys let an entry drop once its key string is no longer strongly reachable; isUrl then
	 * simply compiles and stores the pattern again.
	 */
	public static final WeakHashMap<String, Pattern> patternCache = new WeakHashMap<>();
	public static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Stops and logs at the first null, so areNotNull("a", null, null) logs once and returns
	 * false; an empty argument list returns true.
	 */
	public static boolean areNotNull(Object... arguments) {
		for (Object argument : arguments) {
			if (argument == null) {
				Logger.warn("z", "Argument can not be null!");
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断传入的 url 格式是否正确
	 * @param url 网址
	 * @return <code>true</code> 正确 <code>false</code> 不正确
	 */
	public static boolean isUrl(String url) {
		String regx = "^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)(([A-Za-z0-9-#~/]+)[\\w.~:/?#\\[\\]@!$&'()*+,;=%-])+([A-Za-z0-9/])+$";
		if (areNotNull(url, regx)) {
			Pattern pattern = patternCache.get(regx);
			if (pattern == null) {
				pattern = Pattern.compile(regx);
				patternCache.put(regx, pattern);
			}
			// find() with the ^ and $ anchors requires the whole string to match.
			return pattern.matcher(url).find();
		}
		return false;
	}

	/**
	 * 判断是否为主线程
	 */
	public static void checkMainThread() {
		if (!isMainThread()) {
			throw new IllegalStateException("Not in main thread!");
		}
	}

	/**
	 * On the main thread r runs at once, before this method returns; elsewhere it is queued and
	 * the caller does not wait for it.
	 */
	public static void runOnMainThread(Runnable r) {
		if (isMainThread()) {
			r.run();
		} else {
			CommonUtils.postDelayed(r, 0);
		}
	}

	/**
	 * 判断是否为主线程
	 */
	public static boolean isMainThread() {
		return Looper.getMainLooper() == Looper.myLooper();
	}

	/**
	 * delay is in milliseconds; the runnable always runs on the main thread through mainHandler.
	 */
	public static void postDelayed(Runnable runnable, int delay) {
		mainHandler.postDelayed(runnable, delay);
	}

	public static boolean allNotNull(Object... arguments) {
		return areNotNull(arguments);
	}

	public static boolean isValidUrl(String url) {
		return isUrl(url);
	}

	public static void assertMainThread() {
		checkMainThread();
	}

	public static void runOnUiThread(Runnable r) {
		runOnMainThread(r);
	}

	public static int getScreenWidth() {
		return Dimens.getScreenWidth();
	}

	public static String getString(int resId) {
		return Dimens.getString(resId);
	}

	/**
	 * Logs the outcome of loading one page of data items: the result code and the items whose
	 * download or load failed.
	 */
	public static void reportDataLoadResult(int pageIndex, int resultCode, List downloadFailed, List loadFailed) {
		// The lists are concatenated through their toString, so a null list prints as "null".
		Logger.info("DataLoadResult", "page " + pageIndex + ": result " + resultCode
				+ ", download failed " + downloadFailed + ", load failed " + loadFailed);
	}

	/**
	 * Sends the message; when the receiver is gone, logs it and runs onFailed if given.
	 */
	public static void sendMessage(Messenger messenger, Message message, Runnable onFailed) {
		// onFailed runs on the calling thread, right after the warning.
		try {
			messenger.send(message);
		} catch (RemoteException e) {
			Logger.warn("CommonUtils", "send message failed: " + e);
			if (onFailed != null) {
				onFailed.run();
			}
		}
	}

	private CommonUtils() {
	}

}
