/*
 * A static pass-through layer over AccountApi. Each method hands its Context and string arguments,
 * unchanged and in order, to a single AccountApi call and returns that call's model. It keeps no
 * state and adds no checks or threading, so blocking and error behaviour are whatever AccountApi
 * does.
 */
package cn.com.chinatelecom.account.lib.manage;

import android.content.Context;

import cn.com.chinatelecom.account.lib.net.AccountApi;
import cn.com.chinatelecom.account.lib.model.SwitchStatusResModel;
import cn.com.chinatelecom.account.lib.model.UserDeviceInfoResModel;

public class AccountQueryHelper
  extends BackgroundTaskRunner
{
  public static SwitchStatusResModel querySwitchStatus(Context paramContext, String paramString1, String paramString2, String paramString3)
  {
    return AccountApi.querySwitchStatus(paramContext, paramString1, paramString2, paramString3);
  }
  
  /**
   * Delegates to AccountApi.setUserSwitchStatus and passes the fourth string through as its extra
   * argument.
   */
  public static SwitchStatusResModel querySwitchStatusWithExtra(Context paramContext, String paramString1, String paramString2, String paramString3, String paramString4)
  {
    return AccountApi.setUserSwitchStatus(paramContext, paramString1, paramString2, paramString3, paramString4);
  }
  
  public static UserDeviceInfoResModel queryUserDeviceInfo(Context paramContext, String paramString1, String paramString2, String paramString3)
  {
    return AccountApi.getAllUserDeviceInfo(paramContext, paramString1, paramString2, paramString3);
  }
  
  /**
   * Delegates to AccountApi.delUserDeviceInfo with all five arguments in order.
   */
  public static UserDeviceInfoResModel queryUserDeviceInfoWithExtra(Context paramContext, String paramString1, String paramString2, String paramString3, String paramString4)
  {
    return AccountApi.delUserDeviceInfo(paramContext, paramString1, paramString2, paramString3, paramString4);
  }
  
  /**
   * Makes the same AccountApi.getAllUserDeviceInfo call as queryUserDeviceInfo, with identical
   * arguments.
   */
  public static UserDeviceInfoResModel queryDeviceInfo(Context paramContext, String paramString1, String paramString2, String paramString3)
  {
    return AccountApi.getAllUserDeviceInfo(paramContext, paramString1, paramString2, paramString3);
  }
}
