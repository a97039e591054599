/*
 * Builds the JSON text for one file or folder task by hand, escaping the name so that quotes,
 * backslashes and control characters stay valid.
 */
package com.cn21.sdk.family.netapi.bean;

public class TaskInfo {
	public static final long TASK_TAG_FILE = 0;
	public static final long TASK_TAG_FOLDER = 1;

	public long fileId;
	public String fileName;
	public long isFolder = TASK_TAG_FILE;
	
	public String toJson() {
		StringBuffer taskInfoBuf = new StringBuffer();
		taskInfoBuf.append("{");
		// fileId is written as a quoted string while isFolder is a bare number: for fileId 12,
		// name a"b and isFolder 1 the result is {"fileId": "12", "fileName": "a\"b", "isFolder":
		// 1}.
		taskInfoBuf.append("\"fileId\": \"").append(fileId).append("\", ");
		taskInfoBuf.append("\"fileName\": \"").append(escapeJson(fileName)).append("\", ");
		taskInfoBuf.append("\"isFolder\": ").append(isFolder);
		taskInfoBuf.append("}");
		
		return taskInfoBuf.toString();
	}

	private static String escapeJson(String s) {
		if (s == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
	
}
