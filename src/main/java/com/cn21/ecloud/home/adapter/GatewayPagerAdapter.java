package com.cn21.ecloud.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cn21.ecloud.common.base.BaseFragment;

import java.util.List;

/**
 * The pages of the gateway screen, one fragment per tab, in the order of the list.
 */
public class GatewayPagerAdapter extends FragmentPagerAdapter {
    private final List<BaseFragment> fragments;

    public GatewayPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }
}
