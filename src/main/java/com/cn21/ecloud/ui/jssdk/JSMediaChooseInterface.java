/*
 * Exposes three JavaScript bridge calls (choosing a local image, saving media to the album,
 * clearing the image cache) and adds their names to the shared list the bridge uses. Each call is
 * passed straight to the H5appListener. Only chooseLocalImage is moved onto the UI thread; the
 * other two run on whatever thread the bridge calls them from.
 */
package com.cn21.ecloud.ui.jssdk;

import android.webkit.JavascriptInterface;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.okjsbridge.CompletionHandler;

import java.util.ArrayList;
import java.util.List;

public class JSMediaChooseInterface extends JSMediaInterface {
    private static final String TAG = "JSMediaChooseInterface";
    private ArrayList<String> mImagePaths;
    private BaseActivity context;
    JSH5APPInterface.H5appListener h5appListener;

    public JSMediaChooseInterface(BaseActivity context, List<String> list) {
        super(context, list);
        list.add("chooseLocalImage");
        list.add("saveMediaToAlbum");
        list.add("clearLocalImage");
    }

    @JavascriptInterface
    public void chooseLocalImage(final Object msg, final CompletionHandler<String> handler) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                h5appListener.chooseLocalImage(context, msg, handler);
            }
        });
    }

    @JavascriptInterface
    public void clearLocalImage(final Object msg, CompletionHandler<String> handler) {
        h5appListener.clearImageCache(msg, handler);
    }

    @JavascriptInterface
    public void saveMediaToAlbum(Object msg, CompletionHandler<String> handler) {
        h5appListener.saveMediaToAlbum(msg, handler);
    }

    /**
     * The bridge methods read context and h5appListener, and only this constructor sets them, so
     * instances must be built through it rather than the two-argument one.
     */
    public JSMediaChooseInterface(BaseActivity context, List<String> list, JSH5APPInterface.H5appListener h5appListener) {
        this(context, list);
        this.context = context;
        this.h5appListener = h5appListener;
    }
}
