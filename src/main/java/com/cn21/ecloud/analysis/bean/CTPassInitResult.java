/*
 * Holds four string results: a QR code URL, a random value, a sequence id and an app id.
 */
package com.cn21.ecloud.analysis.bean;

public class CTPassInitResult {
	public String qrCodeUrl;
	public String random;
	public String seqId;
	public String appId;
}
