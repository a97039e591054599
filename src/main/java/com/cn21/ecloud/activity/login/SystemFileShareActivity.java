/*
 * Receives files shared from other apps and turns the share Intent into a local path or URI
 * string. It stores that value in AppConfig2.sharedFilePath, then opens the main page when a
 * session key exists, or StartActivity otherwise. getSharedFilePath classifies the Intent.
 * resolveFilePath maps image and video content URIs to a MediaStore DATA path and copies contact
 * content into the temp directory. fileId, selectionArgs and projection are shared state:
 * resolveFilePath sets selectionArgs before calling queryImageCursor or queryVideoCursor, which
 * set projection and read selectionArgs.
 */
package com.cn21.ecloud.activity.login;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.activity.MainPageActivity;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileUtils2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SystemFileShareActivity extends BaseActivity {

    private String fileId;
    private String[] selectionArgs;
    private String[] projection;

    /**
     * Returns an empty string when no branch yields a path, for example with an unknown fileType,
     * an empty cursor or a failed copy.
     */
    private String resolveFilePath(Uri selectedImage, int fileType) {
        // 多媒体文件
        String path = "";
        Cursor cursor = null;
        InputStream ins = null;
        FileOutputStream ous = null;
        Logger2.v("uri..", selectedImage + "");

        fileId = getLastPathSegment(selectedImage.toString());

        Logger2.v("_ID..", fileId + "");
        // 图片_Id
        selectionArgs = new String[]{fileId};
        // 图片路径
        if (fileType == 0) {
            cursor = queryImageCursor();
        } else if (fileType == 1) {
            cursor = queryVideoCursor();
        } else if (fileType == 2) {
            // Contact content has no file path, so its display name is read and its stream is
            // copied into the temp directory.
            Cursor returnCursor = getContentResolver().query(selectedImage, new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null);
            String name = null;
            /*
             * Query the provider for the file's display name.
             */
            if (returnCursor != null) {
                try {
                    if (returnCursor.moveToFirst()) {
                        name = returnCursor.getString(0);
                    }
                } finally {
                    returnCursor.close();
                }
            }

            /*
             * Copy the content into the local directory; errors are logged
             * and an empty path is returned.
             */
            try {
                ins = getContentResolver().openInputStream(selectedImage);
                byte[] buffer = new byte[256];
                int len;
                String filepath = StorageManager2.getInstance().getTempDirPath();
                File file = new File(filepath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // only the last segment of the display name is used
                filepath = StorageManager2.getInstance().getTempDirPath()
                        + (name != null ? new File(name).getName() : name);
                // Passing the name through getName drops any directory parts, so a display name
                // a/b.vcf becomes b.vcf; a null name is appended as the text null.
                ous = new FileOutputStream(new File(filepath));
                // read returns -1 at the end of the stream; a 0-byte read writes nothing and the
                // loop continues.
                while ((len = ins.read(buffer)) >= 0) {
                    ous.write(buffer, 0, len);
                }
                ous.flush();
                // The finally block still closes both streams after this return.
                return filepath;
            } catch (FileNotFoundException e) {
                CommonUtils.logException(e);
            } catch (IOException e) {
                CommonUtils.logException(e);
            } finally {
                if (ins != null) {
                    try {
                        ins.close();
                    } catch (IOException e) {
                        CommonUtils.logException(e);
                    }
                }
                if (ous != null) {
                    try {
                        ous.close();
                    } catch (IOException e) {
                        CommonUtils.logException(e);
                    }
                }
            }
        }

        if (cursor != null) {
            // Column 1 is DATA, from the projection set by queryImageCursor or queryVideoCursor.
            if (cursor.moveToPosition(0) && cursor.getColumnCount() > 1)
                path = cursor.getString(1);
        }
        Logger2.v("path..", path + "");
        return path;
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. The
     * separator suffix keeps a sibling directory whose name starts with the data directory's name
     * from matching. An IOException returns true, which makes callers drop the path.
     */
    private boolean isInsideAppDataDir(String path) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            CommonUtils.logException(e);
            return true;
        }
    }

    /**
     * Returns the text after the last slash. With no slash, lastIndexOf gives -1, which is
     * incremented to 0, so the whole string comes back; a trailing slash gives an empty string.
     */
    private String getLastPathSegment(String filePath) {
        int nPos = filePath.lastIndexOf("/");
        nPos++;
        int nLen = filePath.length();

        return filePath.substring(nPos, nLen);
    }

    /**
     * Returns an empty string for unknown actions, for unsupported content types and for file
     * paths inside the app's data directory.
     */
    private String getSharedFilePath() {
        String filePath = "";
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri uri = null;
        String tag = "SystemFileShareActivity";
        Logger2.v(tag, "Action Name:----------------- " + action);

        if (Intent.ACTION_SEND.equals(action)) { //分享单个文件
            if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
            } else if (intent.hasExtra(Intent.EXTRA_TEXT)) {
                CharSequence shareText = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
                String filepath = StorageManager2.getInstance().getTempDirPath();
                File file = new File(filepath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // Shared text is saved as the current millis plus .txt in the temp directory; a
                // write failure is only logged, and the path is still returned.
                filepath += System.currentTimeMillis() + ".txt";
                try {
                    FileUtils2.writeStringToFile(filepath, shareText.toString());
                } catch (IOException e) {
                    CommonUtils.logException(e);
                }
                filePath = filepath;
            }

            if (uri != null) {
                // Uri.decode turns percent escapes back into characters before the prefix checks
                // and the path extraction.
                String strUrl = Uri.decode(uri.toString());
                if (strUrl.startsWith("file://")) { //文件
                    String localPath = strUrl.substring("file://".length());
                    if (!isInsideAppDataDir(localPath)) {
                        filePath = localPath;
                    }
                } else if (strUrl.startsWith("content://")) {
                    String mimeType = intent.getType() != null ? intent.getType() : "";
                    if (strUrl.contains("image") || mimeType.contains("image")) //图片
                    {
                        filePath = resolveFilePath(uri, 0);
                    } else if (strUrl.contains("video") || mimeType.contains("video")) //视频
                    {
                        filePath = resolveFilePath(uri, 1);
                    } else if (strUrl.contains("as_vcard") || strUrl.contains("as_multi_vcard"))//联系人
                    {
                        filePath = resolveFilePath(uri, 2);
                    }
                }
            }

        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {  // 多个图片
            if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                // Only the first of several shared URIs is used.
                ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (uris != null && !uris.isEmpty()) {
                    uri = uris.get(0);
                }
            }
            if (uri != null) {
                String strUrl = Uri.decode(uri.toString());
                // Unlike ACTION_SEND, this branch returns the decoded URI string as it is, content
                // URIs included; only file URIs inside the data directory are dropped.
                if (!strUrl.startsWith("file://")
                        || !isInsideAppDataDir(strUrl.substring("file://".length()))) {
                    filePath = strUrl;
                }
            }
        }

        Log.v(tag, "File Path:----------------- " + filePath);
        return filePath;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 返回分享文件的路径
        String filePath = getSharedFilePath();
        // The value is stored even when it is empty, and the toast below does not stop navigation.
        AppConfig2.sharedFilePath = filePath;

        if (TextUtils.isEmpty(filePath)) {
            Toast.makeText(this, "不支持此类型分享", Toast.LENGTH_SHORT).show();
        }

        // A session with a non-empty key goes straight to the main page; otherwise StartActivity
        // runs its login flow first.
        if (SessionHolder.getInstance().getSession() != null && !"".equals(SessionHolder.getInstance().getSession().getSessionKey())) {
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
     * Queries external images by _ID, using the selectionArgs set in resolveFilePath. Any query
     * exception is logged and null is returned, which resolveFilePath treats as no path.
     */
    public Cursor queryImageCursor() {
        Cursor cursor;
        Uri imageQueryUri;
        String selection;

        imageQueryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        selection = MediaStore.Images.Media._ID + " =?";
        ContentResolver resolver = getContentResolver();
        projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        try {
            cursor = resolver.query(imageQueryUri, projection, selection, selectionArgs, null);
        } catch (Exception e) {
            CommonUtils.logException(e);
            cursor = null;
        }
        return cursor;
    }

    /**
     * Video counterpart of queryImageCursor with the same projection order, so column 1 is DATA.
     */
    public Cursor queryVideoCursor() {
        Cursor cursor;
        ContentResolver resolver = getContentResolver();
        projection = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
        try {
            String selection = MediaStore.Video.Media._ID + " =?";
            cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        } catch (Exception e) {
            CommonUtils.logException(e);
            cursor = null;
        }
        return cursor;
    }
}
