/*
 * One upload task on the gateway, with its progress, state and parent ID; toString prints every
 * field on a single line.
 */
package com.cn21.sdk.family.netapi.bean;

public class GatewayUploadFile
{
  public String id;
  public String fileName;
  public float progress;
  public int state;
  public long parentid;
  public String MD5;
  public long fileLength;

  public String toString()
  {
    return "GateWayUploadFile{id='" + this.id + '\'' + 
      ", fileName='" + this.fileName + '\'' + 
      ", progress=" + 
      this.progress + 
      ", state=" + this.state + 
      ", parentid=" + this.parentid + ", MD5=" + 
      this.MD5 + ", fileLength=" + this.fileLength + '}';
  }
}
