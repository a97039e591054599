/*
 * Maps a login mode to a login task. Mode 1 gives a CachedTokenLoginTask, mode 4 gives a
 * CachedTokenLogin, and any other mode returns null, so callers must check the result.
 */
package com.cn21.ecloud.login;

/**
 * 登录方式-任务工厂类
 */
public class TaskFactory {

    public static LoginJob create(int loginMode, String lastSuccessUsername, String cl) {
        BaseLoginTask loginTask = null;

        switch (loginMode) {
            case 1:
                loginTask = new CachedTokenLoginTask();
                break;
            case 4:
                loginTask = new CachedTokenLogin();
                break;
            default:
                break;
        }
        return loginTask;
    }
}
