/*
 * After layout, hands the transfer icon's location from the activity to the company file fragment,
 * when that fragment exists and is a CorpCompanyFileFragment.
 */
package com.cn21.ecloud.corp.Activity;

import android.view.ViewTreeObserver;

import com.cn21.ecloud.corp.fragment.CorpCompanyFileFragment;

class CorpMainTransferIconLayoutListener implements  ViewTreeObserver.OnGlobalLayoutListener {

    final CorpMainActivity activity;

    CorpMainTransferIconLayoutListener(CorpMainActivity activity) {
        this.activity = activity;
    }


   @Override
   public void onGlobalLayout() {
           // A fragment that is still null at this first pass never receives the location, because
           // the listener is removed below either way.
           if(activity.companyFileFragment!=null){
                   if (activity.companyFileFragment instanceof CorpCompanyFileFragment) {
                           activity.companyFileFragment.setIndexes(activity.getTransferIconLocation());
                     }
               }
           //只需执行一次，之后移除Listener
           activity.titleBar.rootContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
       }
}
