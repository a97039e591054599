/*
 * Scans fixed folders under the storage root's tencent/MicroMsg directory once on first use and
 * keeps three lists of Files: images, videos and documents. scanAllFile fills them from the video
 * subfolder of each 32-character-named directory, from WeiXin and from Download. The list builders
 * then turn a snapshot of one list into WeChatFileData records, checking each file against the
 * backup database unless that database is reported as new. The one-argument builders drop files
 * whose database result is 1, while the typed builders keep them and mark uploadState 2.
 * getNeedUploadFileList separately compares local and remote files by name only.
 */
package com.cn21.ecloud.cloudbackup.api.sync.autobackup.event;

import android.text.TextUtils;

import com.cn21.ecloud.cloudbackup.api.environment.ApiPathManager;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.WeChatFileData;
import com.cn21.ecloud.cloudbackup.api.util.SimpleDbHelper;
import com.cn21.ecloud.utils.FileUtils2;

import com.cn21.base.util.common.Logger2;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class GetWeChatFileListUtil {
    /**
     * Shared instance, created under mLock in getInstance.
     */
    private static GetWeChatFileListUtil mInstance;
    private static final Object mLock = new Object();

    String weChatPath;      // 微信路径
    String weChatWeiXinPath;      // 微信路径
    String weChatDownloadPath;      //微信路径
    /**
     * Each entry is a 32-character directory under weChatPath with "/video" appended; it is
     * refilled on every scan.
     */
    List<String> weChatEncryptedPathsList = new ArrayList<String>();  // 微信加密路径下二级路径
    List<File> doucmentList = new ArrayList<File>();   // 微信文档列表
    List<File> imageList = new ArrayList<File>();   // 微信图片列表
    List<File> videoList = new ArrayList<File>();   // 微信视频列表

    /**
     * True when SimpleDbHelper reports database "3" as new; files are then not checked against
     * backup records and every one is marked secure.
     */
    private boolean isNewDb = true;

    /**
     * Construction both resolves the paths and runs a full scan, so the first getInstance() call
     * does file I/O.
     */
    private GetWeChatFileListUtil() {
        init();
        scanAllFile();
    }

    /**
     * Untyped builder: an isFileBacked result of 1 drops the file by returning null, a result of 2
     * clears security, and anything else keeps it secure; type stays 0 and createDate stays null.
     */
    private WeChatFileData buildWeChatData(File file) {
        if(file==null){
            return null;
        }
        boolean security = true;
        //判断文件是否已经被备份过了
        if (!isNewDb) {
            int hasUploadRet = SimpleDbHelper.getInstance().isFileBacked(file.getAbsolutePath(), null);
            if (2 == hasUploadRet) {
                security = false;
            } else if (1 == hasUploadRet) {
                //已经备份过了，从列表中删除，不重复上传
                return null;
            }
        }
        WeChatFileData data = new WeChatFileData();
        data.name = file.getName();
        data.path = file.getAbsolutePath();
        // folder is always the MicroMsg root, not the directory the file was found in.
        data.folder = weChatPath;
        data.contentLength = file.length();
        data.md5 = null;
        data.security = security;
        return data;
    }

    private List<WeChatFileData> buildWeChatDataList(List<File> list) {
        List<WeChatFileData> weChatFileList = new ArrayList<WeChatFileData>();
        // Works on a copy, so additions made to the source list during the loop do not disturb
        // this pass.
        List<File> list_temp = new ArrayList<File>();
        list_temp.addAll(list);

        for (File file : list_temp) {
            WeChatFileData data = buildWeChatData(file);

            if (data != null) {
                weChatFileList.add(data);
            }
        }
        return weChatFileList;
    }

    public static GetWeChatFileListUtil getInstance() {
        // Creating the instance under mLock means the constructor's scan runs at most once, even
        // when callers race.
        synchronized (mLock) {
            if (mInstance == null) {
                mInstance = new GetWeChatFileListUtil();
            }
            return mInstance;
        }
    }

    private void init() {
        weChatPath = ApiPathManager.get().getRootPath() + "/tencent/MicroMsg/";
        weChatWeiXinPath = ApiPathManager.get().getRootPath() + "/tencent/MicroMsg/WeiXin";
        weChatDownloadPath = ApiPathManager.get().getRootPath() + "/tencent/MicroMsg/Download";

        // The database flag is read here and afterwards only by refresh().
        isNewDb = SimpleDbHelper.getInstance().isNewDb("3");
    }

    /**
     *
     * getAllWeChatList : 获取所有已扫描的微信文件
     *
     */
    public List<WeChatFileData> getAllWeChatList() {
        // Joins the three typed lists in the order images, videos, documents, with type 0, 1 or 2
        // set on each record; previously backed-up files stay in, with uploadState 2.
        List<WeChatFileData> weChatFileList = new ArrayList<>();
        weChatFileList.addAll(buildWeChatDataList(imageList,0));
        weChatFileList.addAll(buildWeChatDataList(videoList,1));
        weChatFileList.addAll(buildWeChatDataList(doucmentList,2));

        return weChatFileList;
    }

    /**
     * Returns the live list; scanAllFile clears it and then replaces the field, so a reference
     * held from before a rescan ends up empty.
     */
    public List<File> getDoucmentList() {
        return doucmentList;
    }

    public List<File> getImageList() {
        return imageList;
    }

    /**
     * Set difference by file name: the local names minus the names present remotely. Example:
     * local a.jpg and b.jpg with remote b.jpg gives sameName [b.jpg], defferSet [a.jpg], and the
     * result is the File for a.jpg. Local files with empty names are never returned.
     */
    public List<File> getNeedUploadFileList(
            List<com.cn21.sdk.ecloud.netapi.bean.File> fileInList,
            List<File> dirctoryfileInList) {


        List<String> remotePaths = new ArrayList<>();
        for (com.cn21.sdk.ecloud.netapi.bean.File file:fileInList){
            remotePaths.add(file.name);
        }

        List<String> localPhoto = new ArrayList<>();
        if (dirctoryfileInList!=null){
            for (File file:dirctoryfileInList){
                if (!TextUtils.isEmpty(file.getName())){
                    localPhoto.add(file.getName());
                }
            }
        }
        List<String> sameName = new ArrayList<>();
        sameName.addAll(localPhoto);

        // retainAll keeps only the local names that also appear remotely.
        sameName.retainAll(remotePaths);
        List<String> defferSet=new ArrayList<>();
        defferSet.addAll(localPhoto);
        defferSet.removeAll(sameName);

        List<File> defferFileSet=new ArrayList<>();
        if (dirctoryfileInList!=null){
            for (File file:dirctoryfileInList){
                // contains scans the whole list for each file, so this step grows with the square
                // of the local count; local files sharing a name are kept or dropped together.
                if (defferSet.contains(file.getName())){
                    defferFileSet.add(file);
                }
            }
        }

        return defferFileSet;
    }

    public List<File> getVideoList() {
        return videoList;
    }

    /**
     * Uses the untyped builder, so files already backed up are left out.
     */
    public List<WeChatFileData> getWeChatDocList() {
        return buildWeChatDataList(doucmentList);
    }

    public List<WeChatFileData> getWeChatImageList() {
        return buildWeChatDataList(imageList);
    }

    /**
     *
     * getWeChatList : 根据类型获取所有已扫描的微信文件列表
     *
     * @param  type：0图片，1视频，2文档
     *
     */
    public List<WeChatFileData> getWeChatList(int type) {
        if(0 == type){
            return buildWeChatDataList(imageList, type);
        }else if(1 == type){
            return buildWeChatDataList(videoList,type);
        }else if(2 == type){
            return buildWeChatDataList(doucmentList,type);
        }else{
            return new ArrayList<WeChatFileData>();
        }
    }

    public List<WeChatFileData> getWeChatVideoList() {
        return buildWeChatDataList(videoList);
    }

    /**
     * Re-reads the database flag for the next list build; the File lists are not rescanned.
     */
    public void refresh() {
        isNewDb = SimpleDbHelper.getInstance().isNewDb("3");
    }

    // 暴力遍历微信路径下文件
    public void scanAllFile() {
        weChatEncryptedPathsList.clear();
        weChatEncryptedPathsList = new ArrayList<String>();

        doucmentList.clear();
        doucmentList = new ArrayList<File>();

        imageList.clear();
        imageList = new ArrayList<File>();

        videoList.clear();
        videoList = new ArrayList<File>();


        // 遍历微信MicroMsg目录下的所有二级文件夹（都是一堆乱码）
        File weChatFile = new File(weChatPath);
        if (!weChatFile.exists()) return;
        try {
            for (File encryptedPath : weChatFile.listFiles()) {
                // 判断二级文件夹名称规则满足 并且 是文件夹时
                if (encryptedPath.getName().length() == 32 && encryptedPath.isDirectory()) {
                    weChatEncryptedPathsList.add(encryptedPath.getAbsolutePath() + "/video");
                }
            }
            String[] paths = weChatEncryptedPathsList.toArray(new String[0]);
            if(paths != null && paths.length > 0){
                // Observable.fromArray with a plain subscribe and no scheduler runs accept for
                // each path synchronously on this thread, so the video list is complete before the
                // WeiXin step.
                Observable.fromArray(paths).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        File file = new File(path);
                        if (!file.exists() || !file.isDirectory()) return;
                        File[] thoughFiles = file.listFiles();
                        if (thoughFiles == null) return;
                        for (File thoughFile : thoughFiles) {
                            // Only names whose FileUtils2 type code is 3 are added; other files in
                            // these folders are ignored.
                            if (FileUtils2.getFileType(thoughFile.getName()) == 3) {
                                videoList.add(thoughFile);
                            }
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        //微信WeiXin目录下的视频和图片
        try {
            File weChatWeiXinFile = new File(weChatWeiXinPath);
            if (weChatWeiXinFile.exists() && weChatWeiXinFile.isDirectory()) {
                File[] weixinfiles = weChatWeiXinFile.listFiles();
                if(weixinfiles!=null && weixinfiles.length > 0){
                    for (File weChatFileVideo:weixinfiles){
                        // Type code 3 goes to videos and 1 to images; WeiXin adds no documents.
                        if (FileUtils2.getFileType(weChatFileVideo.getName()) == 3) {
                            videoList.add(weChatFileVideo);
                        }else if(FileUtils2.getFileType(weChatFileVideo.getName()) == 1){
                            imageList.add(weChatFileVideo);
                        }
                    }
                }
            }
        }catch ( Exception e){
            e.printStackTrace();
        }

        try {
            File downLoadfile = new File(weChatDownloadPath);
            if (downLoadfile.exists() && downLoadfile.isDirectory()) {
                File[] Downloadfiles = downLoadfile.listFiles();
                if(Downloadfiles!=null && Downloadfiles.length > 0){
                    for (File weChatFileDownload:Downloadfiles){
                        if (FileUtils2.getFileType(weChatFileDownload.getName()) == 3) {
                            videoList.add(weChatFileDownload);
                        }else if(FileUtils2.getFileType(weChatFileDownload.getName()) == 1){
                            imageList.add(weChatFileDownload);
                        }else if(weChatFileDownload.getName().endsWith(".doc") || weChatFileDownload.getName().endsWith(".docx")  ||
                                weChatFileDownload.getName().endsWith(".ppt") || weChatFileDownload.getName().endsWith(".pptx")  ||
                                weChatFileDownload.getName().endsWith(".xls") || weChatFileDownload.getName().endsWith(".xlsx")  ||
                                weChatFileDownload.getName().endsWith(".zip")|| weChatFileDownload.getName().endsWith(".rar")||
                                weChatFileDownload.getName().endsWith(".7z") || weChatFileDownload.getName().endsWith(".pdf") || weChatFileDownload.getName().endsWith(".txt") ){
                            doucmentList.add(weChatFileDownload);
                        }
                    }
                }
            }
        }catch ( Exception e){
            e.printStackTrace();
        }


        Logger2.info("wechat", String.format("图片数目为：%s，视频数目为：%s和文档数目为：%s", imageList.size(), videoList.size(), doucmentList.size()));
        Logger2.write("wechat", String.format("图片数目为：%s，视频数目为：%s和文档数目为：%s", imageList.size(), videoList.size(), doucmentList.size()));

    }



    private List<WeChatFileData> buildWeChatDataList(List<File> list, int type) {
        List<WeChatFileData> weChatFileList = new ArrayList<WeChatFileData>();
        List<File> list_temp = new ArrayList<File>();
        list_temp.addAll(list);

        for (File file : list_temp) {
            WeChatFileData data = buildWeChatData(file, type);

            if (data != null) {
                weChatFileList.add(data);
            }
        }
        return weChatFileList;
    }

    /**
     * Typed builder that never drops a file: an isFileBacked result of 1 becomes uploadState 2 and
     * a result of 2 clears security; the date keeps the time of day only for documents (type 2).
     */
    private WeChatFileData buildWeChatData(File file, int type) {
        if(file==null){
            return null;
        }
        boolean security = true ;
        // Starting at 0 means that with a new database every file gets uploadState 0.
        int hasUploadRet = 0 ;
        //判断文件是否已经被备份过了
        if (!isNewDb) {
            hasUploadRet = SimpleDbHelper.getInstance().isFileBacked(file.getAbsolutePath(), null);
            if (2 == hasUploadRet) {
                security = false;
            }
        }

        SimpleDateFormat sdf ;
        //时间日期转换
        if( 2 == type){
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }else{
            sdf = new SimpleDateFormat("yyyy-MM-dd");
        }
        WeChatFileData data = new WeChatFileData();
        // File.lastModified returns 0 for a missing file, so such a file gets the epoch start
        // formatted in local time.
        data.createDate = sdf.format(file.lastModified());
        data.name = file.getName();
        data.path = file.getAbsolutePath();
        data.folder = weChatPath;
        data.contentLength = file.length();
        data.md5 = null;
        data.security = security;
        data.type = type;
        data.uploadState = (1 == hasUploadRet ?2 : 0);

        return data;
    }


}
