/*
 * Starts one system or picker flow on behalf of a caller and reports the outcome through listener
 * maps keyed by the fromWhere extra. onCreate picks the flow from the intent extras: the
 * write-settings permission page, the Matisse image picker or the camera. onActivityResult turns
 * the returned URIs into file paths with resolveUriPath, wraps them as ChooseImageBean objects,
 * hands them to the registered listener and finishes. resolveUriPathByMode and queryImageById
 * resolve media content URIs. They share the selectionArgs field, which must be set before the
 * query runs.
 */
package com.cn21.ecloud.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.ui.jssdk.chooseimage.ChooseImageBean;
import com.cn21.ecloud.ui.jssdk.chooseimage.ChooseImageProcess;
import com.cn21.ecloud.ui.jssdk.screenbrightness.ScreenBrightnessProcess;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.ToastUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.cn21.base.util.common.Logger2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChooseImageEmptyActivity extends BaseActivity {
    /**
     * Key into the listener maps of ChooseImageProcess and ScreenBrightnessProcess; a caller with
     * no registered listener gets no callback.
     */
    String fromWhere;
    /**
     * Upper limit on picker selections, taken from the count extra, default 1.
     */
    int maxCount = 1;
    /**
     * Holds the last resolved path; resolveUriPath returns its contents.
     */
    StringBuffer pathBuffer;
    List<Uri> selectedUris;
    List<ChooseImageBean> chosenImages = new ArrayList<>();

    /**
     * Output URI given to the camera in onCreate and resolved again when request 4 returns.
     */
    private Uri cameraUri;
    String doWhat = "";
    String album = "";
    String camera = "";

    private String resolveUriPath(Uri uri) {
        if(uri != null) {
            // Decoding first makes escaped characters match the prefixes and appear as plain text
            // in the path.
            String uriString = Uri.decode(uri.toString());
            if(uriString.startsWith("file://")) {
                this.pathBuffer = new StringBuffer(uriString.substring(7));
            } else if(uriString.startsWith("content://com.cn21.ecloud.fileProvider/external-storage-root/")) {
                this.pathBuffer = new StringBuffer("/storage/emulated/0/");
                this.pathBuffer.append(uriString.substring(61));
            } else if(uriString.startsWith("content://")) {
                if(uriString.contains("image")) {
                    this.pathBuffer = new StringBuffer(this.resolveUriPathByMode(uri, 0));
                } else {
                    this.pathBuffer = new StringBuffer(FileUtils2.getRealPath(uri, this));
                }
            } else if(uriString.startsWith("content://com.huawei.hidisk.fileprovider/root/")) {
                this.pathBuffer = new StringBuffer(uriString.substring(46));
            }
        }

        return this.pathBuffer.toString();
    }


    private String imageId;
    private String[] projection;
    private String[] selectionArgs;
    /**
     * Names camera captures by time, using the yyyyMMdd_HHmmss pattern followed by .jpg.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    /**
     * Returns the last path segment, so .../images/media/42 gives 42, which is used as the
     * MediaStore row id.
     */
    private String getFileName(String uriString) {
        return uriString.substring(uriString.lastIndexOf("/") + 1, uriString.length());
    }

    /**
     * Looks up the _data column for the row whose _id equals selectionArgs, so
     * resolveUriPathByMode must set selectionArgs first; a query exception is logged and null is
     * returned.
     */
    public Cursor queryImageById() {
        Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String selection = "_id" + " =?";

        Cursor cursor = null;
        ContentResolver contentResolver = getContentResolver();
        this.projection = new String[]{"_id", "_data"};

        try {
            cursor = contentResolver.query(imagesUri, this.projection, selection, this.selectionArgs, null);
        } catch (Exception e) {
            ToastUtils.logException(e);
        }

        return cursor;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ChooseImageProcess.OnChooseImageListener listener;
        // Only a successful result delivers images. A cancelled settings visit reports onError,
        // and any other unsuccessful result just finishes.
        if(resultCode == RESULT_OK) {
            if(requestCode == 2) {
                // Picker result: each URI is resolved separately and a failing one is skipped, so
                // the listener may get fewer images than were selected.
                this.selectedUris = Matisse.obtainResult(data);

                for(int i = 0; i < this.selectedUris.size(); ++i) {
                    try {
                        String path = this.resolveUriPath(this.selectedUris.get(i));
                        File file = new File(path);
                        long fileSize = file.length();
                        this.chosenImages.add(new ChooseImageBean(fileSize, "file://" + file.getAbsolutePath(), file.getName()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                listener = ChooseImageProcess.LISTENER_MAP.get(this.fromWhere);
                if(listener != null) {
                    listener.onChooseImage(this.chosenImages);
                }
            } else if(requestCode == 3) {
                ScreenBrightnessProcess.OnGettingPermissionListener permissionListener = ScreenBrightnessProcess.LISTENER_MAP.get(this.fromWhere);
                if(permissionListener != null) {
                    permissionListener.onComplete();
                }
            } else if(requestCode == 4) {
                listener = ChooseImageProcess.LISTENER_MAP.get(this.fromWhere);

                try {
                    String path = this.resolveUriPath(this.cameraUri);
                    File file = new File(path);
                    long fileSize = file.length();
                    // The list is replaced, so the camera result holds only this capture, or
                    // nothing if resolving fails.
                    this.chosenImages = new ArrayList<>();
                    this.chosenImages.add(new ChooseImageBean(fileSize, path, file.getName()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if(listener != null) {
                    listener.onChooseImage(this.chosenImages);
                }
            }
        } else if(requestCode == 3) {
            ScreenBrightnessProcess.OnGettingPermissionListener permissionListener = ScreenBrightnessProcess.LISTENER_MAP.get(this.fromWhere);
            if(permissionListener != null) {
                permissionListener.onError();
            }
        }

        // Finishing in every case returns the user to the caller once any result has been
        // delivered.
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.fromWhere = this.getIntent().getStringExtra("fromWhere");
        this.maxCount = this.getIntent().getIntExtra("count", 1);
        this.getIntent().getIntExtra("sourType", 2);
        this.doWhat = this.getIntent().getStringExtra("doWhat");
        this.album = this.getIntent().getStringExtra("album");
        this.camera = this.getIntent().getStringExtra("camera");
        // A non-empty doWhat other than setScreenBrightness starts nothing here.
        if(!TextUtils.isEmpty(this.doWhat)) {
            if(this.doWhat.equals("setScreenBrightness")) {
                Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                intent.setData(Uri.parse("package:" + this.getPackageName()));
                this.startActivityForResult(intent, 3);
            }
        } else {
            boolean isCamera = !TextUtils.isEmpty(this.camera);
            SelectionCreator selectionCreator;
            // A non-empty album extra opens the multi-select picker, with an in-picker camera only
            // when camera is also set; otherwise the system camera is launched directly.
            if(!TextUtils.isEmpty(this.album)) {
                selectionCreator = Matisse.from(this).choose(MimeType.ofImage());
                selectionCreator.countable(true);
                selectionCreator.capture(isCamera);
                selectionCreator.captureStrategy(new CaptureStrategy(true, "com.cn21.ecloud.fileProvider"));
                selectionCreator.maxSelectable(this.maxCount);
                selectionCreator.thumbnailScale(0.85F);
                selectionCreator.imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine());
                selectionCreator.forResult(2);
            } else {
                // The capture target is a timestamped .jpg in StorageManager2's directory.
                String filePath = StorageManager2.getInstance().getDirPath() + this.dateFormat.format(new Date()) + ".jpg";
                File file = new File(filePath);
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                if(Build.VERSION.SDK_INT >= 24) {
                    // From API 24, file URIs cannot be passed to other apps, so a FileProvider URI
                    // is used.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    this.cameraUri = FileProvider.getUriForFile(this, "com.cn21.ecloud.fileProvider", file);
                } else {
                    this.cameraUri = Uri.fromFile(file);
                }

                // The camera writes the photo to this URI, and the request 4 branch reads it back
                // from cameraUri.
                intent.putExtra("output", this.cameraUri);
                this.startActivityForResult(intent, 4);
            }
        }

    }

    /**
     * Resolves a content URI by mode. Mode 0 looks up the MediaStore _data path by the id taken
     * from the URI's last segment. Mode 2 copies the content into the storage directory under its
     * display name and returns that path. Any other mode skips straight to the fallback.
     */
    private String resolveUriPathByMode(Uri uri, int mode) {
        String path = "";

        Logger2.info("uri..",uri+"");
        imageId = getFileName(uri.toString());
        Logger2.info("_ID..",imageId+"");

        // Set before querying because queryImageById reads this field.
        selectionArgs = new String[]{imageId};
        Cursor cursor = null;

        switch (mode) {
            case 0:
                cursor = queryImageById();
                break;
            case 2:
                String fileDestinationPath = null;
                ContentResolver resolver = getContentResolver();
                Cursor returnCursor = resolver.query(uri, new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null);
                if (returnCursor != null) {
                    try {
                        // Column 0 is DISPLAY_NAME, the first projection entry, and its value
                        // names the copy.
                        int nameIndex = 0;
                        if (returnCursor.moveToFirst()) {
                            fileDestinationPath = nameIndex >= 0 ? returnCursor.getString(nameIndex) : null;
                        }
                    } finally {
                        returnCursor.close();
                    }
                }
                FileOutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    inputStream = resolver.openInputStream(uri);
                    File dir = new File(StorageManager2.getInstance().getStorageDir());
                    if(!dir.exists()){
                        dir.mkdirs();
                    }
                    path = StorageManager2.getInstance().getStorageDir() + fileDestinationPath;
                    File outFile = new File(path);
                    outputStream = new FileOutputStream(outFile);
                    int readLen = 0;
                    byte[] buf = new byte[256];
                    // read returns -1 at the end of the stream, which ends the copy; each pass
                    // writes only the bytes actually read.
                    while ((readLen = inputStream.read(buf)) >= 0) {
                        outputStream.write(buf, 0, readLen);
                    }
                    outputStream.flush();
                    // Returns as soon as the copy succeeds; an IO error instead reaches the break,
                    // where the null cursor leads to the getRealPath fallback below.
                    return path;
                } catch (FileNotFoundException e) {
                    ToastUtils.logException(e);
                } catch (IOException e) {
                    ToastUtils.logException(e);
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            ToastUtils.logException(e);
                        }
                    }

                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            ToastUtils.logException(e);
                        }
                    }
                }
                break;
        }

        // Column 1 is _data from queryImageById's projection. No cursor or no row leaves the path
        // empty, and an empty path falls back to FileUtils2.getRealPath.
        if (cursor != null && cursor.moveToPosition(0) && cursor.getColumnCount() > 1)
            path = cursor.getString(1);
        else
            path = "";

        Logger2.info("path..",path+"");
        if (TextUtils.isEmpty(path))
            return FileUtils2.getRealPath(uri,this);
        else
            return path;
    }
}
