package cn.com.chinatelecom.account.lib.auth;

import cn.com.chinatelecom.account.lib.model.AuthResultModel;

/**
 * 授权结果监听
 */
public interface AuthResultListener {

    /**
     * 自定义结果处理回调
     */
    void onCustomDeal(int resultCode, String msg);

    /**
     * 成功回调
     */
    void onSuccess(AuthResultModel authResultModel);

    /**
     * 失败回调
     */
    void onFail(AuthResultModel authResultModel);
}
