/*
 * Keeps two header tabs mutually selected and tells registered listeners when the selection
 * changes. Taps on head_tab1 and head_tab2 arrive in onClick. selectTab lets code choose a tab by
 * number 1 or 2 through the same path. A change marks one tab selected and the other not, then
 * notifies each listener in the order added. Choosing the tab that is already selected notifies no
 * one.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.view.View;
import android.view.ViewGroup;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.uploadmenu.OnTabSelectedListener;
import com.cn21.ecloud.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TabSwitchController implements View.OnClickListener{
    private View tab1View;
    private View tab2View;
    private ViewGroup container;
    private int currentTab=1;
    private List<OnTabSelectedListener> listeners;

    private BaseActivity mContext;
    public TabSwitchController(){

    }

    /**
     * Only this constructor binds the tab views and the context; selectTab and onClick need both.
     */
    public TabSwitchController(ViewGroup root, BaseActivity context){
        mContext = context;
        bindViews(root);
    }

    private void bindViews(ViewGroup parent){
        container = parent;
        tab1View = parent.findViewById(R.id.head_tab1);
        tab1View.setOnClickListener(this);
        tab2View = parent.findViewById(R.id.head_tab2);
        tab2View.setOnClickListener(this);
    }

    /**
     * Any number other than 1 or 2 falls back to the first tab's view.
     */
    private View getTabView(int tab){
        switch (tab){
            case 1:
                return tab1View;
            case 2:
                return tab2View;
        }
        return tab1View;
    }

    private void setTabSelected(boolean tab1Selected,boolean tab2Selected){
        tab1View.setSelected(tab1Selected);
        tab2View.setSelected(tab2Selected);
    }

    private boolean isTabSelected(int tab){
        View tabView = getTabView(tab);
        return tabView != null ? tabView.isSelected(): false;
    }

    /**
     * The list is created on first add; adding the same listener twice makes it receive each
     * change twice.
     */
    public void addListener(OnTabSelectedListener listener){
        if(listeners ==null){
            listeners = new ArrayList<OnTabSelectedListener>();
        }
        listeners.add(listener);
    }

    private void notifyListeners(int tab){
        if(listeners != null){
            for(OnTabSelectedListener listener: listeners){
                listener.onTabSelected(tab);
            }
        }
    }

    public void selectTab(int tab){
        // Builds a throwaway View whose id is the tab number, so a programmatic choice goes
        // through the same checks as a tap.
        View v = new View(mContext);
        v.setId(tab);
        onClick(v);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_tab1:
            // Case 1 matches views from selectTab(1); head_tab1 matches real taps, and both lead
            // to tab 1.
            case 1:
                // If tab 1 is already selected nothing happens, so listeners hear only real
                // changes; a first selectTab(1) does notify when the layout starts with no tab
                // selected.
                if(!isTabSelected(1)){
                    setTabSelected(true, false);
                    notifyListeners(1);
                }
                break;
            case R.id.head_tab2:
            case 2:
                // The same rule holds for tab 2: a view id of 2 or head_tab2 selects it only if it
                // is not selected, then notifies with 2.
                if(!isTabSelected(2)){
                    setTabSelected(false, true);
                    notifyListeners(2);
                }
                break;
        }
    }
}
