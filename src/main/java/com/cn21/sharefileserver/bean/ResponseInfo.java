/*
 * Result carrier for the file operations: an int result code that defaults to 0, an optional cause
 * and an optional content string, set through a constructor or directly on the fields; toString
 * prints only result and content.
 */
package com.cn21.sharefileserver.bean;

public class ResponseInfo {
	
	public int result = 0;
	
	public String cause;
	
	public String content;
	
	public ResponseInfo(){}
	
	public ResponseInfo(int result) {
		this.result = result;
	}
	
	public ResponseInfo(int result, String content) {
		this.result = result;
		this.content = content;
	}
	
	public ResponseInfo(int result, String cause, String content) {
		this.result = result;
		this.cause = cause;
		this.content = content;
	}

	@Override
	public String toString() {		
		return "result:" + result + "content:" + content;
	}
}
