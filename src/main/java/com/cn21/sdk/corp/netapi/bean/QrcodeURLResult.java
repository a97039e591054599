/*
 * Holds one QR code URL string; the explicit constructor does nothing else.
 */
package com.cn21.sdk.corp.netapi.bean;

public class QrcodeURLResult {
    public String qrcodeURL;

    public QrcodeURLResult() {
    }


}
