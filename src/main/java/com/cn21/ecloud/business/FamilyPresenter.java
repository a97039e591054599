package com.cn21.ecloud.business;

import android.app.Activity;

import com.cn21.ecloud.api.FamilyManager;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.List;

/**
 * Loads the user's family for a screen: the current family when one is chosen, otherwise the
 * family list from the server (creating a family when the user has none), and tells the view.
 */
public class FamilyPresenter {

    public interface FamilyView {
        /** A family was fetched or created (success) or could not be created. */
        void onFamilyChanged(boolean success, int operateType, Family family);

        /** The family already chosen in this session. */
        void onFamilyLoaded(Family family, int operateType);

        void onRequestFailed(int operateType, Throwable e);
    }

    private final Activity activity;
    private final FamilyView view;
    private FamilyManager familyManager;
    private int operateType;
    private boolean reload;

    public FamilyPresenter(Activity activity, FamilyView view) {
        this.activity = activity;
        this.view = view;
    }

    /** With reload set the family list is fetched again even when a family is chosen. */
    public void setReload(boolean reload) {
        this.reload = reload;
    }

    /** A loading indicator is wanted only for the first, non-reload request. */
    public boolean needShowLoading() {
        return !reload;
    }

    public void loadFamily(int operateType) {
        this.operateType = operateType;
        Family current = FamilyService2.getInstance().getCurrentFamily();
        if (current != null && !reload) {
            if (view != null) {
                view.onFamilyLoaded(current, operateType);
            }
            return;
        }
        familyManager = new FamilyManager(activity, new ManagerListener());
        familyManager.getFamilyList();
    }

    private boolean isGone() {
        return view == null || activity == null || activity.isFinishing();
    }

    class ManagerListener implements FamilyManager.FamilyManagerListener {

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onSuccess() {
            if (isGone()) {
                return;
            }
            List<Family> familyList = AppConfig2.familyList;
            if (familyList == null || familyList.isEmpty()) {
                familyManager.createFamily(1);
                return;
            }
            Family family = FamilyService2.getInstance().getCurrentFamily();
            if (family == null) {
                family = familyList.get(0);
                FamilyService2.getInstance().setCurrentFamily(family);
            }
            view.onFamilyChanged(true, operateType, family);
        }

        @Override
        public void onFailure(Throwable e) {
            if (!isGone()) {
                view.onRequestFailed(operateType, e);
            }
        }

        @Override
        public void onCreateSuccess(Family family, int position) {
            if (isGone()) {
                return;
            }
            FamilyService2.getInstance().setCurrentFamily(family);
            view.onFamilyChanged(true, operateType, family);
        }

        @Override
        public void onCreateFamilyFailed(Throwable e) {
            if (!isGone()) {
                view.onRequestFailed(operateType, e);
            }
        }
    }
}
