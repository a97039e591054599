/*
 * Exposes navigation and share-menu calls to page JavaScript. The constructor adds the method
 * names to the bridge list and subscribes this object to EventBus. Each call first replies failed
 * if the Activity is null or finishing. Otherwise it posts the UI change to the UI thread and
 * replies success at once from the calling thread, so the reply does not wait for the change. UI
 * work casts context to WebViewBaseActivity, while the share-menu calls reach the hosting screen
 * only through EventBus events tagged showShareMenu and hideShareMenu.
 */
package com.cn21.ecloud.ui.jssdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.app.ActionBar;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.webview.WebViewBaseActivity;
import com.cn21.ecloud.activity.webview.WebViewSimpleActivity;
import com.cn21.ecloud.activity.webview.WebViewYunYouActivity;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.navigation.FolderNavigator;
import com.cn21.okjsbridge.CompletionHandler;

import com.cn21.base.util.common.Logger2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class JSNavigationInterface extends JSShareBaseInterface {
    private ActionBar mActionBar;

    /**
     * context is assigned here after the base constructor runs. If list is null, no names are
     * added, but the object is still built and subscribed.
     */
    public JSNavigationInterface(BaseActivity context, List<String> list) {
        super(context);
        this.context = context;
        // Creating an instance therefore has the side effect of subscribing it to the default
        // EventBus.
        EventBus.getDefault().register(this);
        if (list != null) {
            list.add("showShareMenu");
            list.add("hideShareMenu");
            list.add("showNavigationBar");
            list.add("hideNavigationBar");
            list.add("setNavigationBar");
            list.add("openNewWindow");
            list.add("closeWindow");
            list.add("hideHistoryBack");
            list.add("showHistoryBack");
            list.add("showCloseWindow");
            list.add("hideCloseWindow");
            list.add("navigateFiles");
        }
        // Captured once at construction; getActionBar returns null when the Activity has no action
        // bar.
        mActionBar = context.getActionBar();
    }

    @JavascriptInterface
    public void closeWindow(Object msg, final CompletionHandler<String> handler) {
        final JSONObject result = new JSONObject();
        // This guard replies failed without queuing any UI work; every other context-checked call
        // uses the same shape.
        if (context == null || context.isFinishing()) {
            try {
                result.put("msg", "Navigation.closeWindow:failed");
                handler.complete(result.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // finish() is only queued here, so the success reply below reaches the page before the
            // Activity has actually closed.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    context.finish();
                }
            });
            try {
                result.put("msg", "Navigation.closeWindow:success");
                handler.complete(result.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * context must be a WebViewBaseActivity. The cast happens inside the runnable, so a mismatch
     * throws on the UI thread after success has already been replied.
     */
    @JavascriptInterface
    public void hideCloseWindow(Object msg, CompletionHandler<String> handler) {
        JSONObject result = new JSONObject();
        if (context == null || context.isFinishing()) {
            try {
                result.put("msg", "Navigation.hideCloseWindow:failed");
                handler.complete(result.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((WebViewBaseActivity) context).hideCloseTextView();
                }

            });
            try {
                result.put("msg", "Navigation.hideCloseWindow:success");
                handler.complete(result.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the title bar, not the top layout, and is undone by showHistoryBack.
     */
    @JavascriptInterface
    public void hideHistoryBack(Object msg, CompletionHandler<String> handler) {
        JSONObject result = new JSONObject();
        if (context == null || context.isFinishing()) {
            try {
                result.put("msg", "Navigation.hideHistoryBack:failed");
                handler.complete(result.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((WebViewBaseActivity) context).hideTitleBar();
                }
            });
            try {
                result.put("msg", "Navigation.hideHistoryBack:success");
                handler.complete(result.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the top layout through a different call from hideHistoryBack's hideTitleBar, so the
     * two pieces are toggled independently.
     */
    @JavascriptInterface
    public void hideNavigationBar(Object msg, CompletionHandler<String> handler) {
        JSONObject result = new JSONObject();
        if (context == null || context.isFinishing()) {
            try {
                result.put("msg", "Navigation.hideNavigationBar:failed");
                handler.complete(result.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((WebViewBaseActivity) context).hideTopLayout();
                }

            });
            try {
                result.put("msg", "Navigation.hideNavigationBar:success");
                handler.complete(result.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the other calls, this one neither checks context nor touches the UI. It posts Boolean
     * false under the hideShareMenu tag and always completes the handler, with an empty JSON
     * object if the put failed.
     */
    @JavascriptInterface
    public void hideShareMenu(Object msg, CompletionHandler<String> handler) {
        EventBus.getDefault().post(new Boolean(false), "hideShareMenu");
        JSONObject result = new JSONObject();
        try {
            result.put("msg", "Navigation.hideShareMenu:success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handler.complete(result.toString());
    }

    /**
     * msg must be a JSONObject with a numeric familyId. Inside the runnable, the family must be
     * positive and equal to FamilyService2's current family id, otherwise the runnable replies
     * failed. folderId falls back to 0 and folderName to an empty string when absent.
     */
    @JavascriptInterface
    public void navigateFiles(final Object msg, final CompletionHandler<String> handler) {
        final JSONObject result = new JSONObject();
        if (context == null || context.isFinishing()) {
            try {
                result.put("msg", "Navigation.navigateFiles:failed");
                handler.complete(result.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jMsg = (JSONObject) msg;
                    long familyId, folderId;
                    String name;
                    familyId = jMsg.getLong("familyId");
                    // For example, familyId 0, or familyId 12 while the current family is 15,
                    // takes this branch and no folder is opened.
                    if (familyId <= 0 || familyId != FamilyService2.getInstance().getFamilyId()) {
                        try {
                            result.put("msg", "Navigation.navigateFiles:failed");
                            handler.complete(result.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    folderId = jMsg.optLong("folderId");
                    name = jMsg.optString("folderName");
                    FolderNavigator.openFolder(context, familyId, folderId, name);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // This reply is sent right after posting, before the runnable checks familyId, so one call
        // can deliver success and then failed to the same handler.
        try {
            result.put("msg", "Navigation.navigateFiles:success");
            handler.complete(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens msg's url in a new WebViewSimpleActivity, passing the same url as both the loadUrl and
     * title extras. A missing url is only logged inside the runnable, and success is still
     * replied.
     */
    @JavascriptInterface
    public void openNewWindow(final Object msg, final CompletionHandler<String> handler) {
        JSONObject result = new JSONObject();
        if (context == null || context.isFinishing()) {
            try {
                result.put("msg", "Navigation.openNewWindow:failed");
                handler.complete(result.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {

            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jMsg = (JSONObject) msg;
                    try {
                        String url = jMsg.getString("url");
                        Intent intent = new Intent(context, WebViewSimpleActivity.class);
                        intent.putExtra("loadUrl", url);
                        intent.putExtra("title", url);
                        context.startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            try {
                result.put("msg", "Navigation.openNewWindow:success");
                handler.complete(result.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * title, fontColor and backgroundColor are all required. getString throws on the first missing
     * key, which leaves it and the later fields empty. For example, a msg with only title fails
     * the emptiness check and the bar is left unchanged.
     */
    @JavascriptInterface
    public void setNavigationBar(final Object msg, final CompletionHandler<String> handler) {
        final JSONObject result = new JSONObject();
        if (context == null || context.isFinishing()) {
            try {
                result.put("msg", "Navigation.setNavigationBar:failed");
                handler.complete(result.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String title = "";
                String fontColor = "";
                String backgroundColor = "";
                JSONObject jMsg = (JSONObject) msg;
                try {
                    title = jMsg.getString("title");
                    fontColor = jMsg.getString("fontColor");
                    backgroundColor = jMsg.getString("backgroundColor");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The incoming message is logged before validation, so rejected requests also
                // appear in the log.
                Logger2.log("setNavigationBar", jMsg.toString());
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(fontColor) || TextUtils.isEmpty(backgroundColor)) {
                    try {
                        result.put("msg", "Navigation.setNavigationBar:failed");
                        handler.complete(result.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                ((WebViewBaseActivity) context).setTitleStyle(title, fontColor, backgroundColor);
            }
        });
        // As in navigateFiles, this success reply does not wait for the runnable and may precede
        // its failed reply.
        try {
            result.put("msg", "Navigation.setNavigationBar:success");
            handler.complete(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of hideCloseWindow; shows the close text view through WebViewBaseActivity.
     */
    @JavascriptInterface
    public void showCloseWindow(Object msg, CompletionHandler<String> handler) {
        JSONObject result = new JSONObject();
        if (context == null || context.isFinishing()) {
            try {
                result.put("msg", "Navigation.showCloseWindow:failed");
                handler.complete(result.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((WebViewBaseActivity) context).showCloseTextView();
                }

            });
            try {
                result.put("msg", "Navigation.showCloseWindow:success");
                handler.complete(result.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counterpart of hideHistoryBack; shows the title bar again.
     */
    @JavascriptInterface
    public void showHistoryBack(Object msg, CompletionHandler<String> handler) {
        JSONObject result = new JSONObject();
        if (context == null || context.isFinishing()) {
            try {
                result.put("msg", "Navigation.showHistoryBack:failed");
                handler.complete(result.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((WebViewBaseActivity) context).showTitleBar();
                }
            });
            try {
                result.put("msg", "Navigation.showHistoryBack:success");
                handler.complete(result.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counterpart of hideNavigationBar; shows the top layout again.
     */
    @JavascriptInterface
    public void showNavigationBar(Object msg, CompletionHandler<String> handler) {
        JSONObject result = new JSONObject();
        if (context == null || context.isFinishing()) {
            try {
                result.put("msg", "Navigation.showNavigationBar:failed");
                handler.complete(result.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((WebViewBaseActivity) context).showTopLayout();
                }

            });
            try {
                result.put("msg", "Navigation.showNavigationBar:success");
                handler.complete(result.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a ShareInfo2 from msg and posts it under the showShareMenu tag once an icon is ready.
     * The handler completes only from Glide's callbacks, so if the Activity is finishing when the
     * main-thread runnable runs, the page gets no reply.
     */
    @JavascriptInterface
    public void showShareMenu(final Object msg, final CompletionHandler<String> handler) {

        // Any share menu already showing is first told to hide, using the same event hideShareMenu
        // posts.
        EventBus.getDefault().post(new Boolean(false), "hideShareMenu");

        final JSONObject jMsg = (JSONObject) msg;
        final JSONObject result = new JSONObject();
        final WebViewYunYouActivity.ShareInfo2 shareInfo = new WebViewYunYouActivity.ShareInfo2();
        // Fields are filled from differently named keys: type goes to subtitle, desc to content,
        // link to shareUrl, dataUrl to linkUrl, toClient to imageUrl and imgUrl to iconUrl. The
        // first missing key skips everything after it, including the msg entry, so the reply is
        // then an empty JSON object.
        try {
            shareInfo.title = jMsg.getString("title");
            shareInfo.subtitle = jMsg.getString("type");
            shareInfo.content = jMsg.getString("desc");
            shareInfo.shareUrl = jMsg.getString("link");
            shareInfo.linkUrl = jMsg.getString("dataUrl");
            shareInfo.imageUrl = jMsg.getString("toClient");
            shareInfo.iconUrl = jMsg.getString("imgUrl");
            result.put("msg", "Navigation.showShareMenu:success");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The bundled app icon is the fallback image kept if loading iconUrl fails.
        shareInfo.icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);

        // Glide's into() must be called on the main thread, and JavascriptInterface methods run on
        // a WebView background thread, hence this post to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (context == null || context.isFinishing()) {
                    return;
                }

                BitmapTypeRequest<String>  load = Glide.with(context).load(shareInfo.iconUrl).asBitmap();
                // override asks Glide for a 90 by 90 bitmap, while the target itself is sized to a
                // quarter of AppConstants.thumbnailSize.
                load.override(90, 90);
                load.into(new SimpleTarget<Bitmap>(AppConstants.thumbnailSize /4, AppConstants.thumbnailSize /4) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Bitmap.createBitmap(resource) replaces the fallback icon before posting.
                        // A null resource posts nothing and leaves the page without a reply.
                        if (resource != null) {
                            shareInfo.icon = Bitmap.createBitmap(resource);
                            EventBus.getDefault().post(shareInfo, "showShareMenu");
                            handler.complete(result.toString());
                        }
                    }

                    // On failure the share menu is still shown, carrying the fallback app icon set
                    // earlier.
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        EventBus.getDefault().post(shareInfo, "showShareMenu");
                        handler.complete(result.toString());
                    }
                });
            }
        });
    }
}
