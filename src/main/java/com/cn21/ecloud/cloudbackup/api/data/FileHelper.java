/*
 * Thin wrappers that delete, read or write files by name in the app's private internal storage,
 * through the application context.
 */
package com.cn21.ecloud.cloudbackup.api.data;

import android.content.Context;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class FileHelper {
    public static void deleteFileInRom(String name) {
        ApiEnvironment.getAppContext().deleteFile(name);
    }

    public static FileInputStream openFileInputInRom(String name) throws FileNotFoundException {
        Context appContext = ApiEnvironment.getAppContext();
        return appContext.openFileInput(name);
    }

    /**
     * MODE_PRIVATE replaces any existing content of the file rather than appending to it.
     */
    public static FileOutputStream openFileOutputInRom(String name) throws FileNotFoundException {
        Context appContext = ApiEnvironment.getAppContext();
        return appContext.openFileOutput(name, Context.MODE_PRIVATE);
    }
}
