/*
 * Saves splash records and deletes them either by md5 or all together.
 */
package com.cn21.ecloud.db.dao;

import com.cn21.ecloud.analysis.bean.Splash;

public interface SplashDao {

    boolean save(Splash splash);
    //根据MD5值删除闪屏图片
    boolean deleteByMd5(String md5);
    //删除所有闪屏图片
    boolean clearAll();

}
