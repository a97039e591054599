package cn.com.chinatelecom.account.core.sdk.config;

/**
 * Holds the request of the fingerprint flow that is running. FingerApi stores it before it starts
 * FingerActivity; the screen reads it back here and clears it when it closes.
 */
public class SdkConfig {

	/** What the caller asked for: whose token, which app, which mode (0 registers a fingerprint). */
	public static class AuthRequest {
		public String accessToken;
		public boolean forceAuth;
		public String appId;
		public String signData;
		public int mode;
		public boolean isLaunchHintActivity;
	}

	/** The receiver of the running flow's results, kept beside its request. */
	public interface AuthCallback {
	}

	private static AuthRequest authRequest;
	private static AuthCallback authCallback;

	public static AuthRequest getAuthRequest() {
		return authRequest;
	}

	public static void setAuthRequest(AuthRequest request) {
		authRequest = request;
	}

	public static AuthCallback getAuthCallback() {
		return authCallback;
	}

	public static void setAuthCallback(AuthCallback callback) {
		authCallback = callback;
	}

	/** The stored request, or an empty one when none is stored. */
	private static AuthRequest current() {
		AuthRequest request = authRequest;
		return request != null ? request : new AuthRequest();
	}

	public static String getAccessToken() {
		return current().accessToken;
	}

	public static String getAppId() {
		return current().appId;
	}

	public static String getSign() {
		return current().signData;
	}

	public static int getMode() {
		return current().mode;
	}

	public static boolean isForceAuth() {
		return current().forceAuth;
	}

	public static boolean isLaunchHintActivity() {
		return current().isLaunchHintActivity;
	}
}
