package com.cn21.ecloud.activity.fragment.classgroup;

import com.cn21.ecloud.activity.fragment.group.GroupSettingFragment;

/**
 * The information and settings page of a class group. A class group is a group space, so this is
 * the group settings page (argument "groupSpaceId") under the name the class group screens use;
 * back() gives the page the back key first.
 */
public class ClassGroupFragment extends GroupSettingFragment {

    /**
     * @return true when the page consumed the back key (it left member selection, closed the
     * share panel or is saving changed settings).
     */
    public boolean back() {
        return handleBackPress();
    }
}
