/*
 * Checked exception whose message always states that the file list version changed.
 */
package com.cn21.ecloud.filemanage.exception;

public class FileListVersionException extends Exception {
    public FileListVersionException() {
        super("fileliset version had changed");
    }
}
