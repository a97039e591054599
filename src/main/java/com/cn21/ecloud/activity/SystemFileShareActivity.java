package com.cn21.ecloud.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Video;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cn21.common.log.LogUtil;
import com.cn21.ecloud.activity.login.StartActivity;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.base.FamilyCache;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.service.ServiceManager;
import com.cn21.ecloud.utils.AppUtils;
import com.cn21.ecloud.utils.TextFileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SystemFileShareActivity extends BaseActivity {

    /**
     * Holds the last path segment of the shared content URI, which the media queries use as the
     * row id.
     */
    private String _ID;

    private String[] projection;

    /**
     * Set by resolveFilePathFromUri before queryImageCursor or queryVideoCursor bind it to the id
     * placeholder.
     */
    private String[] selectionArgs;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The path is stored before any navigation so the next screen can read it; an empty string
        // means the share could not be turned into a file.
        FamilyCache.sharedFilePath = getSharedFilePath();
        
        if (TextUtils.isEmpty(FamilyCache.sharedFilePath)) {
        	// Only a toast is shown; the activity still forwards below.
        	Toast.makeText(this, "不支持此类型分享", Toast.LENGTH_SHORT).show();
        }
        
        // A session with a non-empty key goes straight to the main page, otherwise to
        // StartActivity; both branches finish this activity so it does not stay on the back stack.
        if (SessionHolder.getInstance().getSession() != null
                && !SessionHolder.getInstance().getSession().getSessionKey().equals("")) {
            startActivity(new Intent(this, MainPageActivity.class));
            finish();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, StartActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Returns "" when the action is neither SEND nor SEND_MULTIPLE or when no branch applies; for
     * SEND a stream extra takes precedence over a text extra.
     */
    private String getSharedFilePath() {
        Intent intent = getIntent();
        String action = intent.getAction();
        LogUtil.v("SystemFileShareActivity", "Action Name:----------------- " + action);
        String action_send = "android.intent.action.SEND";
        String action_sendMultiple = "android.intent.action.SEND_MULTIPLE";

        Uri uri = null;
        String path = "";
        if (action_send.equals(action)) {
            if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
            } else if (intent.hasExtra(Intent.EXTRA_TEXT)) {
                CharSequence text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
                String savePath = ServiceManager.getInstance().getDownloadDir();
                File saveDir = new File(savePath);
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }
                // The directory string is concatenated directly with a millisecond count, e.g.
                // "/sdcard/dl/" and 123456 give "/sdcard/dl/123456.txt", so the directory needs
                // its trailing separator.
                path = savePath + System.currentTimeMillis() + ".txt";
                try {
                    TextFileUtil.writeText(path, text.toString());
                } catch (IOException e) {
                    AppUtils.logException(e);
                }
            }

            if (uri != null) {
                String mUriStr = uri.toString();
                mUriStr = Uri.decode(mUriStr);
                if (mUriStr.startsWith("file://")) {
                    // file:// 形式的 URI，去掉前缀即为本地路径
                    path = mUriStr.substring("file://".length());
                } else if (mUriStr.startsWith("content://")) {
                    String type = intent.getType() != null ? intent.getType() : "";
                    // The kind comes from either the URI text or the MIME type; the image test
                    // runs first, so a URI mentioning both image and video is treated as an image.
                    if (mUriStr.contains("image") || type.contains("image")) {
                        path = resolveFilePathFromUri(uri, 0);
                    } else if (mUriStr.contains("video") || type.contains("video")) {
                        path = resolveFilePathFromUri(uri, 1);
                    } else if (mUriStr.contains("as_vcard") || mUriStr.contains("as_multi_vcard")) {
                        path = resolveFilePathFromUri(uri, 2);
                    }

                }
            }
        }

        // Only the single EXTRA_STREAM parcelable is read here, and the decoded URI string itself
        // is returned as the path without any resolution.
        if (action_sendMultiple.equals(action)) {
            if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
            }
            if (uri != null) {
                String mUriStr = uri.toString();
                mUriStr = Uri.decode(mUriStr);
                path = mUriStr;
            }
        }

        Log.v("SystemFileShareActivity", "File Path:----------------- " + path);

        return path;
    }

    private String resolveFilePathFromUri(Uri uri, int fileType) {
        String mPath = "";
        Cursor localCursor = null;
        LogUtil.v("uri..", "" + uri);
        _ID = extractFileName(uri.toString());
        LogUtil.v("_ID..", "" + _ID);
        selectionArgs = new String[] { _ID };
        // Types 0 and 1 look the id up in the image or video store; type 2 copies the stream to a
        // file and returns early once the copy succeeds.
        if (fileType == 0) {
            localCursor = queryImageCursor();
        } else if (fileType == 1) {
            localCursor = queryVideoCursor();
        } else if (fileType == 2) {
            String fileName = null;
            // The display name is read first so the copied file keeps its name; lastPathSegment
            // drops any directory part.
            Cursor cursor = getContentResolver().query(uri, new String[] { "_display_name", "_size" }, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        fileName = lastPathSegment(cursor.getString(0)); // 取出文件名
                    }
                } finally {
                    cursor.close();
                }
            }
            InputStream input = null;
            FileOutputStream output = null;
            try {
                input = getContentResolver().openInputStream(uri);
                String savePath = ServiceManager.getInstance().getDownloadDir();
                File saveDir = new File(savePath);
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }
                mPath = ServiceManager.getInstance().getDownloadDir() + fileName;
                File mFile = new File(mPath);
                output = new FileOutputStream(mFile);
                byte[] buffer = new byte[256];
                int len = -1;
                // read returns -1 only at end of stream, so every chunk of up to 256 bytes is
                // written, including zero-length reads.
                while ((len = input.read(buffer)) >= 0) {
                    output.write(buffer, 0, len);
                }
                output.flush();
                // If copying throws, control falls through to the cursor check, where localCursor
                // is null and mPath is reset to "".
                return mPath;
            } catch (FileNotFoundException e) {
                AppUtils.logException(e);
            } catch (IOException e) {
                AppUtils.logException(e);
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        AppUtils.logException(e);
                    }
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        AppUtils.logException(e);
                    }
                }
            }
        }
        // Column 1 is the DATA column from projection, the file path of the first matching row; no
        // row or too few columns yields "".
        if (localCursor != null && localCursor.moveToPosition(0) && localCursor.getColumnCount() > 1) {
            mPath = localCursor.getString(1);
        } else {
            mPath = "";
        }
        LogUtil.v("path..", "" + mPath);
        return mPath;
    }

    public Cursor queryImageCursor() {

        Uri uri = Media.EXTERNAL_CONTENT_URI;

        ContentResolver mContentResolver;

        // The placeholder is bound to selectionArgs, which holds the id extracted from the shared
        // URI.
        String select = Media._ID + " =?";

        Cursor mCursor = null;

        mContentResolver = getContentResolver();

        projection = new String[] { Media._ID, Media.DATA };

        try {

            // Query failures are logged and null is returned, which resolveFilePathFromUri treats
            // as no path.
            mCursor = mContentResolver.query(uri, projection, select, selectionArgs, null);

        } catch (Exception e) {
            AppUtils.logException(e);
        }

        return mCursor;

    }

    public Cursor queryVideoCursor() {

        ContentResolver mContentResolver;

        Cursor mCursor = null;

        mContentResolver = getContentResolver();

        // Uses the same id and data columns as the image query, applied to the video store.
        projection = new String[] { Media._ID, Media.DATA };

        try {

            mCursor = mContentResolver.query(Video.Media.EXTERNAL_CONTENT_URI, projection, Media._ID + " =?", selectionArgs, null);

        } catch (Exception e) {
            AppUtils.logException(e);
        }

        return mCursor;

    }

    private String extractFileName(String uriString) {
        // Keeps everything after the last '/'; a string without '/' comes back whole because
        // lastIndexOf gives -1.
        return uriString.substring(uriString.lastIndexOf("/") + 1, uriString.length());
    }

    private static String lastPathSegment(String name) {
        if (name == null) {
            return null;
        }
        // Backslashes are normalized first, so "dir\card.vcf" becomes "dir/card.vcf" and getName
        // gives "card.vcf".
        return new File(name.replace('\\', '/')).getName();
    }
}
