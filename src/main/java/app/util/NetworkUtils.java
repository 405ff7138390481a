/*
 * Looks up the ConnectivityManager lazily from the application context and uses it to report
 * whether Wi-Fi or mobile is connected, or whether any network has internet capability.
 * application must be set before any method here is called.
 */
package app.util;

import logging.Logger;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import androidx.core.content.ContextCompat;

/**
 * {@link android.net.ConnectivityManager} 工具类
 */
public final class NetworkUtils {

	/**
	 * Read by getConnectivityManager each time the manager is still null.
	 */
	public static Context application;

	public static volatile ConnectivityManager connectivityManager;

	/**
	 * The manager is created once under the class lock. Because the field is volatile, the
	 * unlocked first check sees a fully assigned value. application must be set before the first call.
	 */
	public static ConnectivityManager getConnectivityManager() {
		Context context = application;
		if (connectivityManager == null) {
			synchronized (NetworkUtils.class) {
				if (connectivityManager == null) {
					// 按系统版本获取系统服务
					Object service;
					// From API 23 the service is looked up by class; older versions resolve its
					// name first, and an unknown name leaves the manager null, so the next call
					// tries again.
					if (Build.VERSION.SDK_INT >= 23) {
						service = ContextCompat.getSystemService(context, ConnectivityManager.class);
					} else {
						String serviceName = ContextCompat.getSystemServiceName(context, ConnectivityManager.class);
						service = serviceName != null ? context.getSystemService(serviceName) : null;
					}
					connectivityManager = (ConnectivityManager) service;
				}
			}
		}
		return connectivityManager;
	}

	/**
	 * Wi-Fi is checked first, so with both connected the result is TYPE_WIFI; -1 means neither is
	 * connected.
	 */
	public static int getNetworkType() {
		connectivityManager = getConnectivityManager();
		NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
			return ConnectivityManager.TYPE_WIFI;
		} else if (mobileNetInfo != null && mobileNetInfo.isConnected()) {
			return ConnectivityManager.TYPE_MOBILE;
		}
		return -1;
	}
	
	/**
	 * Returns false when there is no manager or no network.
	 */
	public static boolean isNetworkAvailable() {
		boolean b = false;
		connectivityManager = getConnectivityManager();
		if (connectivityManager != null) {
			Network[] networks = connectivityManager.getAllNetworks();
			// The loop stops after the first network that reports INTERNET capability; null
			// networks and networks without capabilities are skipped.
			for (Network network : networks) {
				if (b) break;
				if (network != null) {
					NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
					if (networkCapabilities == null) continue;
					var msg = "isNetworkAvailable, networkCapabilities=[" + networkCapabilities.toString() + "]";
					Logger.verbose("t", msg);
					b = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
				}
			}
		}
		return b;
	}

	public static boolean isConnected() {
		return isNetworkAvailable();
	}

	private NetworkUtils() {}
}
