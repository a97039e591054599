/*
 * Local file entries in a list that starts empty, plus a separate current count.
 */
package com.cn21.sdk.family.netapi.bean;

import java.util.ArrayList;

public class LocalFileList
{
  public int currentcount;
  public ArrayList<LocalFile> items = new ArrayList();
}
