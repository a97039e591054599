/*
 * Holds the current search edit state and a cloud file fragment id.
 */
package com.cn21.ecloud.bean;

/**
 * Description: 在搜索的时候，切换家庭个人，状态的中介转换器
 */
public class SearchEditStateManager {

    public SearchEditState mEditState;

    public long cloudFileFragmentId;

}
