package cn.com.chinatelecom.account.lib.model;

import cn.com.chinatelecom.account.lib.base.entities.BaseResModel;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the device list query or deletion: the devices the user signed in on.
 */
public class UserDeviceInfoResModel extends BaseResModel {
    public List<UserDeviceInfo> detail = new ArrayList<UserDeviceInfo>();
}
