/*
 * Holds a source document URL and an output URL for reading online.
 */
package com.cn21.ecloud.analysis.bean;

public class FileOnLineReadUrl {
	public String  mSourceDocUrl;
	public String  mOutputUrl;

}
