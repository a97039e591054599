/*
 * The photo list is final and starts empty, so its reference cannot be replaced; count is held
 * separately.
 */
package com.cn21.sdk.family.netapi.bean;

import java.util.ArrayList;

public class PhotoFileList
{
  public final ArrayList<PhotoFile> photoFiles = new ArrayList();
  public long count;
}
