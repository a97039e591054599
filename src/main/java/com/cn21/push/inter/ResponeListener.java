/*
 * Callback that receives a request's result as a JSON string.
 */
package com.cn21.push.inter;

/** 
 * 作用：请求结果回调
 */
public interface ResponeListener {
  public abstract void onCallBack(String json);
}
