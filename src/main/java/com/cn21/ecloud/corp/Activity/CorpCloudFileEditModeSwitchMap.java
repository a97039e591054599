/*
 * Maps each ListMode ordinal to a switch case number: EDIT gives 1, NORMAL gives 2, and any other
 * mode keeps 0.
 */
package com.cn21.ecloud.corp.Activity;

import com.cn21.ecloud.common.base.ModeChangeListener;

class CorpCloudFileEditModeSwitchMap {
    static final int[] $SwitchMap$com$cn21$ecloud$common$base$ModeChangeListener$ListMode = new int[
            ModeChangeListener.ListMode.values().length];

    static {
        // Catching NoSuchFieldError lets the class still load if the runtime enum lacks this
        // constant; that entry then stays 0.
        try {
            $SwitchMap$com$cn21$ecloud$common$base$ModeChangeListener$ListMode[
                    ModeChangeListener.ListMode.EDIT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$cn21$ecloud$common$base$ModeChangeListener$ListMode[
                    ModeChangeListener.ListMode.NORMAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
