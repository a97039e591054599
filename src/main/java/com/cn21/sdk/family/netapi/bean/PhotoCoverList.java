/*
 * Cover files in a list that starts empty, plus a separate count.
 */
package com.cn21.sdk.family.netapi.bean;

import java.util.ArrayList;

public class PhotoCoverList
{
  public ArrayList<CoverFile> coverFiles = new ArrayList();
  public long count;
}
