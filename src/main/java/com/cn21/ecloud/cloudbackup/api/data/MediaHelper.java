/*
 * Finds media on shared storage. getAllCameraPaths asks MediaStore for images and videos, groups
 * them by parent folder, and keeps folders that look like camera folders. getAllMusicFiles merges
 * the restore music folder with MediaStore audio and removes duplicates.
 * getMusicFilesInMusicFolder lists only the restore folder, filtered by extension. The media masks
 * are bit flags that callers OR together to choose types.
 */
package com.cn21.ecloud.cloudbackup.api.data;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.cn21.ecloud.cloudbackup.api.common.model.MediaEntity;
import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.environment.ApiPathManager;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.PermissionUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MediaHelper {
    /**
     * Bit flags; for example 1|2 = 3 asks query for both images and videos. Only the image and
     * video bits are checked in query.
     */
    public static final int MEDIA_MASK_IMAGE = 1;
    public static final int MEDIA_MASK_VEDIO = 2;
    public static final int MEDIA_MASK_MUSIC = 4;

    /**
     * Returns an empty list without external storage write permission. Otherwise it keeps folder
     * paths equal, ignoring case, to root/dcim/camera or root/dcim, or whose last path component
     * is one of the two literal folder names below. Example: with root "/sdcard", the key
     * "/sdcard/DCIM/Camera" matches. Errors are logged and the folders found so far are returned.
     */
    public static ArrayList<String> getAllCameraPaths(int mediaMask) {

        ArrayList<String> mediaPathList = new ArrayList<>();

        if (!PermissionUtils.hasPermission(ApiEnvironment.getAppContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            return mediaPathList;
        }

        String rootDir = ApiPathManager.get().getRootPath();

        HashMap<String, ArrayList<MediaEntity>> mediaMap = null;
        try {

            mediaMap = query(ApiEnvironment.getAppContext(), mediaMask);

            for (Map.Entry<String, ArrayList<MediaEntity>> entry : mediaMap.entrySet()) {
                String key = entry.getKey();
                String fileName = FileUtils.getPathDisplayName(key);
                String cameraPath = rootDir + File.separator + "dcim" + File.separator + "camera";
                String parenPath = rootDir + File.separator + "dcim";

                // Case is ignored because the MediaStore keys keep the folders' real casing, such
                // as DCIM/Camera.
                if (key.equalsIgnoreCase(cameraPath)) {
                    mediaPathList.add(key);
                } else if (key.equalsIgnoreCase(parenPath)) {
                    mediaPathList.add(key);
                } else if ("相机".equals(fileName) || "相册".equals(fileName)) {
                    mediaPathList.add(key);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
        }

        return mediaPathList;
    }

    /**
     * Restore-folder files come first and are taken regardless of extension. MediaStore audio rows
     * follow in title-key order, kept only when their path is a regular file. pathSet is keyed by
     * path, so a file found in both sources is listed once.
     */
    public static List<File> getAllMusicFiles() {
        HashMap<String, File> pathSet = new HashMap<>();
        Cursor musics = ApiEnvironment.getAppContext().getContentResolver().query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE_KEY);

        List<File> musicList = new ArrayList<>();

        File musicFolder = new File(ApiConstants.RESTORE_MUSIC_PATH);
        if (musicFolder.isDirectory()) {
            File[] musicFileList = musicFolder.listFiles();
            if (musicFileList != null) {
                for (File f : Arrays.asList(musicFileList)) {
                    if (f.isFile() && !pathSet.containsKey(f.getAbsolutePath())) {
                        pathSet.put(f.getAbsolutePath(), f);
                        musicList.add(f);
                    }
                }
            }
        }

        // moveToFirst returns false on an empty cursor, so the do-while body never runs without a
        // current row.
        if (musics != null && musics.moveToFirst()) {
            do {
                String musicPath = musics.getString(musics.getColumnIndexOrThrow(
                    MediaStore.Audio.Media.DATA));
                File musicFile = new File(musicPath);
                if (musicFile.isFile() && !pathSet.containsKey(musicPath)) {
                    musicList.add(musicFile);
                    pathSet.put(musicPath, musicFile);
                }
            } while (musics.moveToNext());
        }

        if (musics != null) {
            musics.close();
        }

        return musicList;
    }

    /**
     * Returns files whose lowercased extension equals one of the default music extensions, or an
     * empty list when the folder does not exist. Locale.US keeps the lowercasing independent of
     * the device language. The list from Arrays.asList is fixed-size.
     */
    public static List<File> getMusicFilesInMusicFolder() {
        File musicFolder = new File(ApiConstants.RESTORE_MUSIC_PATH);

        if (musicFolder.isDirectory() && musicFolder.exists()) {
            File[] musicFileList = musicFolder.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    String fileExtension = FileUtils.getFileExtensionName(pathname).toLowerCase(Locale.US);

                    for (String musicFileExtension : ApiConstants.DEFAULT_MUSIC_EXTENSIONS) {
                        if (fileExtension.equals(musicFileExtension)) {
                            return true;
                        }
                    }

                    return false;
                }
            });
            return Arrays.asList(musicFileList);
        }

        return Collections.emptyList();
    }

    /**
     * Maps each parent folder's absolute path to the media entries inside it. Images and videos go
     * into the same map, so a folder holding both has both types in one list. Rows with a null
     * path, or a path that is not an existing file, are dropped.
     */
    private static HashMap<String, ArrayList<MediaEntity>> query(Context ctx, int mediaMask) {
        String[] PROJECTION = {
                BaseColumns._ID,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.SIZE,
        };

        HashMap<String, ArrayList<MediaEntity>> mediaMap = new HashMap<String, ArrayList<MediaEntity>>();

        if ((mediaMask & MEDIA_MASK_IMAGE) != 0) {
            Cursor cursor = null;
            try {
                cursor = ctx.getContentResolver().query(ApiConstants.IMAGE_URI, PROJECTION, null, null, "");
                // The count check ensures moveToFirst lands on a real row before the do-while
                // reads it.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        MediaEntity media = new MediaEntity();
                        media.setId(Long.parseLong(cursor.getString(cursor.getColumnIndex(BaseColumns._ID))));
                        media.setName(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
                        media.setAbsolutePath(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
                        // In a do-while, continue jumps to the moveToNext condition, so a skipped
                        // row still advances the cursor.
                        if (media.getAbsolutePath() == null || !new File(media.getAbsolutePath()).isFile()) {
                            continue;
                        }
                        Long size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
                        if (size != null) {
                            media.setSize(size);
                        }
                        media.setMediaMask(MEDIA_MASK_IMAGE);

                        // The parent folder path is the grouping key that getAllCameraPaths
                        // compares against the camera folder paths.
                        String mediaParentAbsPath = FileUtils.getFileParentAbsPath(media.getAbsolutePath());
                        ArrayList<MediaEntity> mediaList = mediaMap.get(mediaParentAbsPath);
                        if (mediaList == null) {
                            mediaList = new ArrayList<MediaEntity>();
                            mediaMap.put(mediaParentAbsPath, mediaList);
                        }
                        mediaList.add(media);
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        if ((mediaMask & MEDIA_MASK_VEDIO) != 0) {
            Cursor cursor = null;
            try {
                cursor = ctx.getContentResolver().query(ApiConstants.VEDIO_URI, PROJECTION, null, null, "");
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        MediaEntity media = new MediaEntity();
                        media.setId(Long.parseLong(cursor.getString(cursor.getColumnIndex(BaseColumns._ID))));
                        media.setName(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
                        media.setAbsolutePath(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));

                        if (media.getAbsolutePath() == null || !new File(media.getAbsolutePath()).isFile()) {
                            continue;
                        }

                        // Video size is read as a string and parsed, while image size uses
                        // getLong.
                        media.setSize(Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE))));
                        media.setMediaMask(MEDIA_MASK_VEDIO);

                        String mediaParentAbsPath = FileUtils.getFileParentAbsPath(media.getAbsolutePath());
                        ArrayList<MediaEntity> mediaList = mediaMap.get(mediaParentAbsPath);
                        if (mediaList == null) {
                            mediaList = new ArrayList<MediaEntity>();
                            mediaMap.put(mediaParentAbsPath, mediaList);
                        }
                        mediaList.add(media);
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        return mediaMap;
    }
}
