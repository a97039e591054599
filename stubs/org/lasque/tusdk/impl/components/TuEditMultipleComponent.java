package org.lasque.tusdk.impl.components;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.io.File;

/**
 * Part of the stand-in for TuSDK (org.lasque.tusdk, an image-effects SDK with native filters, served
 * by no registry). No image editing engine is here: the editor component reports that editing
 * is not available, and the editor screens show only what the app adds to them.
 * The multiple editor: takes the image and its settings; showing it reports at once (on the main
 * thread) that no editor is available, with no result.
 */
public class TuEditMultipleComponent extends TuSdkComponent {
    private final Activity activity;
    private final TuEditMultipleComponentOption option = new TuEditMultipleComponentOption();
    private Bitmap image;
    private ImageSqlInfo imageSqlInfo;
    private File tempFilePath;
    private boolean autoDismissWhenCompleted;

    public TuEditMultipleComponent(Activity activity, TuSdkComponentDelegate delegate) {
        super(delegate);
        this.activity = activity;
    }

    public TuEditMultipleComponentOption componentOption() {
        return option;
    }

    public TuEditMultipleComponent setImage(Bitmap image) {
        this.image = image;
        return this;
    }

    public TuEditMultipleComponent setImageSqlInfo(ImageSqlInfo info) {
        this.imageSqlInfo = info;
        return this;
    }

    public TuEditMultipleComponent setTempFilePath(File file) {
        this.tempFilePath = file;
        return this;
    }

    public TuEditMultipleComponent setAutoDismissWhenCompleted(boolean autoDismiss) {
        this.autoDismissWhenCompleted = autoDismiss;
        return this;
    }

    @Override
    public void showComponent() {
        if (delegate == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                android.util.Log.w("TuSdk", "image editor not available");
                delegate.onComponentFinished(null, new Error("image editor not available"), null);
            }
        });
    }
}
