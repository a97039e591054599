/*
 * Writes files and whole directory trees into one zip archive. zipFiles opens the archive and
 * calls addFileToZip for each non-null input. addFileToZip recurses into directories and copies
 * each regular file as its own entry, named by its path relative to the input's parent.
 */
package com.cn21.ecloud.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {


    static private void addFileToZip(File file, ZipOutputStream zos, String fileRelativePath)
            throws FileNotFoundException, IOException {
        // The entry path grows by one name per level using the platform separator. A directory
        // logs holding a.txt gives logs/a.txt, and a top-level file keeps just its name.
        fileRelativePath = fileRelativePath + (fileRelativePath.trim().length() == 0 ? "" : File.separator) + file.getName();
        if (file.isDirectory()) {
            // Directories get no entry of their own, so an empty directory leaves nothing in the
            // archive.
            File[] files = file.listFiles();
            for (File childFile : files) {
                addFileToZip(childFile, zos, fileRelativePath);
            }
        } else {
            // Each file gets a new 1 MiB buffer, which the read loop also uses as its copy chunk.
            byte[] buffer = new byte[1024 * 1024];
            FileInputStream fis = new FileInputStream(file);
            BufferedInputStream bis = new BufferedInputStream(fis, buffer.length);
            zos.putNextEntry(new ZipEntry(fileRelativePath));
            int byteCount = 0;
            while ((byteCount = bis.read(buffer)) != -1) {
                zos.write(buffer, 0, byteCount);
            }
            bis.close();
            zos.flush();
            // Each entry is closed before the next putNextEntry, so the recursion writes one entry
            // at a time.
            zos.closeEntry();
        }
    }

    static public void zipFiles(List<File> toZipFiles, File zipFile)
            throws IOException {
        final int BUFF_SIZE = 1024 * 1024;
        // 生成Zip
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                new FileOutputStream(zipFile), BUFF_SIZE));

        //写入ZIP文件
        for (File file : toZipFiles) {
            if (null != file) {
                addFileToZip(file, out, "");
            }
        }
        // Closing the ZipOutputStream writes the archive's central directory and closes the file
        // stream underneath it.
        out.close();
    }
}
