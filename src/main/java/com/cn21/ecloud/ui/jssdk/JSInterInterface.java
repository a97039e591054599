/*
 * Gives pages basic feedback widgets: a toast, a loading indicator and a two-button confirm
 * dialog, each replying with an Interactivity.<name> msg. showLoading and hideLoading share the
 * mIndicator field, so only one indicator is tracked at a time, and hideLoading dismisses the one
 * showLoading last created. showModal replies later than the others, only when the user presses
 * one of the dialog's buttons.
 */
package com.cn21.ecloud.ui.jssdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.dialog.ConfirmDialog;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.okjsbridge.CompletionHandler;

import com.cn21.base.util.common.Logger2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交互反馈接口
 */
public class JSInterInterface {

    private Context context;
    /**
     * Holds the dialog from the latest showModal call; both button listeners dismiss through this
     * field.
     */
    private ConfirmDialog confirmDialog;
    /**
     * The loading dialog currently tracked, or null before any showLoading and after hideLoading.
     */
    private LoadingDialog mIndicator;
    private static final String TAG = JSInterInterface.class.getSimpleName();

    public JSInterInterface(Context context, List<String> hooks) {
        this.context = context;
        if (hooks != null) {
            hooks.add("showToast");
            hooks.add("showLoading");
            hooks.add("hideLoading");
            hooks.add("showModal");
        }
    }

    /**
     * 显示 loading 提示框
     */
    @JavascriptInterface
    public void showLoading(Object data, CompletionHandler<String> handler) {
        Logger2.log(TAG, "showLoading");
        JSONObject json = (JSONObject) data;
        JSONObject result = new JSONObject();
        // mask defaults to true, and a missing or non-boolean mask keeps that default.
        boolean mask = true;
        try {
            mask = json.getBoolean("mask");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new indicator is created only when none is tracked or the tracked one is no longer
        // showing, so repeated showLoading calls do not stack dialogs.
        if (mIndicator == null || !mIndicator.isShowing()) {
            // mask true picks the indicator_dialog style and blocks cancelling by an outside
            // touch; mask false picks the no-background style and lets an outside touch cancel it.
            int styleId = (mask ? R.style.indicator_dialog :
                    R.style.indicator_nobackground_dialog);
            mIndicator = new LoadingDialog(context, styleId);
            mIndicator.setCanceledOnTouchOutside(!mask);
            mIndicator.show();
        }

        try {
            result.put("msg", "Interactivity.showLoading:success");
            handler.complete(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏 loading 提示框
     */
    @JavascriptInterface
    public void hideLoading(Object data, CompletionHandler<String> handler) {
        Logger2.log(TAG, "hideLoading");
        JSONObject result = new JSONObject();
        if (mIndicator != null) {
            // Clearing the field lets the next showLoading build a fresh dialog; with no indicator
            // tracked, the call still replies success.
            mIndicator.dismiss();
            mIndicator = null;
        }
        try {
            result.put("msg", "Interactivity.hideLoading:success");
            handler.complete(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showModal(Object data, CompletionHandler<String> handler) {
        Logger2.log(TAG, "showModal");
        JSONObject json = (JSONObject) data;
        JSONObject result = new JSONObject();
        String title = "";
        String okText = "确定";
        String cancelText = "取消";
        String content = "";
        // optString returns "" for a missing title, okText or cancelText, and the checks below
        // restore the default labels. content is required: if it is missing, the later assignments
        // are skipped and the defaults stay.
        try {
            title = json.optString("title");
            content = json.getString("content");
            okText = json.optString("okText");
            cancelText = json.optString("cancelText");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(okText)) {
            okText = "确定";
        }

        if (TextUtils.isEmpty(cancelText)) {
            cancelText = "取消";
        }

        // Nothing is replied here; the handler completes only inside a button listener, with ok
        // true for the confirm button and cancel true for the other.
        confirmDialog = new ConfirmDialog(context);
        confirmDialog.setContent(null, title, content);
        confirmDialog.setConfirmButton(okText, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                try {
                    result.put("msg", "Interactivity.showModal:success");
                    result.put("ok",true);
                    result.put("cancel",false);
                    handler.complete(result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        confirmDialog.setCancelButton(cancelText, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                confirmDialog.dismiss();
                try {
                    result.put("msg", "Interactivity.showModal:success");
                    result.put("ok",false);
                    result.put("cancel",true);
                    handler.complete(result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        confirmDialog.show();
    }

    @JavascriptInterface
    public void showToast(Object data, CompletionHandler<String> handler) {
        Logger2.log(TAG, "showToast");
        JSONObject json = (JSONObject) data;
        JSONObject result = new JSONObject();
        try {
            Logger2.log(TAG, "showToast" + json.getString("title"));
            // Only the exact value "long" selects duration 1; any other or missing value gives 0.
            String duration = json.optString("duration");
            int durationInt = 0;
            if (!TextUtils.isEmpty(duration)) {
                if (duration.equals("long")) {
                    durationInt = 1;
                }
            }
            // title is required; a missing title throws and skips the toast.
            ToastUtils.show(context, json.getString("title"), durationInt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            result.put("msg", "Interactivity.showToast:success");
            handler.complete(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
