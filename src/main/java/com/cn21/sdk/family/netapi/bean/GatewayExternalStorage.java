/*
 * Total and free space of gateway external storage, held as two long values.
 */
package com.cn21.sdk.family.netapi.bean;

public class GatewayExternalStorage
{
  public long totalspace;
  public long freespace;
}
