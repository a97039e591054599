/*
 * Concrete album loader that runs the page loads for an activity. It asks the platform service for
 * one page at a time and turns photo shoot times into yyyy-MM-dd form. Each query gets an end date
 * taken from the server clock. loadAlbum calls cancelLoad before it starts a new AlbumLoadTask and
 * keeps that task in loadTask.
 */
package com.cn21.ecloud.album.loader;

import android.os.SystemClock;
import android.text.TextUtils;

import com.cn21.ecloud.analysis.bean.AlbumFileList;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.PlatformService2;
import com.cn21.ecloud.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AlbumPicLoader extends AlbumLoaderBase {
    private final String TAG = "GetAlbumPic";
    /**
     * Used by formatShootTimes; setRequestTime formats with the base class's dateFormat, a
     * separate field.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public AlbumPicLoader(BaseActivity activity) {
        super(activity);
    }

    protected AlbumFileList fetchAlbumPage(AlbumQuery query, PlatformService2 platformService) throws Exception {
        // The page is asked as the request is written: its number, its size and the quick first load.
        return platformService.listAlbumFiles(query.albumId, null, null, query.pageNum, query.pageSize, query.quickLoad);
    }

    /**
     * Parsing and reformatting with the same pattern keeps only the date part, e.g. "2015-03-08
     * 10:22:05" becomes "2015-03-08"; blank times are skipped, and a ParseException ends the loop
     * and leaves later photos as they were.
     */
    protected final void formatShootTimes(List<PhotoFile> list) {
        if (list != null && !list.isEmpty()) {
            try {
                for (PhotoFile photoFile : list) {
                    if (!TextUtils.isEmpty(photoFile.shootTime)) {
                        photoFile.shootTime = this.dateFormat.format(this.dateFormat.parse(photoFile.shootTime));
                    }
                }
            } catch (ParseException e) {
                CommonUtils.logException(e);
            }
        }
    }

    /**
     * endDate is the server date from the last Date header, plus the time elapsed since it was
     * recorded, plus one minute. For example, a header stored 10 s ago gives server time plus 70
     * s. If there is no stored date or it fails to parse, the device clock is used.
     */
    protected final void setRequestTime(AlbumQuery query) {
        if (query != null) {
            String fixedServerDate = AppConfig2.serverDate;
            long serverDateElapsed = AppConfig2.serverDateElapsedTime;
            long now = SystemClock.elapsedRealtime();
            Date serverDate = null;
            if (!TextUtils.isEmpty(fixedServerDate)) {
                try {
                    serverDate = new Date(new Date(fixedServerDate).getTime() + ((now - serverDateElapsed) + 60000));
                } catch (Exception e) {
                    CommonUtils.logException(e);
                }
            }
            if (serverDate != null) {
                query.endDate = super.dateFormat.format(serverDate);
            } else {
                query.endDate = super.dateFormat.format(new Date());
            }
        }
    }

    /**
     * Loads the page queryParams names into the main (timed) list; a load asked to fetch from
     * the server shows the loading dialog.
     */
    @Override
    public void getDataList(boolean fetchFromServer, boolean asyncLoad) {
        loadAlbum(fetchFromServer, false);
    }

    @Override
    public void loadAlbum(boolean showLoading, boolean noMoreTime) {
        // Any running load is cancelled before the new task takes its place in loadTask.
        cancelLoad();
        this.loadTask = new AlbumLoadTask(this, this.activity, showLoading, noMoreTime).executeOn(this.activity.getMainExecutor());
    }
}
