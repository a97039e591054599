/*
 * Decides which family to enter after login and reports it through FamilySelectCallback.
 * loadFamilies() starts FamilyListLoadTask, which calls back onFamilyListLoaded with the fetched
 * list. If a last-used family is remembered, it is entered when it is still in the list; otherwise
 * null is reported. With none remembered, a list holding a family the user owns goes to
 * chooseFamily, and a list without one starts family creation through FamilyManager.
 */
package com.cn21.ecloud.api;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.List;

public class FamilyListLoader {

    private BaseActivity activity;
    FamilySelectCallback callback;

    public interface FamilySelectCallback {
        public void onSelectFamily();
        public void onFamilyEntered(Family family);
    }

    public FamilyListLoader(BaseActivity activity, FamilySelectCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Matches by id with == and returns the list's own entry rather than the remembered object;
     * returns null for a null list or target.
     */
    private Family findFamily(List<Family> familyList, Family target) {
        if (familyList != null && target != null) {
            for (int i = 0; i < familyList.size(); i++) {
                if (familyList.get(i).id == target.id) {
                    return familyList.get(i);
                }
            }
        }

        return null;
    }

    /**
     * A remembered family that is missing from the new list is reported as null, not replaced by
     * another family.
     */
    final void onFamilyListLoaded(List<Family> familyList) {
        Family lastFamily = FamilyService2.getInstance().getLastFamily();
        if (lastFamily != null) {
            Family family = findFamily(familyList, lastFamily);
            if (family != null) {
                Logger2.i("EnterFamilyLoginProcess", "Continue to enter last family: " + family.remarkName);
                notifyFamily(family);
            } else {
                Logger2.i("EnterFamilyLoginProcess", "Failed to enter last family. Reset history.");
                notifyFamily(null);
            }
        } else {
            if (hasOwnFamily(familyList)) {
                Logger2.i("EnterFamilyLoginProcess", "My Own Family is existed.");
                chooseFamily(familyList);
            } else {
                Logger2.i("EnterFamilyLoginProcess", "My Own Family is unexist. Need to create ONE.");
                createOwnFamily();
            }
        }
    }

    /**
     * The task is tied to the activity through autoCancel.
     */
    public void loadFamilies() {
        FamilyListLoadTask task = new FamilyListLoadTask(this, activity);
        activity.autoCancel(task.executeOn(activity.getJITExcutor(), new Void[]{}));
    }

    /**
     * Zero families report null, one family is entered directly, and two or more ask the callback
     * to let the user pick.
     */
    final void chooseFamily(List<Family> familyList) {
        if (familyList == null || familyList.isEmpty()) {
            Logger2.i("EnterFamilyLoginProcess", "Family List is Empty.");
            notifyFamily(null);
        } else if (familyList.size() == 1) {
            Logger2.i("EnterFamilyLoginProcess", "Family List is only ONE.");
            notifyFamily(familyList.get(0));
        } else {
            Logger2.i("EnterFamilyLoginProcess", "Family List size is " + familyList.size() +
                              ", Need to SELECT ONE.");
            if (callback != null) {
                callback.onSelectFamily();
            }
        }
    }

    /**
     * True when any family has userRole 1; a null list gives false.
     */
    private boolean hasOwnFamily(List<Family> familyList) {
        boolean existed = false;
        if (familyList != null) {
            for (int i = 0; i < familyList.size(); i++) {
                Family family = familyList.get(i);
                if (family.userRole == 1) {
                    existed = true;
                    break;
                }
            }
        }

        return existed;
    }

    private void notifyFamily(Family family) {
        if (callback != null) {
            callback.onFamilyEntered(family);
        }
    }

    /**
     * The result of the creation goes to EnterFamilyCreateListener, which holds this loader.
     */
    private void createOwnFamily() {
        EnterFamilyCreateListener listener = new EnterFamilyCreateListener(this);
        FamilyManager fm = new FamilyManager(activity, listener);
        fm.createFamily(0);
    }

}
