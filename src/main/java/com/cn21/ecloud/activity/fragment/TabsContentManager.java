/*
 * Shows one fragment at a time in a container for a set of tabs. setContent registers a fragment
 * and a tag per position. onTabSelected looks the fragment up and adds it to the container, or
 * shows it if it is already added. Every other added fragment in the map is hidden, and all of it
 * commits in one transaction. currentIndex makes reselecting the same index a no-op. Switching
 * tabs needs the two-argument constructor, since it uses container and activity.
 */
package com.cn21.ecloud.activity.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.cn21.base.ecloud.BaseActivity;
import com.cn21.ecloud.activity.fragment.uploadmenu.OnTabSelectedListener;
import com.cn21.ecloud.cloudbackup.ui.manual.TabContentChangeable;
import com.cn21.sdk.android.util.DLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabsContentManager implements OnTabSelectedListener, TabContentChangeable {

    /**
     * Keyed by tab position; the capacity of 5 is only a sizing hint.
     */
    private Map<Integer, Fragment> fragmentMap = new HashMap<Integer, Fragment>(5);
    private Map<Integer, String> tagMap = new HashMap<Integer, String>(5);

    private ViewGroup container;
    private BaseActivity activity;
    private int currentIndex = -1;

    public TabsContentManager() {
    }


    public TabsContentManager(ViewGroup container, BaseActivity activity) {
        this.container = container;
        this.activity = activity;
    }
    private void hideOtherFragments(int newIndex, FragmentTransaction transaction) {
        for (Map.Entry<Integer, Fragment> item : fragmentMap.entrySet()) {
            int index = item.getKey();
            if (index == newIndex) {
                continue;
            }
            Fragment fragment = item.getValue();
            if (fragment != null && fragment.isAdded()) {
                transaction.hide(fragment);
            }

        }
    }

    private Fragment findFragment(int index) {
        String tag = createFragmentTagName(index);
        FragmentManager fm = getFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        // Prefers the instance the FragmentManager already holds under the tag over the object in
        // fragmentMap, which can differ after the activity is recreated.
        if (fragment == null) {
            fragment = fragmentMap.get(index);
        }
        return fragment;
    }

    private String createFragmentTagName(int index) {
        return tagMap.get(index);
    }

    private FragmentManager getFragmentManager() {
        return activity.getSupportFragmentManager();
    }

    private void setCurrentPage(int index) {
        if (currentIndex != index) {
            currentIndex = index;
        } else {
            return;
        }
        Fragment fragment = findFragment(index);
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        boolean added = fragment.isAdded();
        DLog.d("TabsContentFragment", "" + fragment.toString() + " tab" + index + " is added: " + added);
        if (added) {
            transaction.show(fragment);
        } else {
            // A BaseTrackedFragment is added only while its tracking flag is off, and the flag is
            // then set; one that is not added but already flagged is neither added nor shown.
            if (fragment instanceof BaseTrackedFragment) {
                final BaseTrackedFragment trackedFragment = (BaseTrackedFragment) fragment;
                if (!trackedFragment.isTrackingEnabled()) {
                    transaction.add(container.getId(), fragment, createFragmentTagName(index));
                    trackedFragment.setTrackingEnabled(true);
                }
            } else {
                transaction.add(container.getId(), fragment, createFragmentTagName(index));
            }
        }
        // Hiding runs in the same transaction, so showing one tab and hiding the others commit
        // together.
        hideOtherFragments(index, transaction);

        // Lets the commit go through even after the activity has saved its state, at the cost of
        // the change possibly being lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onTabSelected(int index) {
        setCurrentPage(index);
    }

    public Fragment getCurrentFragment() {
        // Returns null before the first selection unless a fragment was registered at position -1.
        return fragmentMap.get(currentIndex);
    }

    public List<Fragment> getAllFragments() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        for (Map.Entry<Integer, Fragment> item : fragmentMap.entrySet()) {
            fragments.add(item.getValue());
        }
        return fragments;
    }

    @Override
    public void setContent(int position, Fragment fragment, String tag) {
        fragmentMap.put(position, fragment);
        tagMap.put(position, tag);
    }
}
