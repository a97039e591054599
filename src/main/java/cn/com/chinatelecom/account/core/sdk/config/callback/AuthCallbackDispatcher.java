package cn.com.chinatelecom.account.core.sdk.config.callback;

import cn.com.chinatelecom.account.lib.auth.AuthResultListener;
import cn.com.chinatelecom.account.lib.model.AuthResultModel;
import cn.com.chinatelecom.account.lib.utils.StateCodeDescription;

/**
 * Hands an authorisation result to the listener the caller registered. With isExToPage the raw
 * code and message go to onCustomDeal; otherwise result 0 goes to onSuccess and any other result
 * to onFail.
 */
public class AuthCallbackDispatcher {
    private static AuthResultListener listener;

    public static void setListener(AuthResultListener authResultListener) {
        listener = authResultListener;
    }

    public static void dispatch(AuthResultModel authResultModel, boolean isExToPage) {
        AuthResultListener current = listener;
        if (current == null) {
            return;
        }
        if (isExToPage) {
            if (authResultModel != null) {
                current.onCustomDeal(authResultModel.result, authResultModel.msg);
            } else {
                current.onCustomDeal(-8994015, StateCodeDescription.getCodeDescription(-8994015));
            }
        } else if (authResultModel != null && authResultModel.result == 0) {
            current.onSuccess(authResultModel);
        } else if (authResultModel != null) {
            current.onFail(authResultModel);
        } else {
            current.onFail(new AuthResultModel());
        }
    }
}
