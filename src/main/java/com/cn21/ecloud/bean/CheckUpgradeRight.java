/*
 * Says whether the user may upgrade and carries the upgrade details.
 */
package com.cn21.ecloud.bean;

import com.cn21.ecloud.common.keep.IKeepAll;

import java.io.Serializable;

/**
 * @Description: 检查是否有升级权限，以及升级信息
 */
public class CheckUpgradeRight implements Serializable, IKeepAll{

    /**
     * Int forms of the right (0 none, 1 has); the upgradeRights field stores the right as a
     * boolean instead.
     */
    public static int NO_RIGHT_TO_UPGRADE = 0;
    public static int HAVE_RIGHT_TO_UPGRADE = 1;

    /**
     * 是否具备客户端升级的权限，true具备，false不具备。
     */
    public boolean upgradeRights;

    /**
     * 升级信息
     */
    public CheckUpgradeInfo upgradeInfo;

}
