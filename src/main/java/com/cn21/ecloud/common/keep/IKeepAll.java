package com.cn21.ecloud.common.keep;

/**
 * 该接口是我们事实不能有时候需要普适的为各种类keep
 */
public interface IKeepAll {
}
