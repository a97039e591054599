package com.cn21.sdk.ecloud.netapi.param;

/**
 * Connection parameters of a service: the connect, send and receive timeouts in milliseconds.
 * A value below 0 means "not set".
 */
public class BasicServiceParams {
	private int mConnTimeout = -1;
	private int mSendTimeout = -1;
	private int mRecvTimeout = -1;

	public void setDefaultConnTimeout(int timeout) {
		mConnTimeout = timeout;
	}

	public void setDefaultSendTimeout(int timeout) {
		mSendTimeout = timeout;
	}

	public void setDefaultRecvTimeout(int timeout) {
		mRecvTimeout = timeout;
	}

	public int getDefaultConnTimeout() {
		return mConnTimeout;
	}

	public int getDefaultSendTimeout() {
		return mSendTimeout;
	}

	public int getDefaultRecvTimeout() {
		return mRecvTimeout;
	}

	/** Copies every value of another parameter set. */
	public void copyFrom(BasicServiceParams other) {
		mConnTimeout = other.mConnTimeout;
		mSendTimeout = other.mSendTimeout;
		mRecvTimeout = other.mRecvTimeout;
	}

	/** Copies only the values the other set has set. */
	public void mergeFrom(BasicServiceParams other) {
		if (other.mConnTimeout >= 0)
			mConnTimeout = other.mConnTimeout;
		if (other.mSendTimeout >= 0)
			mSendTimeout = other.mSendTimeout;
		if (other.mRecvTimeout >= 0)
			mRecvTimeout = other.mRecvTimeout;
	}
}
