/*
 * Response carrying a single url for a video.
 */
package com.cn21.yj.cloud.model;

import com.cn21.yj.app.base.BaseEntity;

public class CloudVideoRes extends BaseEntity {

    public String url;

}
