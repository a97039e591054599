package cn.com.chinatelecom.account.finger.manager;

import android.content.Context;

import cn.com.chinatelecom.account.core.sdk.config.SdkConfig;
import cn.com.chinatelecom.account.finger.listener.FingerCommonListener;
import cn.com.chinatelecom.account.finger.utils.FingerStateCodeDescription;

/**
 * Stand-in for the IFAA fingerprint service (the sensor and the IFAA protocol server), which is a
 * device and is not part of this build. It answers plainly: no IFAA support, no fingerprint
 * registered, nothing to scan or cancel.
 */
public class IfaaManager {

	private final Context context;
	/** Set by cancel(); a scan in progress would stop on it. */
	private volatile boolean cancelled;

	/** The request and callback are those of the flow; the stand-in has no scan to report to. */
	public IfaaManager(Context context, SdkConfig.AuthRequest request, SdkConfig.AuthCallback callback) {
		this.context = context;
	}

	/** Whether the device offers IFAA fingerprint auth: the stand-in has no IFAA service. */
	public static boolean isSupportIFAA(Context context) {
		return false;
	}

	public boolean isSupport() {
		return isSupportIFAA(context);
	}

	/** Whether the IFAA token has a fingerprint registered on this device: none with the stand-in. */
	public boolean localGetRegStatus(Context context, String ifaaToken) {
		return false;
	}

	/** Reports the account's fingerprint state: no local IFAA token, so not registered. */
	public void getRegStatus(Context context, FingerCommonListener listener, String token) {
		int code = FingerStateCodeDescription.CODE_FINGER_LOCAL_NO_TOKEN;
		listener.onFail(code, FingerStateCodeDescription.getCodeDescription(code));
	}

	/** Cancels the fingerprint registration: nothing is registered with the stand-in. */
	public void closeFinger(Context context, String accessToken, FingerCommonListener listener) {
		int code = FingerStateCodeDescription.CODE_FINGER_LOCAL_NO_TOKEN;
		listener.onFail(code, FingerStateCodeDescription.getCodeDescription(code));
	}

	/** Stops a running scan. */
	public void cancel() {
		cancelled = true;
	}
}
