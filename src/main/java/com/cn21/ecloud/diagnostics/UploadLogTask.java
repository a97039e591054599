/*
 * Background half of LogUploader.upload. It zips the given files under the given name, uploads the
 * zip with parent id -11, deletes the local zip and passes the boolean result to the uploader's
 * listener. Any exception is logged and leaves the result false.
 */
package com.cn21.ecloud.diagnostics;

import com.cn21.common.util.AsyncJob;
import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.File;
import java.util.List;

class UploadLogTask extends AsyncJob<Void, Void, Boolean> {
    final LogUploader uploader;
    @SuppressWarnings("rawtypes")
    final List files;
    final String zipName;

    @SuppressWarnings("rawtypes")
    UploadLogTask(LogUploader logUploader, List logFiles, String zipFileName) {
        this.uploader = logUploader;
        this.files = logFiles;
        this.zipName = zipFileName;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        boolean result = false;
        try {
            Logger2.i("UploadLogFileProcess", "doUpload doInBackground. createLogFile start");
            File file = this.uploader.createZip(this.files, this.zipName);
            StringBuilder createMessage = new StringBuilder().append("doUpload doInBackground. createLogFile end:");
            String name = file != null ? file.getName() : "";
            Logger2.i("UploadLogFileProcess", createMessage.append(name).toString());
            // Upload is tried only when createZip returned a file that exists. The zip is deleted
            // afterwards whether the upload succeeded or not.
            if (file != null && file.exists()) {
                result = this.uploader.uploadToRootDir(-11, file);
                StringBuilder uploadMessage = new StringBuilder().append("doUpload doInBackground. uploadToRootDir succeed:");
                Logger2.i("UploadLogFileProcess", uploadMessage.append(result).toString());
                file.delete();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex);
        }
        return Boolean.valueOf(result);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // result cannot be null, since doInBackground always returns Boolean.valueOf. The listener
        // may be null, in which case the outcome is dropped.
        if (this.uploader.listener != null) {
            this.uploader.listener.onResult(result.booleanValue());
        }
    }
}
