package com.cn21.ecloud.bean;

/**
 * shareType is 0, 1 or 3. The value 2 is not listed.
 */
public class UpdateShareFileEvent {
    public int shareType; //  0 我的共享 1 我收到的共享 3 移动端首页
}
