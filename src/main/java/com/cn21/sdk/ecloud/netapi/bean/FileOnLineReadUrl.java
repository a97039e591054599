/*
 * Holds two URLs: an output URL and the source document URL.
 */
package com.cn21.sdk.ecloud.netapi.bean;

public class FileOnLineReadUrl {	
	public String _output_url;
	public String _source_doc_url;
}
