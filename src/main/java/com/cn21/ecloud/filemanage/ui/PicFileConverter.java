package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.smartphotosdk.bean.PicFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the photos a smart album lists (PicFile: id, size, md5 and shooting date) into the cloud
 * file beans the browser and the file operations take. Every photo becomes a picture file (type 1)
 * in input order.
 */
public class PicFileConverter {

    private static File toFile(PicFile picFile) {
        File file = new File();
        if (picFile.getFileId() != null) {
            file.id = picFile.getFileId();
        }
        if (picFile.getFileSize() != null) {
            file.size = picFile.getFileSize();
        }
        file.md5 = picFile.getMd5();
        file.shootTime = picFile.getDate();
        file.type = 1;
        return file;
    }

    public static List<File> toFileList(List<PicFile> picFiles) {
        List<File> files = new ArrayList<File>();
        if (picFiles != null) {
            for (PicFile picFile : picFiles) {
                files.add(toFile(picFile));
            }
        }
        return files;
    }

    public static List<FolderOrFile> toFolderOrFileList(List<PicFile> picFiles) {
        List<FolderOrFile> items = new ArrayList<FolderOrFile>();
        if (picFiles != null) {
            for (PicFile picFile : picFiles) {
                items.add(new FolderOrFile(null, toFile(picFile), true));
            }
        }
        return items;
    }
}
