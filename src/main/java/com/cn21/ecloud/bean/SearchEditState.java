/*
 * Two edit states for search: the personal cloud or the family cloud.
 */
package com.cn21.ecloud.bean;

/**
 * Description: 编辑状态，个人和家庭
 */
public enum SearchEditState {

    PERSONEDITSTATE,
    FAMILYEDITSTATE;

}
