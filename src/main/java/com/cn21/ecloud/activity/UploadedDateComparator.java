/*
 * Comparator that orders LocalFileItems newest first by createDate. LocalMediaLoadTask uses it to
 * sort the list of items already uploaded.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.utils.FileArrayUtils;

import java.util.Comparator;

class UploadedDateComparator
  implements Comparator<FileArrayUtils.LocalFileItem>
{
  final LocalMediaLoadTask owner;

  UploadedDateComparator(LocalMediaLoadTask paramLocalMediaLoadTask)
  {
    this.owner = paramLocalMediaLoadTask;
  }

  /**
   * Swapping the arguments reverses the natural yyyy-MM-dd string order, so 2022-01-10 sorts
   * before 2021-12-31. Equal days keep their order under the stable sort.
   */
  public int compareByDateDesc(FileArrayUtils.LocalFileItem item1, FileArrayUtils.LocalFileItem item2)
  {
    return item2.createDate.compareTo(item1.createDate);
  }

  @Override
  public int compare(FileArrayUtils.LocalFileItem item1, FileArrayUtils.LocalFileItem item2)
  {
    return compareByDateDesc(item1, item2);
  }
}
