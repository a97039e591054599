/*
 * Maps each SharedOptions constant's ordinal to a small case number: YIXIN 1, YIXIN_TL 2, WEIXIN 3
 * and WEIXIN_TL 4. Every other constant stays at 0.
 */
package com.cn21.ecloud.activity.fragment.group;

import com.cn21.ecloud.bean.SharedOptions;

/* synthetic */ class SharedOptionsSwitchMap {
  static final int[] sharedOptionsOrdinalMap;
  
  static {
    sharedOptionsOrdinalMap = new int[SharedOptions.values().length];
    // Each entry is guarded on its own, so a constant absent at run time only leaves its slot at
    // 0.
    try {
      sharedOptionsOrdinalMap[SharedOptions.YIXIN.ordinal()] = 1;
    } catch (NoSuchFieldError noSuchFieldError) {}
    try {
      sharedOptionsOrdinalMap[SharedOptions.YIXIN_TL.ordinal()] = 2;
    } catch (NoSuchFieldError noSuchFieldError) {}
    try {
      sharedOptionsOrdinalMap[SharedOptions.WEIXIN.ordinal()] = 3;
    } catch (NoSuchFieldError noSuchFieldError) {}
    try {
      sharedOptionsOrdinalMap[SharedOptions.WEIXIN_TL.ordinal()] = 4;
    } catch (NoSuchFieldError noSuchFieldError) {}
  }
}
