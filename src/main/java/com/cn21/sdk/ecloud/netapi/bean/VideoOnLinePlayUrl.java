/*
 * Play-URL result: status, status info, three numeric ids and the play URL.
 */
package com.cn21.sdk.ecloud.netapi.bean;

public class VideoOnLinePlayUrl {
  public long _status;
  public String _status_info;
  public long _visit_id;
  public long _task_id;
  public long _video_id;
  public String _play_url;
}
