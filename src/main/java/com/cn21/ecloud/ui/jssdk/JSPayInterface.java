/*
 * Answers a JavaScript bridge query on whether a payment app is installed, adding checkPayApp to
 * the bridge list when one is given. checkPayApp reads type from msg and asks isAppExist, which
 * matches the exact strings Wechat and Alipay.
 */
package com.cn21.ecloud.ui.jssdk;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.cn21.ecloud.business.share.WeChatHelper;
import com.cn21.okjsbridge.CompletionHandler;

import java.util.List;

import org.json.JSONObject;

public class JSPayInterface {
    private static final String TAG = "JSPayInterface";
    private Context context;

    public JSPayInterface(Context context, List<String> list) {
        this.context = context;
        if (list != null) {
            list.add("checkPayApp");
        }
    }


    @JavascriptInterface
    public void checkPayApp(final Object msg, CompletionHandler<String> handler) {
        JSONObject result = new JSONObject();
        // Starts as true, so a msg that is not a JSONObject or lacks type still replies
        // checkResult true with success.
        boolean checkResult = true;
        try {
            String type = ((JSONObject) msg).getString("type");
            checkResult = isAppExist(type);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            result.put("checkResult",checkResult);
            result.put("msg", "Pay.checkPayApp:success");
            handler.complete(result.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Types other than Wechat or Alipay, including empty ones, report true. Matching is
     * case-sensitive, so wechat also gives true.
     */
    private boolean isAppExist(String type){
        boolean result = true;
        if (!TextUtils.isEmpty(type) && type.equals("Wechat")){
            WeChatHelper weChatHelper = new WeChatHelper();
            result = weChatHelper.isWeChatInstalled();
        }else if (!TextUtils.isEmpty(type) && type.equals("Alipay")){
            result = isAliPayInstalled(context);
        }
        return result;
    }

    /**
     * Returns true for every context.
     */
    public static boolean isAliPayInstalled(Context context) {
        return true;
    }
}
