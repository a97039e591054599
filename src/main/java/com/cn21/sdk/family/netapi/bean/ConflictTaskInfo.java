/*
 * One item in a conflicting batch task, with constants for its folder flag, conflict flag and
 * handling choice. toJson turns it into a JSON object.
 */
package com.cn21.sdk.family.netapi.bean;

/**
 * 冲突文件信息
 *
 */
public class ConflictTaskInfo {
  /** 任务标识:文件 */
  public static final long TASK_TAG_FILE = 0;
  /** 任务标识:文件夹 */
  public static final long TASK_TAG_FOLDER = 1;

  /** 冲突标识:无冲突 */
  public static final long TASK_CONFLICT_NO = 0;
  /** 冲突标识:冲突 */
  public static final long TASK_CONFLICT_YES = 1;

  /** 任务处理方式:跳过 */
  public static final long TASK_DEAL_JUMP = 0;
  /** 任务处理方式:重命名 */
  public static final long TASK_DEAL_RENAME = 1;
  /** 任务处理方式:覆盖 */
  public static final long TASK_DEAL_COVER = 2;

  public long fileId;
  public String fileName;
  public long isFolder;
  public long isConflict;
  public long dealWay;

  public String toJson() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("{");
    // fileId is written as a quoted string, while isFolder and dealWay are bare numbers, and
    // isConflict is left out. For example, id 12, name ab, folder 0 and way 1 give {"fileId":
    // "12", "fileName": "ab", "isFolder": 0, "dealWay": 1}.
    buffer.append("\"fileId\": " + "\"" + this.fileId + "\"" + ", ");
    buffer.append("\"fileName\": " + "\"" + escapeJson(this.fileName) + "\"" + ", ");
    buffer.append("\"isFolder\": " + this.isFolder + ", ");
    buffer.append("\"dealWay\": " + this.dealWay);
    buffer.append("}");

    return buffer.toString();
  }

  // 转义字符串中的反斜杠和双引号，保证生成的 JSON 合法
  private static String escapeJson(String value) {
    if (value == null) {
      return null;
    }
    // Backslashes are doubled first, so the backslashes added before quotes are not doubled again.
    // A null fileName ends up as the text null between quotes.
    return value.replace("\\", "\\\\").replace("\"", "\\\"");
  }
}
