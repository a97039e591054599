package com.cn21.sdk.family.netapi.bean;

/**
 * The key of a login QR code; the qrcodeLoginResult call asks for the login result by it.
 */
public class QrCode {
	public String uuid;
}
