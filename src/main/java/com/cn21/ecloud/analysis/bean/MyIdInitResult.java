package com.cn21.ecloud.analysis.bean;

/**
 * Holds an app id, a sequence id, a random value and a QR code URL together.
 */
public class MyIdInitResult {
	public String appId;
    public String seqId;
    public String random;
    public String qrCodeUrl;
}
