/*
 * Single-method callback that receives a typed return value.
 */
package com.cn21.okjsbridge;

public interface OnReturnValue<T> {
    void onValue(T retValue);

}
