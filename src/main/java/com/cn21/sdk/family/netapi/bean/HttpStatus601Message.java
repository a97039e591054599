/*
 * Carries a waiting time that stays at -1 unless something assigns it.
 */
package com.cn21.sdk.family.netapi.bean;

public class HttpStatus601Message
{
  public long waitingTime = -1L;
}
