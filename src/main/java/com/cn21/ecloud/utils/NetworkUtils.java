package com.cn21.ecloud.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.base.ApplicationEx;

import org.apache.http.NoHttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

import javax.net.ssl.SSLException;

/**
 * State of the device's network (connected or not, Wi-Fi or which mobile generation) and whether
 * an exception came from the network.
 */
public class NetworkUtils {
	private static final String TAG = "NetworkUtils";

	/** Name getNetworkTypeName gives when there is no connection. */
	public static final String NOT_CONNECTED = "NOT CONNECT";

	private NetworkUtils() {
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm != null ? cm.getActiveNetworkInfo() : null;
	}

	/** True when a network is connected. */
	public static boolean isNetworkAvailable(Context context) {
		return isAvailable(getActiveNetworkInfo(context));
	}

	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean hasActiveNetwork(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isAvailable(NetworkInfo info) {
		return info != null && info.isAvailable() && info.isConnected();
	}

	public static boolean isWifi(NetworkInfo info) {
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isMobile(NetworkInfo info) {
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * "WIFI", "2G", "3G", "4G", "5G", "MOBILE" (another mobile kind), "OTHER", or "NONE" without a
	 * connection.
	 */
	public static String getNetworkType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (!isAvailable(info)) {
			return "NONE";
		}
		if (isWifi(info)) {
			return "WIFI";
		}
		if (isMobile(info)) {
			return getMobileGeneration(info.getSubtype());
		}
		return "OTHER";
	}

	private static String getMobileGeneration(int subtype) {
		switch (subtype) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return "2G";
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return "3G";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "4G";
		case TelephonyManager.NETWORK_TYPE_NR:
			return "5G";
		default:
			return "MOBILE";
		}
	}

	/** The network type for reports (the access mode of a request). */
	public static String getConnNetworkType(Context context) {
		return getNetworkType(context);
	}

	public static String getNetType(Context context) {
		return getNetworkType(context);
	}

	/** As getNetworkType, but "NOT CONNECT" without a connection. */
	public static String getNetworkTypeName(Context context) {
		String type = getNetworkType(context);
		return "NONE".equals(type) ? NOT_CONNECTED : type;
	}

	/** The device's IPv4 address on its local network, or "" when it has none. */
	public static String getIpAddress() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				NetworkInterface ni = interfaces.nextElement();
				Enumeration<InetAddress> addresses = ni.getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			Logger2.e(TAG, "no network interfaces: " + e);
		}
		return "";
	}

	/** Throws when there is no network, so a request fails at once instead of timing out. */
	public static void checkConnection() throws IOException {
		if (ApplicationEx.app != null && !isNetworkAvailable(ApplicationEx.app)) {
			throw new IOException("Network is not available");
		}
	}

	public static void checkNetworkAccess() throws IOException {
		checkConnection();
	}

	public static void beforeRequest() throws IOException {
		checkConnection();
	}

	/**
	 * True when the exception, or one of its causes, means the network failed: no host, no route,
	 * a refused or reset connection, a timeout, or a broken secure connection.
	 */
	public static boolean isNetworkException(Throwable e) {
		Throwable t = e;
		for (int depth = 0; t != null && depth < 8; depth++) {
			if (t instanceof UnknownHostException
					|| t instanceof SocketException
					|| t instanceof InterruptedIOException
					|| t instanceof ConnectTimeoutException
					|| t instanceof NoHttpResponseException
					|| t instanceof SSLException) {
				return true;
			}
			if (t instanceof IOException && "Network is not available".equals(t.getMessage())) {
				return true;
			}
			t = t.getCause();
		}
		return false;
	}

	public static boolean isNetworkError(Throwable e) {
		return isNetworkException(e);
	}

	/** Logs the exception; a network failure also tells the user. */
	public static void handleException(Exception e) {
		if (e == null) {
			return;
		}
		Logger2.e(TAG, android.util.Log.getStackTraceString(e));
		if (isNetworkException(e) && ApplicationEx.app != null) {
			CommonUtils.showToast(ApplicationEx.app, ApplicationEx.app.getString(R.string.network_exception));
		}
	}

	/** The network type for reports (see getNetworkType). */
	public static String getNetworkAccessMode(Context context) {
		return getNetworkType(context);
	}
}
