/*
 * Serializable command message for the Wi-Fi transfer, carrying a command byte plus count, md5,
 * length, file name, total and data type. The static builders fill every field, using -1 for no
 * data type and empty strings instead of null, because setMd5 and setFileName call trim and would
 * throw on null. The JSON-start and file-start builders both use the CMD_ECHO byte and differ only
 * in count and file name.
 */
package com.cn21.ecloud.cloudbackup.api.p2p.model;

import java.io.Serializable;

public class WifiResponse implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable while the field layout remains compatible.
	 */
	private static final long serialVersionUID = 6636253895909485307L;
	
	/**
	 * Commands are compared as raw bytes: CMD_ECHO and CMD_START_C3 both equal 4, and
	 * CMD_FINISH_C3 and CMD_UNKNOWN both equal 5, so a received byte matches both names of its
	 * pair.
	 */
	public static final byte CMD_START_C1 = 0;
	public static final byte CMD_FINISH_C1 = 1;
	public static final byte CMD_START_C2 = 2;
	public static final byte CMD_FINISH_C2 = 3;
	public static final byte CMD_ECHO = 4;
	public static final byte CMD_START_C3 = 4;
	public static final byte CMD_FINISH_C3 = 5;
	public static final byte CMD_UNKNOWN = 5;

	private int count;
	private String md5;
	private long length;
	private String fileName;
	private int total;
	private byte command;
	private int dataType;
	
	/**
	 * count, md5 and len are copied as given, the file name stays empty, and the data type is -1.
	 */
	public static WifiResponse buldStartJsonCommand(int count, String md5, long len) {
		WifiResponse ret = new WifiResponse();
		ret.setCommand(CMD_ECHO);
		ret.setCount(count);
		ret.setDataType(-1);
		ret.setFileName("");
		ret.setLength(len);
		ret.setMd5(md5);
		ret.setTotal(0);
		return ret;
	}
	
	/**
	 * count is fixed at 1, and the given file name is trimmed before it is stored.
	 */
	public static WifiResponse buildStartFileCommand(String fileName, String md5, long len) {
		WifiResponse ret = new WifiResponse();
		ret.setCommand(CMD_ECHO);
		ret.setCount(1); // 1 file
		ret.setDataType(-1);
		ret.setFileName(fileName);
		ret.setLength(len);
		ret.setMd5(md5);
		ret.setTotal(0);
		return ret;
	}
	
	/**
	 * Only dataType and total carry information here; length and count are zero, and the strings
	 * are empty.
	 */
	public static WifiResponse buildStartDataTypeCommand(int dataType, int total) {
		WifiResponse ret = new WifiResponse();
		ret.setCommand(CMD_START_C2);
		ret.setDataType(dataType);
		ret.setTotal(total);
		ret.setLength(0);
		ret.setFileName("");
		ret.setMd5("");
		ret.setCount(0);
		return ret;
	}
	
	public static WifiResponse buildEchoCommand() {
		WifiResponse ret = new WifiResponse();
		ret.setCommand(CMD_ECHO);
		ret.setCount(0);
		ret.setDataType(-1);
		ret.setFileName("");
		ret.setLength(0);
		ret.setMd5("");
		ret.setTotal(0);
		return ret;
	}
	
	public static WifiResponse buildUnknownCommand() {
		WifiResponse ret = new WifiResponse();
		ret.setCommand(CMD_UNKNOWN);
		ret.setCount(0);
		ret.setDataType(-1);
		ret.setFileName("");
		ret.setLength(0);
		ret.setMd5("");
		ret.setTotal(0);
		return ret;
	}
	
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		// trim strips surrounding whitespace and throws NullPointerException on a null argument.
		this.md5 = md5.trim();
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public byte getCommand() {
		return command;
	}

	public void setCommand(byte command) {
		this.command = command;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName.trim();
	}

}
