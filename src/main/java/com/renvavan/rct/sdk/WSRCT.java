package com.renvavan.rct.sdk;

/**
 * Public face of the RCT relay SDK; RCTNative is its native side.
 */
public class WSRCT {

	private static final String VERSION = "1.0.0";

	/** Version of this Java side of the SDK, sent to the relay with the start parameters. */
	public static String getVersion() {
		return VERSION;
	}

	/**
	 * Receives the upload and download speeds (and stream bitrate) the relay measures for a user.
	 */
	public interface OnSpeedListener {
		void onSpeedChanged(String userId, int upSpeed, int downSpeed, int bitrate);
	}
}
