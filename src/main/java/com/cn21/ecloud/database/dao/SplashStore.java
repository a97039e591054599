package com.cn21.ecloud.database.dao;

/**
 * The splash-picture store as TimerService holds it: save, deleteByMd5 (in fact a lookup, see
 * SplashDao) and clearAll of com.cn21.ecloud.db.dao.SplashDao. SplashDao in this package is the
 * SQLite implementation.
 */
public interface SplashStore extends com.cn21.ecloud.db.dao.SplashDao {
}
