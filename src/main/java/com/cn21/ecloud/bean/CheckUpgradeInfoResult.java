/*
 * Reply to an upgrade check; data holds the upgrade right and the upgrade details.
 */
package com.cn21.ecloud.bean;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

/**
 * @Description: 检查更新信息返回类
 */

public class CheckUpgradeInfoResult extends BaseResponse {

    public CheckUpgradeRight data;

}
