/*
 * Batch task that hit name conflicts. The BATCH_TYPE constants give the values for taskType, and
 * taskInfos lists each affected item with its conflict flag and chosen handling.
 */
package com.cn21.sdk.family.netapi.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 冲突任务信息
 *
 */
public class ConflictTask {
  /** 亲情相册批量任务类别:移动文件或文件夹 */
  public static final long BATCH_TYPE_MOVE = 1;
  /** 亲情相册批量任务类别:删除文件或文件夹 */
  public static final long BATCH_TYPE_DEL = 2;
  /** 亲情相册批量任务类别:复制文件或文件夹 */
  public static final long BATCH_TYPE_COPY = 3;
  /** 亲情相册批量任务类别:从云相册中保存文件或文件夹 */
  public static final long BATCH_TYPE_FAMILY_SAVE = 4;
  /** 亲情相册批量任务类别:保存文件或文件夹至云相册之亲情相册 */
  public static final long BATCH_TYPE_FROM_PERSONAL = 5;
  /** 亲情相册批量任务类别:保存文件或文件夹至云相册之个人云 */
  public static final long BATCH_TYPE_TO_PERSONAL = 6;

  
  public long taskType;
  public long targetFolderId;
  public String taskId;
  /**
   * It is final and created empty, so items are added to it, never swapped out.
   */
  public final List<ConflictTaskInfo> taskInfos = new ArrayList<ConflictTaskInfo>();
}
