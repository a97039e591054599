/*
 * Gateway upload tasks in a list that starts empty, plus a separate current count.
 */
package com.cn21.sdk.family.netapi.bean;

import java.util.ArrayList;

public class GatewayUploadFileList
{
  public int currentcount;
  public ArrayList<GatewayUploadFile> items = new ArrayList();
}
