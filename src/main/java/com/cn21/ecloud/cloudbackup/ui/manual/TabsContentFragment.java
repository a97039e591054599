/*
 * Switches which of several registered fragments is visible inside one container view, acting as
 * the tab-change listener. Callers register each tab's fragment and tag with setContent. onChanged
 * then shows or adds the selected fragment and hides every other added one, all in one transaction
 * through the activity's support FragmentManager. Lookup prefers a fragment the manager already
 * holds under the tab's tag and falls back to the registered instance. Switching needs the
 * container and activity passed to the two-argument constructor.
 */
package com.cn21.ecloud.cloudbackup.ui.manual;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.cn21.base.ecloud.BaseActivity;
import com.cn21.sdk.android.util.DLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabsContentFragment implements OnTabItemSelectedChangedListener, TabContentChangeable {

    @SuppressWarnings("unused")
    public final static String TAG = "MainTabsContentFragment";

    /**
     * Registered fragments and their tags, keyed by tab id; calling setContent again with the same
     * id replaces both entries.
     */
    private Map<Integer, Fragment> mFragmentMap = new HashMap<Integer, Fragment>(5);
    private Map<Integer, String> mFragmentTagMap = new HashMap<Integer, String>(5);
    private ViewGroup mContentContainer;
    private BaseActivity mContext;
    /**
     * -1 means nothing is shown yet, so the first onChanged call for any registered id goes
     * through.
     */
    private int mCurrentTabId = -1;

    public TabsContentFragment() {}

    public TabsContentFragment(ViewGroup container, BaseActivity context) {
        mContentContainer = container;
        mContext = context;
    }

    @Override
    public void setContent(int tabId, Fragment tabContent, String tag) {
        mFragmentMap.put(tabId, tabContent);
        mFragmentTagMap.put(tabId, tag);
    }

    @Override
    public void onChanged(int index) {
        setCurrentPage(index);
    }

    /**
     * Returns the registered instance, not the manager's copy that findFragment would prefer.
     */
    public Fragment getCurrentFragment() {
        return mFragmentMap.get(mCurrentTabId);
    }

    public List<Fragment> getContentFragments() {
        List<Fragment> list = new ArrayList<Fragment>();
        for (Map.Entry<Integer, Fragment> entry : mFragmentMap.entrySet()) {
            Fragment f = entry.getValue();
            list.add(f);
        }
        return list;
    }

    private void setCurrentPage(int tabId) {
        // Reselecting the current tab does nothing; the id is recorded even when no fragment is
        // found, so a later call with the same id also does nothing.
        if (mCurrentTabId != tabId) {
            mCurrentTabId = tabId;

            Fragment displayFragemnt = findFragment(tabId);
            if (displayFragemnt != null) {
                FragmentTransaction trans = getFragmentManager().beginTransaction();
                boolean isAdded = displayFragemnt.isAdded();
                DLog.d(TAG, displayFragemnt.toString()+" tab"+tabId+" is added: "+isAdded);
                if (isAdded) {
                    trans.show(displayFragemnt);
                } else {
                    // Adding the fragment under its tag is what lets findFragment later locate it
                    // through the manager.
                    trans.add(mContentContainer.getId(), displayFragemnt,
                            createFragmentTagName(tabId));
                }

                hideFragmentsExecptionOne(tabId, trans);
                // Lets the switch happen after the activity has saved its state, accepting that
                // this change may not be restored.
                trans.commitAllowingStateLoss();
            }
        }
    }

    private void hideFragmentsExecptionOne(int expFragId, FragmentTransaction transaction) {
        for (Map.Entry<Integer, Fragment> entry : mFragmentMap.entrySet()) {
            int id = entry.getKey();

            if (id != expFragId) {
                Fragment f = findFragment(id);
                if (f != null && f.isAdded()) {
                    transaction.hide(f);
                }
            }
        }
    }

    private Fragment findFragment(int tabId) {
        // findFragmentByTag的返回可能为空
        String tag = createFragmentTagName(tabId);
        // The manager's instance wins over the registered one, e.g. after the activity is
        // recreated and the manager restores fragments under their tags.
        Fragment fragment = getFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = mFragmentMap.get(tabId);
        }
        return fragment;
    }

    private String createFragmentTagName(int tabId) {
        // Returns null for a tab id that was never registered.
        return mFragmentTagMap.get(tabId);
    }

    private FragmentManager getFragmentManager() {
        return mContext.getSupportFragmentManager();
    }

}
