/*
 * Bridge object that WebViewActivity exposes to page JavaScript; it routes page results by result
 * code and by the activity's doWhat mode. A -5000 result is only shown as a toast. In the
 * myPageIndex mode, -7003 starts a ReLoginTask on a new thread, -7002 is ignored and anything else
 * goes to returnResult. In other modes, -7002 closes the page and anything else is returned. After
 * login and logout report their result, the activity instance returned by getInstance is finished.
 */
package cn.com.chinatelecom.account.lib;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.com.chinatelecom.account.lib.bean.EnumDoWhat;
import cn.com.chinatelecom.account.lib.mulutils.MULUtils;
import cn.com.chinatelecom.account.lib.utils.Logger;

import com.mibevan.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

class WebViewActivity$JSKitOnClient {
  final WebViewActivity activity;

  WebViewActivity$JSKitOnClient(WebViewActivity activity) {
    this.activity = activity;
  }

  @JavascriptInterface
  public String getClassName()
  {
    return "JSKitOnClient";
  }

  @JavascriptInterface
  public void methodWithJsonPara(String response) {
    try {
      JSONObject jsonObject = JSONObjectInstrumentation.init(response);
      if (-5000 == jsonObject.optInt("result")) {
        if (!TextUtils.isEmpty(jsonObject.optString("msg"))) {
          Logger.showToast(WebViewActivity.currentContext, jsonObject.optString("msg"));
        }
      } else if (activity.doWhat == EnumDoWhat.myPageIndex) {
        // -7003 is the code described as needing login; the re-login runs on its own thread, not
        // on the thread that called the bridge.
        if (jsonObject.optInt("result") == -7003) {
          Thread thread = new Thread(new ReLoginTask(this));
          thread.start();
        } else if (jsonObject.optInt("result") != -7002) {
          activity.returnResult(response);
        }
      } else if (jsonObject.optInt("result") == -7002) {
        myPageColse(response);
      } else {
        activity.returnResult(response);
      }
    } catch (JSONException e) {
      // A response that is not valid JSON is only logged; nothing is returned and the page stays
      // open.
      Logger.w(activity.tag, "JSKitOnClient JSONException", e);
      e.printStackTrace();
    }
  }

  @JavascriptInterface
  public void myPageColse(String response) {
    WebViewActivity.closePage(activity, response);
  }

  @JavascriptInterface
  public void logined(String response) {
    JSONObject jsonObject = MULUtils.decryptResponseData(response, activity.decryptKey);
    if (jsonObject != null) {
      // userToken is removed before delivery, so it never reaches deliverResult.
      jsonObject.remove("userToken");
    }
    WebViewActivity.deliverResult(activity, jsonObject);
    WebViewActivity.getInstance().finish();
  }

  @JavascriptInterface
  public void loginOut(String response) {
    activity.returnResult(response);
    WebViewActivity.getInstance().finish();
  }
}
