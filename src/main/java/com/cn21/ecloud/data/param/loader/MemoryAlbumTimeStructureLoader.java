package com.cn21.ecloud.data.param.loader;

import android.text.TextUtils;

import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.analysis.bean.AlbumTimeStructure;
import com.cn21.ecloud.analysis.bean.MemoryAlbum;
import com.cn21.ecloud.analysis.bean.MemoryAlbumTimeStructure;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.analysis.bean.PhotoFileList;
import com.cn21.ecloud.bean.CloudPhotoDateBean;
import com.cn21.ecloud.common.base.AsyncCallback;
import com.cn21.ecloud.netapi.request.rxjava.impl.album.MemoryAlbumRequest;
import com.cn21.ecloud.request.param.ListItemInfo;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.space.SpaceToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.Executor;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The photos of one memory album, day by day. The album's time structure gives the days (newest
 * first) and, on a timeline album, the photos it already carries; a "local" load hands out the
 * photos held for a day, a "remote" load fetches a page of the day's photos from the server and
 * keeps them. Callbacks run on the main thread, after the held days are updated.
 */
public class MemoryAlbumTimeStructureLoader {

    private static final int BEST_PHOTO_COUNT = 9;

    private final SpaceToken spaceToken;
    private final MemoryAlbum album;

    /** The days of the album, newest first. */
    private final List<CloudPhotoDateBean> dateBeans = new ArrayList<CloudPhotoDateBean>();
    /** Keys of the loads running now; see {@link #keyOf}. */
    private final Set<String> loading = new HashSet<String>();

    /**
     * The requests run on their own I/O thread and answer on the main thread, so the screen's
     * executor and task controller are not needed; the timeline flag goes with each structure
     * fetch.
     */
    public MemoryAlbumTimeStructureLoader(SpaceToken spaceToken, MemoryAlbum album, boolean timeline,
            Executor executor, AutoCancelController controller) {
        this.spaceToken = spaceToken;
        this.album = album;
    }

    /** The album's time structure between the two "yyyy-MM-dd HH:mm:ss" bounds, grouped by group. */
    public Observable<MemoryAlbumTimeStructure> fetchTimeStructure(String minDate, String maxDate,
            MemoryAlbum album, boolean timeline, Long spaceId, String group) {
        return new MemoryAlbumRequest(SessionHolder.getInstance().getSession())
                .getTimeStructure(album.albumId, spaceId, minDate, maxDate, timeline, group);
    }

    /**
     * Replaces the held days with the structure's. A day that was held before keeps the photos
     * loaded for it unless the structure carries the day's photos itself.
     */
    public synchronized void saveTimeStructure(List<AlbumTimeStructure> structure) {
        List<CloudPhotoDateBean> days = new ArrayList<CloudPhotoDateBean>();
        if (structure != null) {
            for (AlbumTimeStructure s : structure) {
                if (s == null || TextUtils.isEmpty(s.key)) {
                    continue;
                }
                CloudPhotoDateBean bean = new CloudPhotoDateBean();
                bean.picOpTime = s.key;
                bean.countryList = s.countryList;
                bean.provinceList = s.proCityList;
                bean.cityList = s.cityList;
                bean.districtList = s.districtList;
                bean.businessList = s.businessList;
                bean.poiNameList = s.poiNameList;
                CloudPhotoDateBean old = findDay(dayOf(s.key));
                if (s.fileList != null && !s.fileList.isEmpty()) {
                    bean.fileList.addAll(s.fileList);
                } else if (old != null) {
                    bean.fileList.addAll(old.fileList);
                }
                days.add(bean);
            }
        }
        Collections.sort(days, (a, b) -> b.picOpTime.compareTo(a.picOpTime));
        dateBeans.clear();
        dateBeans.addAll(days);
    }

    /** The held days by date ("yyyy-MM-dd"), newest first; the structure decides which days. */
    public synchronized SortedMap<String, CloudPhotoDateBean> toDateMap(List<AlbumTimeStructure> structure) {
        SortedMap<String, CloudPhotoDateBean> map = new TreeMap<String, CloudPhotoDateBean>(Collections.reverseOrder());
        if (structure != null) {
            for (AlbumTimeStructure s : structure) {
                if (s != null && !TextUtils.isEmpty(s.key)) {
                    CloudPhotoDateBean bean = findDay(dayOf(s.key));
                    if (bean != null) {
                        map.put(dayOf(s.key), bean);
                    }
                }
            }
        }
        return map;
    }

    /** A new list of the held days (the day beans themselves are shared). */
    public synchronized List<CloudPhotoDateBean> getDateBeans() {
        return new ArrayList<CloudPhotoDateBean>(dateBeans);
    }

    public List<PhotoFile> getAllPhotos(List<CloudPhotoDateBean> dates) {
        List<PhotoFile> photos = new ArrayList<PhotoFile>();
        if (dates != null) {
            for (CloudPhotoDateBean bean : dates) {
                photos.addAll(bean.fileList);
            }
        }
        return photos;
    }

    /**
     * The banner photos: the newest photo of each day, newest day first, then the days' other
     * photos, up to nine valid ones.
     */
    public List<PhotoFile> getBestPhotos(List<CloudPhotoDateBean> dates) {
        List<PhotoFile> best = new ArrayList<PhotoFile>();
        if (dates == null) {
            return best;
        }
        for (CloudPhotoDateBean bean : dates) {
            if (best.size() >= BEST_PHOTO_COUNT) {
                return best;
            }
            for (PhotoFile photo : bean.fileList) {
                if (photo != null && photo.isValid()) {
                    best.add(photo);
                    break;
                }
            }
        }
        for (CloudPhotoDateBean bean : dates) {
            for (PhotoFile photo : bean.fileList) {
                if (best.size() >= BEST_PHOTO_COUNT) {
                    return best;
                }
                if (photo != null && photo.isValid() && !best.contains(photo)) {
                    best.add(photo);
                }
            }
        }
        return best;
    }

    /** Drops the photo from its day; a day left without photos is dropped too. */
    public synchronized void removePhoto(PhotoFile photo) {
        if (photo == null) {
            return;
        }
        Iterator<CloudPhotoDateBean> days = dateBeans.iterator();
        while (days.hasNext()) {
            CloudPhotoDateBean bean = days.next();
            boolean removed = false;
            Iterator<PhotoFile> photos = bean.fileList.iterator();
            while (photos.hasNext()) {
                if (photos.next().phFileId == photo.phFileId) {
                    photos.remove();
                    removed = true;
                }
            }
            if (removed && bean.fileList.isEmpty()) {
                days.remove();
            }
        }
    }

    public synchronized boolean isLoading(ListItemInfo params) {
        return loading.contains(keyOf(params, true)) || loading.contains(keyOf(params, false));
    }

    /** Hands out the photos held for the day of params. */
    public void loadLocal(ListItemInfo params, AsyncCallback<PhotoFileList> callback) {
        callback.onPreExecute();
        PhotoFileList result = new PhotoFileList();
        synchronized (this) {
            CloudPhotoDateBean bean = findDay(dayOf(firstDate(params)));
            if (bean != null) {
                result.photoFiles.addAll(bean.fileList);
                result.count = bean.fileList.size();
            }
        }
        callback.onPostExecute(result);
    }

    /** The held photos of every day from the first params' day to the second's, both included. */
    public void loadLocalRange(ListItemInfo first, ListItemInfo second, AsyncCallback<PhotoFileList> callback) {
        callback.onPreExecute();
        PhotoFileList result = new PhotoFileList();
        synchronized (this) {
            for (CloudPhotoDateBean bean : daysBetween(first, second)) {
                result.photoFiles.addAll(bean.fileList);
            }
            result.count = result.photoFiles.size();
        }
        callback.onPostExecute(result);
    }

    /** Fetches the params' page of the day's photos and keeps them with the day. */
    public void loadRemote(final ListItemInfo params, final AsyncCallback<PhotoFileList> callback) {
        final String day = dayOf(firstDate(params));
        final String key = keyOf(params, false);
        synchronized (this) {
            if (TextUtils.isEmpty(day) || !loading.add(key)) {
                return;
            }
        }
        callback.onPreExecute();
        Long spaceId = spaceToken == null ? null : spaceToken.getSpaceId();
        new MemoryAlbumRequest(SessionHolder.getInstance().getSession())
                .listPhotos(album.albumId, spaceId, day + " 00:00:00", dayOf(params.endDate) + " 23:59:59",
                        params.pageNum > 0 ? params.pageNum : 1, params.pageSize, params.mediaType)
                .subscribe(new Observer<PhotoFileList>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(PhotoFileList result) {
                        synchronized (MemoryAlbumTimeStructureLoader.this) {
                            loading.remove(key);
                            if (result != null) {
                                keepPhotos(day, result.photoFiles);
                            }
                        }
                        callback.onPostExecute(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        synchronized (MemoryAlbumTimeStructureLoader.this) {
                            loading.remove(key);
                        }
                        callback.onError(e instanceof Exception ? (Exception) e : new Exception(e));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /** A remote load of every held day from the first params' day to the second's. */
    public void loadRemoteRange(ListItemInfo first, ListItemInfo second, AsyncCallback<PhotoFileList> callback) {
        List<CloudPhotoDateBean> days;
        synchronized (this) {
            days = daysBetween(first, second);
        }
        for (CloudPhotoDateBean bean : days) {
            ListItemInfo params = first.copy();
            params.startDate = dayOf(bean.picOpTime);
            params.beginDate = null;
            params.endDate = dayOf(bean.picOpTime);
            loadRemote(params, callback);
        }
    }

    private void keepPhotos(String day, List<PhotoFile> photos) {
        CloudPhotoDateBean bean = findDay(day);
        if (bean == null || photos == null) {
            return;
        }
        for (PhotoFile photo : photos) {
            boolean held = false;
            for (PhotoFile kept : bean.fileList) {
                if (kept.phFileId == photo.phFileId) {
                    held = true;
                    break;
                }
            }
            if (!held) {
                bean.fileList.add(photo);
            }
        }
    }

    /** The held days between the two params' days, both included, newest first. */
    private List<CloudPhotoDateBean> daysBetween(ListItemInfo first, ListItemInfo second) {
        String a = dayOf(firstDate(first));
        String b = dayOf(firstDate(second));
        String newest = a.compareTo(b) >= 0 ? a : b;
        String oldest = a.compareTo(b) >= 0 ? b : a;
        List<CloudPhotoDateBean> days = new ArrayList<CloudPhotoDateBean>();
        for (CloudPhotoDateBean bean : dateBeans) {
            String day = dayOf(bean.picOpTime);
            if (day.compareTo(newest) <= 0 && day.compareTo(oldest) >= 0) {
                days.add(bean);
            }
        }
        return days;
    }

    private CloudPhotoDateBean findDay(String day) {
        for (CloudPhotoDateBean bean : dateBeans) {
            if (dayOf(bean.picOpTime).equals(day)) {
                return bean;
            }
        }
        return null;
    }

    private static String firstDate(ListItemInfo params) {
        return TextUtils.isEmpty(params.startDate) ? params.beginDate : params.startDate;
    }

    /** The "yyyy-MM-dd" part of a date or time; "" for none. */
    private static String dayOf(String time) {
        if (time == null) {
            return "";
        }
        return time.length() > 10 ? time.substring(0, 10) : time;
    }

    private static String keyOf(ListItemInfo params, boolean local) {
        return (local ? "local:" : "remote:") + dayOf(firstDate(params)) + ":" + dayOf(params.endDate)
                + ":" + params.pageNum;
    }
}
