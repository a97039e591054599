package com.cn21.ecloud.data.upload.record;

import com.cn21.ecloud.bean.UploadedBean;
import com.cn21.ecloud.database.dao.UploadedPicDb;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the records of local files already uploaded, read from the uploaded-pictures database.
 * reload reads them again; getUploadedList gives the last read (empty before the first reload).
 */
public class UploadedRecordManager {
    private static UploadedRecordManager instance;

    private List<UploadedBean> uploadedList = new ArrayList<UploadedBean>();

    public static synchronized UploadedRecordManager getInstance() {
        if (instance == null) {
            instance = new UploadedRecordManager();
        }
        return instance;
    }

    public void reload() {
        UploadedPicDb db = UploadedPicDb.getInstance();
        db.open();
        uploadedList = db.queryAll();
    }

    public List<UploadedBean> getUploadedList() {
        return uploadedList;
    }
}
