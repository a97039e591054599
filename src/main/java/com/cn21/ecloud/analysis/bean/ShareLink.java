/*
 * Serializable share link holding an access code, access URL, file and share ids, and a URL.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

public class ShareLink implements Serializable {
public String accessCode;
public String accessUrl;
public long fileId;
public long shareId;
public String url;
}
