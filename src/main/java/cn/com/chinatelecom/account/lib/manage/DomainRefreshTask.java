/*
 * Carries a context and two strings onto a background thread, so DomainChecker can fetch and cache
 * the domain list off the calling thread.
 */
package cn.com.chinatelecom.account.lib.manage;

import android.content.Context;

// 封装内部任务
final  class  DomainRefreshTask implements  Runnable{
    final Context context;
    final String key;
    final String signature;

    DomainRefreshTask(Context context, String key, String signature){
        this.context = context ;
        this.key = key;
        this.signature = signature;
    }
    @Override
    public void run() {
        DomainChecker.fetchAndCacheDomains(context, key,signature);
    }
}
