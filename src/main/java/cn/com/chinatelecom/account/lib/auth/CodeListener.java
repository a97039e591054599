/*
 * Callbacks for a number fetch: the mobile on success, only code and message on failure.
 */
package cn.com.chinatelecom.account.lib.auth;

public interface CodeListener {

    void onSuccess(int resultCode, String resultMsg, String mobile);

    void onFail(int resultCode, String resultMsg);
}
