/*
 * Keeps an in-memory, per-day cache of cloud photos, built from a serialized time structure that
 * holds a photo count and revision for each shooting day. A single shared instance reads that
 * structure and its last-update string from a per-user private file. updateTimeStructure saves a
 * new structure and rebuilds the day map, filling each day with placeholders up to its count.
 * updatePage then overwrites or trims those slots page by page, and isPageCached checks whether a
 * page's slots are already filled. Callers use findChangedDates and getDateVersion to decide which
 * days need reloading.
 */
package com.cn21.ecloud.cache;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.analysis.bean.CoverAbstract;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.analysis.bean.PhotoTimeStructure;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.CloudPhotoDateBean;
import com.cn21.ecloud.database.dao.PhotoFileDao;
import com.cn21.ecloud.filemanage.request.PhotoRange;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileUtils2;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 图片缓存
 */
public class PhotoFileCache {
    /**
     * Shared instance; releaseInstance drops it so the next getInstance reloads from the current
     * user's file.
     */
    private static PhotoFileCache instance;

    /**
     * Day key to bean, iterated newest key first. It stays null until updateTimeStructure or
     * getNonEmptyDateBeans builds it, and updatePage and isPageCached do nothing while it is null.
     */
    private SortedMap<String, CloudPhotoDateBean> dateBeans = null;
    private PhotoTimeStructure timeStructure;
    private String lastUpdateTime;

    /**
     * Only the structure is restored here; the day map is built lazily because it holds
     * placeholders and no loaded photos.
     */
    private PhotoFileCache() {
        dateBeans = null;
        timeStructure = loadTimeStructure();
    }

    /**
     * The cache file name depends on the user name, so dropping the instance lets a different
     * user's file be read later.
     */
    public static void releaseInstance(){
        if(instance != null)
            instance = null;
    }

    public static PhotoFileCache getInstance() {
        if (instance == null)
            instance = new PhotoFileCache();
        return instance;
    }

    /**
     * The two objects are read in the same order saveTimeStructure writes them. A missing or
     * unreadable file is ignored and yields null, which leaves the cache with no days.
     */
    private PhotoTimeStructure loadTimeStructure() {
        String userId = AppPreferences.getUserName(ApplicationEx.app);
        String timeStructureCacheName = userId + "_photofile_timestruct.obj";
        FileInputStream fIn = null;
        ObjectInputStream oIn = null;
        PhotoTimeStructure result = null;
        try {
            fIn = ApplicationEx.app.openFileInput(timeStructureCacheName);
            oIn = new ObjectInputStream(fIn);
            result = (PhotoTimeStructure) oIn.readObject();
            lastUpdateTime = (String) oIn.readObject();
        } catch (Exception e) {
        } finally {
            try {
                if (fIn != null) {
                    fIn.close();
                }
                if (oIn != null) {
                    oIn.close();
                }
            } catch (Exception e) {
                CommonUtils.logException(e);
            }
        }
        return result;
    }

    /**
     * Merges one fetched page into the slots of its day, keyed by the first ten characters of
     * range.startTime.
     */
    public void updatePage(List<PhotoFile> photoFiles, PhotoRange range) {
        if(dateBeans == null) {
            return;
        }
        // The first ten characters of range.startTime are the day key used in dateBeans; a shorter date
        // throws.
        String shootDate = range.startTime.substring(0, 10);
        CloudPhotoDateBean bean = dateBeans.get(shootDate);
        if(bean == null) {
            return;
        }
        List<PhotoFile> cacheList = bean.fileList;
        if(cacheList == null || photoFiles == null) {
            return;
        }
        // The page's first slot. For example, pageNum 3 with pageSize 20 gives index 40, so the
        // fetched files fill slots 40 onward.
        int index = (range.pageNum - 1) * range.pageSize;
        for(int i=0; i<photoFiles.size(); i++) {
            PhotoFile newFile = photoFiles.get(i);
            // Existing slots, including placeholders, are updated in place; files beyond the
            // list's end are appended.
            if(index+i < cacheList.size()) {
                PhotoFile cacheFile = cacheList.get(index + i);
                cacheFile.update(newFile);
            } else {
                cacheList.add(newFile);
            }
        }

        if(photoFiles.size() < range.pageSize && cacheList.size() > index + photoFiles.size()) {
            // 更新的页是最后一页, 但是文件个数小于pageSize, 代表服务器没有更新这之后的文件, 删除这之后的占位符
            while(cacheList.size() > index + photoFiles.size())
                cacheList.remove(cacheList.size()-1);
        }

        // Appending or updating can leave the same photo in two slots, so later copies are dropped
        // here.
        removeDuplicates(cacheList);
    }

    /**
     * Only the id of each photo is copied into the new File entries.
     */
    public static FileList toFileList(List<PhotoFile> photoFiles) {
        FileList fileList = new FileList();
        for(int i=0; i<photoFiles.size(); i++) {
            PhotoFile photoFile = photoFiles.get(i);
            File file = new File();
            file.id = photoFile.phFileId;
            fileList.fileList.add(file);
        }
        return fileList;
    }

    /**
     * Concatenates the day lists in the order given; a null argument yields an empty list.
     */
    public static List<PhotoFile> flattenPhotoFiles(List<CloudPhotoDateBean> dateBeans) {
        List<PhotoFile> result = new ArrayList<PhotoFile>();
        if(dateBeans != null) {
            for(CloudPhotoDateBean bean : dateBeans) {
                result.addAll(bean.fileList);
            }
        }
        return result;
    }

    /**
     * Removes later entries that share a phFileId with an earlier valid entry, and reports whether
     * anything was removed.
     */
    private static boolean removeDuplicates(List<PhotoFile> photoFiles) {
        int dupCount = 0;
        for(int i=0; i<photoFiles.size(); i++) {
            PhotoFile file = photoFiles.get(i);
            // An entry whose isValid is false is never used as the reference, so equal ids among
            // such entries survive, though one can still be removed as a later match of a valid
            // entry.
            if(file.isValid() == false) {
                continue;
            }
            for(int j=i+1; j<photoFiles.size(); j++) {
                if(photoFiles.get(j).phFileId == file.phFileId) {
                    photoFiles.remove(j);
                    // Steps back so that the element shifted into slot j is also checked.
                    j--;
                    dupCount++;
                }
            }
        }
        return dupCount > 0;
    }

    /**
     * A page counts as cached when its first slot holds a valid file; the remaining slots of the
     * page are not checked.
     */
    public boolean isPageCached(PhotoRange range) {
        boolean isCached = false;
        if(range != null && range.startTime != null) {
            if(dateBeans == null)
                return false;

            String shootDate = range.startTime.substring(0, 10);
            CloudPhotoDateBean bean = dateBeans.get(shootDate);
            if(bean == null)
                return false;
            // For example, pageNum 2 with pageSize 30 checks slot 30, so the day needs at least 31
            // entries.
            int index = (range.pageNum - 1) * range.pageSize;
            if(index >= 0 && index < bean.fileList.size()) {
                PhotoFile file = bean.fileList.get(index);
                if(file != null && file.isValid())
                    isCached = true;
            }
        }
        return isCached;
    }

    /**
     * Linear search across all days that returns the first entry with the id, or null when the map
     * is unbuilt or has no match.
     */
    private PhotoFile findPhotoFileById(long phFileId) {
        if(dateBeans != null) {
            for (Map.Entry<String, CloudPhotoDateBean> entry : dateBeans.entrySet()) {
                CloudPhotoDateBean dateBean = entry.getValue();
                if (dateBean.fileList != null) {
                    for (PhotoFile file : dateBean.fileList) {
                        if (file.phFileId == phFileId)
                            return file;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Id 0 marks an unfilled slot; its dates let it be grouped and sorted with real photos of that
     * day.
     */
    private PhotoFile createPlaceholder(String date) {
        PhotoFile placeholder = new PhotoFile();
        placeholder.phFileId = 0;
        placeholder.shootTime = date;
        placeholder.createTime = date;
        return placeholder;
    }

    /**
     * Builds one bean per day with a non-empty shootDate, holding cover.count placeholders. A null
     * structure or a total count of 0 gives an empty map.
     */
    private SortedMap<String, CloudPhotoDateBean> buildDateMap(PhotoTimeStructure timeStructure) {
        TreeMap<String, CloudPhotoDateBean> map = new TreeMap<String, CloudPhotoDateBean>();
        int count = timeStructure == null ? 0 : timeStructure.getCountSum();
        if(count > 0) {
            for(CoverAbstract cover : timeStructure.coverAbstracts) {
                if(TextUtils.isEmpty(cover.shootDate))
                    continue;
                CloudPhotoDateBean bean = new CloudPhotoDateBean();
                bean.picOpTime = cover.shootDate;
                bean.fileList = new ArrayList<PhotoFile>((int) cover.count);
                for (int i = 0; i < cover.count; i++)
                    bean.fileList.add(createPlaceholder(cover.shootDate));
                map.put(cover.shootDate, bean);
            }
        }
        // Reverse view of the TreeMap, so iteration runs from the greatest shootDate string to the
        // smallest.
        return map.descendingMap();
    }

    /**
     * Overwrites the user's file with the structure and lastUpdateTime. A failure is only logged,
     * so the disk and memory copies can then differ.
     */
    private void saveTimeStructure(PhotoTimeStructure timeStructure) {
        Context app = ApplicationEx.app;
        String userId = AppPreferences.getUserName(app);
        String timeStructureCacheName = userId + "_photofile_timestruct.obj";
        try {
            FileOutputStream fOut = app.openFileOutput(timeStructureCacheName, Context.MODE_PRIVATE);
            ObjectOutputStream oOut = new ObjectOutputStream(fOut);
            oOut.writeObject(timeStructure);
            oOut.writeObject(lastUpdateTime);
            oOut.flush();
            oOut.close();
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    /**
     * Clears the time structure on disk and in memory and deletes this user's photo database file.
     */
    public void clearCache(Context context) {
        lastUpdateTime = null;
        timeStructure = null;
        // Writing null means the next load returns a null structure instead of stale data.
        saveTimeStructure(null);
        String dbFileName = AppPreferences.getUserName(context) + "_photo_file.db";
        java.io.File dbFile = context.getDatabasePath(dbFileName);
        FileUtils2.deleteFile(dbFile.getAbsolutePath());
    }

    /**
     * 删除缓存的文件
     */
    public void removeFile(PhotoFile file) {
        if (file != null) {
            String shootDate = file.shootTime.substring(0, 10);
            CloudPhotoDateBean dateBean = dateBeans.get(shootDate);
            if (dateBean != null && dateBean.fileList != null) {
                dateBean.fileList.remove(file);
            }
        }
    }

    /**
     * Returns the revision stored for the day, or 0 when there is no structure or no entry for
     * that day.
     */
    public long getDateVersion(String date) {
        if(timeStructure != null) {
            CoverAbstract cover = timeStructure.getCoverData(date);
            if(cover != null)
                return cover.lastRev;
        }
        Logger2.w("PhotoFileCacheService", "getDateVersion: can not find CoverAbstract by date:"+date);
        return 0;
    }

    /**
     * Callers should call findChangedDates with the new structure before this, because afterwards
     * the old revisions are gone.
     */
    public void updateTimeStructure(PhotoTimeStructure timeStructure) {
        // Set before saving so the new time is written into the file together with the structure.
        lastUpdateTime = DateUtils.getNowDateNormal();
        saveTimeStructure(timeStructure);
        this.timeStructure = timeStructure;
        // Rebuilding discards every page already merged, so every day starts again as
        // placeholders.
        dateBeans = buildDateMap(timeStructure);
    }

    /**
     * Lists days from the current structure that are missing from the new one or whose revision
     * changed. Days found only in the new structure are not included, and either structure being
     * null gives an empty list.
     */
    public List<String> findChangedDates(PhotoTimeStructure newTimeStructure) {
        List<String> result = new ArrayList<String>();
        if(timeStructure == null || newTimeStructure == null)
            return result;
        for(CoverAbstract cover : timeStructure.coverAbstracts) {
            CoverAbstract newCover = newTimeStructure.getCoverData(cover.shootDate);
            if(newCover == null)
                result.add(cover.shootDate);
            else {
                if(newCover.lastRev != cover.lastRev)
                    result.add(cover.shootDate);
            }
        }
        return result;
    }

    /**
     * Copies the star label onto the cached photo with the same id and writes it to the database;
     * id 0 is skipped because placeholders use that id.
     */
    public void updateStarLabel(File file) {
        if(file == null || file.id == 0)
            return;
        PhotoFile photoFile = findPhotoFileById(file.id);
        if(photoFile != null) {
            photoFile.starLabel = file.starLabel;
            new PhotoFileDao(ApplicationEx.app).updatePhoto(photoFile);
        }
    }

    public PhotoTimeStructure getTimeStructure() {
        return timeStructure;
    }

    @Nullable
    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Builds the day map on first use, then returns the days that have at least one entry,
     * greatest date key first.
     */
    public List<CloudPhotoDateBean> getNonEmptyDateBeans() {
        if(dateBeans == null) {
            dateBeans = buildDateMap(timeStructure);
        }

        List<CloudPhotoDateBean> results = new ArrayList<CloudPhotoDateBean>();
        for(Map.Entry<String, CloudPhotoDateBean> dateEntry : dateBeans.entrySet()) {
            CloudPhotoDateBean bean = dateEntry.getValue();
            if(bean.fileList != null && bean.fileList.size() > 0)
                results.add(dateEntry.getValue());
        }
        return results;
    }

    /** The photo days (getDateList) under the photo pages' name. */
    public List<String> getPhotoDates() {
        return getDateList();
    }

    /** When the time structure was last loaded (getLastUpdateTime). */
    @Nullable
    public String getLastRefreshTime() {
        return getLastUpdateTime();
    }

    /**
     * Returns the shoot dates in the structure's own order. It is empty when the structure is null
     * or its total count is 0, even if days are listed.
     */
    public List<String> getDateList() {
        int count = timeStructure == null ? 0 : timeStructure.getCountSum();
        List<String> shootDateList = new ArrayList<String>();
        if(count > 0) {
            for (CoverAbstract cover : timeStructure.coverAbstracts)
                shootDateList.add(cover.shootDate);
        }
        return shootDateList;
    }
}
