/*
 * Lists the images to send, plus videos when that setting is on. These are the direct children of
 * each configured album directory whose extension is in the allowed list. FileSender hashes and
 * offers whatever this returns.
 */
package com.cn21.ecloud.cloudbackup.api.p2p.handler;

import android.os.Handler;

import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.p2p.WifiStatus;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片（相册）发送
 */
public class ImageSender extends FileSender {

    public ImageSender(WifiStatus status, Handler worker) {
        super(status, worker);
    }

    @Override
    protected List<File> getFileList() {
        List<File> photos = new ArrayList<File>();
        List<String> photoDirs = Settings.getPhotoAlbumSetting();
        // With no album setting the list is empty, so the query succeeds with nothing to send.
        if (photoDirs != null) {
            List<String> okExtPhotos = new ArrayList<String>();
            String[] defaultPhotoExts = ApiConstants.DEFAULT_PHOTO_EXTENSIONS;
            for (String photoExt : defaultPhotoExts) {
                okExtPhotos.add(photoExt);
            }
            // Video extensions join the allowed list only when the video backup setting is on.
            if (Settings.getBackupVedioSetting()) {
                String[] defaultVedioExts = ApiConstants.DEFAULT_VEDIO_EXTENSIONS;
                for (String vedioExt : defaultVedioExts) {
                    okExtPhotos.add(vedioExt);
                }
            }
            for (String photoDir : photoDirs) {
                File dir = new File(photoDir);
                if (dir.isDirectory()) {
                    // Only the top level of each directory is scanned, with no recursion.
                    // listFiles gives null on an I/O error, and that directory is then skipped.
                    File[] files = dir.listFiles();
                    if (files == null) {
                        continue;
                    }
                    for (File photo : files) {
                        // The extension is matched by exact string equality through List.contains.
                        if (photo.isFile() && okExtPhotos.contains(FileUtils.getFileExtensionName(photo))) {
                            photos.add(photo);
                        }
                    }
                }
            }
        }
        return photos;
    }

    @Override
    public int getStatusDataType() {
        return 5;
    }

}
