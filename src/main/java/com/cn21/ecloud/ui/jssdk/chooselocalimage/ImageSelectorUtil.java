/*
 * Serves JS SDK media calls: it turns request JSON into argument objects, launches the image
 * picker, saves images and videos into one folder under external storage, and builds the JSON
 * strings sent back through a CompletionHandler. A save goes from getAndSaveNetMedia or
 * getAndSaveLocalMedia, which sort the media by MIME type or by extension, into saveImageToFolder
 * or saveVideoToFolderAndNoticeUpdate. Those write the file, register it with MediaStore and send
 * a media-scan broadcast. Each save branch reports back by calling handler.complete with
 * transSaveResultToJson output. Only gotoSelect and mImagePaths belong to an instance; everything
 * else is static.
 */
package com.cn21.ecloud.ui.jssdk.chooselocalimage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.lib.imageselector.ImageCacheUtils;
import com.cn21.lib.imageselector.bean.ImageInfo;
import com.cn21.lib.imageselector.listener.ImageSelectorListener;
import com.cn21.lib.imageselector.loader.ImageLoader;
import com.cn21.okjsbridge.CompletionHandler;

import com.cn21.base.util.common.Logger2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageSelectorUtil {
    private static final String TAG = "ImageSelectorUtil";

    /**
     * Paths handed to the picker as already selected; it is private and no method here assigns it,
     * so it stays null for the life of the instance.
     */
    private ArrayList<String> mImagePaths;


    /**
     * Resolved once when the class loads; both save paths name the same folder and end with a
     * slash, because saveVideoToFolderAndNoticeUpdate appends the file name by plain string
     * concatenation.
     */
    private static String VIDEO_SAVE_PATH = Environment.getExternalStorageDirectory()
            + "/ECloudImageSelector/";
    private static String IMAGE_SAVE_PATH = Environment.getExternalStorageDirectory()
            + "/ECloudImageSelector/";

    /**
     * jssdk 图片选择
     * 将json 转换成所需参数
     */
    static ImageSelectArgument parseJsonForImageSelect(String jsonContent) {
        // Absent numeric keys read as 0 through optInt and absent strings as empty strings through
        // optString, so gotoSelect sees 0 as unset but gets displayMode and okText as non-null
        // even when the request omitted them.
        ImageSelectArgument imageSelectArgument = new ImageSelectArgument();
        try {
            JSONObject jsonObject = new JSONObject(jsonContent);
            imageSelectArgument.minCount = jsonObject.optInt("minCount");
            imageSelectArgument.maxCount = jsonObject.optInt("maxCount");
            imageSelectArgument.selectStyle = jsonObject.optInt("selectStyle");
            imageSelectArgument.okText = jsonObject.optString("okText");
            imageSelectArgument.displayMode = jsonObject.optString("displayMode");
            // getJSONArray throws when fileType is missing, so the whole parse falls to the catch
            // and returns null, losing the counts already read; each entry becomes a MIME type,
            // e.g. ["png","gif"] gives image/png and image/gif.
            JSONArray fileTypes = jsonObject.getJSONArray("fileType");
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < fileTypes.length(); i++) {
                list.add("image/" + fileTypes.optString(i));
            }
            imageSelectArgument.fileTypeArray = list.toArray(new String[]{});
            // tipsText is required the same way: a request without it returns null and the picker
            // runs on defaults.
            JSONArray tipsText = jsonObject.getJSONArray("tipsText");
            List<String> tipsTextList = new ArrayList<String>();
            for (int i = 0; i < tipsText.length(); i++) {
                tipsTextList.add(tipsText.optString(i));
            }
            imageSelectArgument.tipsText = tipsTextList;
            imageSelectArgument.fileTypeArray = list.toArray(new String[]{});

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return imageSelectArgument;
    }

    /**
     * 将json 转换成所需参数  jssdk 图片保存
     */
    public static ImageSaveArgument parseJsonForImageSave(String jsonContent) {
        ImageSaveArgument imageSaveArgument = new ImageSaveArgument();
        try {
            JSONObject jsonObject = new JSONObject(jsonContent);
            // The first pattern removes each doubled backslash and the second removes any single
            // one left, so every backslash is stripped; a parsed value /sdcard\/a.png ends as
            // /sdcard/a.png.
            imageSaveArgument.filePath = jsonObject.optString("filePath").replaceAll("\\\\\\\\", "").replaceAll("\\\\", "");
            // A missing or empty pathType becomes "1".
            imageSaveArgument.pathType = !jsonObject.optString("pathType").isEmpty() ? jsonObject.optString("pathType") : "1";
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return imageSaveArgument;
    }

    /**
     * jssdk 图片选择结果
     */
    public static String transJsFileListToJson(List<ImageInfo> jsFileList) {
        // {msg, ok, cancel, localFiles:[{fileId, fileName, filePath, imgWidth, imgHeight}]}
        try {
            JSONObject topContent = new JSONObject();
            topContent.put("msg", "Media.chooseLocalImage:success");
            // ok and cancel are always opposites: a null or empty list gives ok false, cancel true
            // and an empty localFiles array, while msg reports success either way.
            boolean isOk = jsFileList != null && jsFileList.size() >= 1;
            topContent.put("ok", isOk);
            boolean cancel = !(jsFileList != null && jsFileList.size() > 0);
            topContent.put("cancel", cancel);

            JSONArray subContent = new JSONArray();
            JSONObject temp = new JSONObject();

            if (jsFileList != null) {
                for (ImageInfo jsFile : jsFileList) {
                    JSONObject fileObjTemp = new JSONObject();
                    fileObjTemp.put("fileId", jsFile.md5);
                    fileObjTemp.put("fileName", jsFile.fileName);
                    fileObjTemp.put("filePath", "file://" + jsFile.filePath);
                    fileObjTemp.put("imgWidth", jsFile.width);
                    fileObjTemp.put("imgHeight", jsFile.height);
                    subContent.put(fileObjTemp);
                }
            }
            topContent.put("localFiles", subContent);
            return topContent.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * jssdk 图片保存结果
     */
    public static String transSaveResultToJson(boolean isSuccess) {
        try {
            // Only msg changes with the outcome; both network and local saves send this string
            // through their CompletionHandler.
            String msg = isSuccess ? "Media.saveMediaToAlbum:success" : "Media.saveMediaToAlbum:fail";
            JSONObject result = new JSONObject();
            result.put("msg", msg);
            return result.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


    public static String transClearResultToJson(boolean isClearSuccess) {
        try {
            String msg = isClearSuccess ? "Media.clearLocalImage:success" : "Media.clearLocalImage:fail";
            JSONObject result = new JSONObject();
            result.put("msg", msg);
            return result.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * errMsg carries the caller's text beside a fixed failure msg.
     */
    public static String transChooseLocalFailToJson(String msg) {
        try {
            JSONObject result = new JSONObject();
            result.put("msg", "Media.chooseLocalImage:fail");
            result.put("errMsg", msg);
            return result.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike the other builders, a JSON failure here yields an empty string rather than null.
     */
    public static String getPermissionFailJson() {
        try {
            JSONObject require_error = new JSONObject();
            require_error.put("msg", "Media.chooseLocalImage:fail");
            require_error.put("errorCode", "permissionDenied");
            return require_error.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Formats the current local time to the second; it names saved files, so two saves with the
     * same extension within one second share a name and the later write replaces the earlier file.
     */
    public static String getDateString() {
        Date date = new Date();
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sd.format(date);
    }

    /**
     * 网络资源本地保存
     *
     * @param context
     * @param url
     */
    public static void getAndSaveNetMedia(final Context context, final String url, final CompletionHandler<String> handler) {
        // enqueue makes the request asynchronous, so both callbacks, the file writing and
        // handler.complete run on an OkHttp worker thread rather than on the caller's.
        OkHttpClient client = new OkHttpClient();
        Request.Builder request = new Request.Builder();
        request.url(url);
        request.method("GET", null);
        Call call = client.newCall(request.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection or I/O failures before any response are reported as an ordinary save
                // failure.
                handler.complete(transSaveResultToJson(false));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() == null) {
                    handler.complete(transSaveResultToJson(false));
                    return;
                }
                // The content type chooses both the branch and the file extension, so a response
                // without one cannot be saved.
                MediaType mineType = response.body().contentType();
                if (mineType == null) {
                    handler.complete(transSaveResultToJson(false));
                    return;
                }
                String mineString = mineType.toString();
                // The prefix match ignores case, and the part after the slash becomes the
                // extension, e.g. video/mp4 is saved as the date string plus .mp4.
                if (mineString.toUpperCase().startsWith("VIDEO")) {
                    int firstfix = mineString.indexOf("/");
                    if (firstfix == -1) {
                        handler.complete(transSaveResultToJson(false));
                        return;
                    }
                    // The video body is streamed straight into the file instead of being read into
                    // memory first.
                    boolean isSuccess = saveVideoToFolderAndNoticeUpdate(context, response.body().byteStream(),
                            mineString,
                            VIDEO_SAVE_PATH,
                            getDateString() + "." + mineString.substring(firstfix + 1));
                    if (isSuccess) {
                        handler.complete(transSaveResultToJson(true));
                    } else {
                        handler.complete(transSaveResultToJson(false));
                    }

                } else if (mineString.toUpperCase().startsWith("IMAGE")) {
                    //先根据流解析出
                    byte[] bytes = response.body().bytes();
                    //bitmap可根据名称直接保存到系统相册
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    // The whole image body has already been read into memory and decoded;
                    // decodeByteArray yields null for bytes it cannot decode, and
                    // saveImageToFolder turns that into false.
                    int firstfix = mineString.indexOf("/");
                    if (firstfix == -1) {
                        handler.complete(transSaveResultToJson(false));
                        return;
                    }
                    // saveImageToFolder picks the compression from this suffix, so image/png or
                    // image/jpeg can succeed while image/gif always fails there.
                    if (saveImageToFolder(context, getDateString() + "." + mineString.substring(firstfix + 1), bitmap)) {
                        handler.complete(transSaveResultToJson(true));
                    } else {
                        handler.complete(transSaveResultToJson(false));
                    }

                } else {
                    // Any type that is neither video nor image, such as text/html, fails without
                    // the body being read.
                    handler.complete(transSaveResultToJson(false));
                }
            }
        });
    }

    /**
     * 本地资源保存
     *
     * @param context
     * @param filePath
     */
    public static void getAndSaveLocalMedia(final Context context, final String filePath, final CompletionHandler<String> handler) {
        // Runs synchronously on the caller's thread and decides the media kind only from the
        // extension after the last dot, compared without regard to case, with image formats tried
        // first: /x/a.JPG is an image, /x/b.mov is a video, and /x/c with no dot is neither.
        boolean isImage = false; //根据后缀名区分类型

        String[] videoFormatArray = new String[]{"mp4", "avi", "avi", "wmv", "mov", "flv", "3gp"};
        String[] imageFormatArray = new String[]{"png", "jpeg", "jpg", "webp"};

        for (String format : imageFormatArray) {
            // Without a dot every pass continues, so the loop ends with isImage still false.
            int fixFlag = filePath.lastIndexOf(".");
            if (fixFlag == -1) {
                continue;
            }
            String lastFix = filePath.substring(fixFlag + 1);
            if (format.toUpperCase().equals(lastFix.toUpperCase())) {
                isImage = true;
                break;
            }
        }
        boolean isVideo = false;
        if (!isImage) {
            for (String format : videoFormatArray) {
                int fixFlag = filePath.lastIndexOf(".");
                if (fixFlag == -1) {
                    continue;
                }
                String fileFormat = filePath.substring(fixFlag + 1);
                if (format.toUpperCase().equals(fileFormat.toUpperCase())) {
                    isVideo = true;
                    break;
                }
            }
        }

        if (isImage) {
            File localFile = new File(filePath);
            if (!localFile.exists()) {
                handler.complete(transSaveResultToJson(false));
            } else {
                // fileName here is only the extension with its dot, so /x/photo.jpg is saved as
                // the date string plus .jpg and the original base name is dropped.
                String fileName = filePath.substring(filePath.lastIndexOf("."));
                // decodeFile yields null for a file that is not a decodable image, and
                // saveImageToFolder then reports failure.
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                boolean isSuccess = saveImageToFolder(context, getDateString() + fileName, bitmap);
                if (isSuccess) {
                    handler.complete(transSaveResultToJson(true));
                } else {
                    handler.complete(transSaveResultToJson(false));
                }
            }
        } else if (isVideo) {
            File localFile = new File(filePath);
            FileInputStream inputStream = null;
            try {
                // The stream is opened before the exists check; a missing file throws here and
                // leaves inputStream null, so the method reports failure and returns.
                inputStream = new FileInputStream(localFile);
            } catch (Exception e) {
                e.printStackTrace();
                if (inputStream == null) {
                    handler.complete(transSaveResultToJson(false));
                    return;
                }
            }
            if (!localFile.exists()) {
                handler.complete(transSaveResultToJson(false));
            } else {
                // The MIME type is built from the extension, so clip.mp4 is registered as
                // video/mp4 and saved as the date string plus .mp4.
                boolean isSuccess = saveVideoToFolderAndNoticeUpdate(context, inputStream, "video/"
                        + filePath.substring(filePath.lastIndexOf(".") + 1), VIDEO_SAVE_PATH,
                        getDateString() + "." + filePath.substring(filePath.lastIndexOf(".") + 1));
                if (isSuccess) {
                    handler.complete(transSaveResultToJson(true));
                } else {
                    handler.complete(transSaveResultToJson(false));
                }
            }
        } else {
            // Extensions in neither list, for example .txt or .gif, fail without the file being
            // touched.
            handler.complete(transSaveResultToJson(false));
        }
    }


    /**
     * 保存视频到本地相册并通知媒体库更新
     *
     * @param inputStream
     */
    public static boolean saveVideoToFolderAndNoticeUpdate(Context context, InputStream inputStream,
                                                           String contentType,
                                                           String videoSavePath, String videoName) {
        // videoSavePath must end with a separator because the name is joined by concatenation;
        // mkdir creates only the last folder level, so its parent has to exist already.
        File videoFile = new File(videoSavePath + videoName);
        try {
            if (!videoFile.exists()) {
                videoFile.getParentFile().mkdir();
                videoFile.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(videoFile);
            int maxLength = 1024;
            byte[] buffer = new byte[maxLength];
            int readLength = -1;
            // Copies up to 1024 bytes at a time until read returns -1 at the end of the stream; an
            // IOException at any point returns false before the media store hears of the file.
            while ((readLength = inputStream.read(buffer)) != -1) {
                // 每次读取最大1k 字节
                int writelength = readLength > maxLength ? maxLength : readLength;
                fileOutputStream.write(buffer, 0, writelength);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // Registration runs only after a complete copy, and true is returned once it finishes.
        noticeSystemUpdateVideoInsert(context, videoFile, contentType);
        return true;
    }

    /**
     * 通知系统媒体库插入文件变化
     *
     * @param context
     * @param file
     */
    public static boolean noticeSystemUpdateVideoInsert(final Context context, File file, String contentType) {
        ContentResolver contentResolver = context.getContentResolver();
        // One timestamp, in milliseconds, fills the taken, modified and added columns alike.
        long currentTime = System.currentTimeMillis();
        ContentValues contentValues = getVideoContentValues(context, contentType, file, currentTime);
        Uri insertedUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));

        return true;
    }


    public static ContentValues getVideoContentValues(Context context, String contentType,
                                                      File videoFile, long timeMillis) {
        // Keys are raw MediaStore column names, and _size is read from the file as it now stands,
        // so this must be called after the copy has finished.
        ContentValues values = new ContentValues();
        values.put("title", videoFile.getName());
        values.put("_display_name", videoFile.getName());
        values.put("mime_type", contentType);
        values.put("datetaken", Long.valueOf(timeMillis));
        values.put("date_modified", Long.valueOf(timeMillis));
        values.put("date_added", Long.valueOf(timeMillis));
        values.put("_data", videoFile.getAbsolutePath());
        values.put("_size", Long.valueOf(videoFile.length()));
        return values;
    }

    /**
     * 保存图片资源到系统相册
     *
     * @param context
     * @param fileName
     * @param bmp
     */
    public static boolean saveImageToFolder(Context context, String fileName, Bitmap bmp) {
        // A null bitmap, e.g. from a failed decode, returns false before anything is written.
        if (bmp == null) {
            return false;
        }
        File imageFolder = new File(IMAGE_SAVE_PATH);
        if (!imageFolder.exists()) { //如果目录不存在
            // mkdir creates only the final folder, so the parent storage directory must already
            // exist.
            imageFolder.mkdir(); //创建目录
        }
        File imageFile = new File(imageFolder, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            Bitmap.CompressFormat format = null;
            // The format comes from the name's suffix, ignoring case: .JPG and .jpeg give JPEG,
            // .png gives PNG, .webp gives WEBP, and anything else returns false.
            if (fileName.toUpperCase().endsWith("JPEG") || fileName.toUpperCase().endsWith("JPG")) {
                format = Bitmap.CompressFormat.JPEG;
            } else if (fileName.toUpperCase().endsWith("PNG")) {
                format = Bitmap.CompressFormat.PNG;
            } else if (fileName.toUpperCase().endsWith("WEBP")) {
                format = Bitmap.CompressFormat.WEBP;
            } else {
                return false;
            }
            // Quality 100 asks for the least lossy JPEG or WEBP output.
            bmp.compress(format, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        try {
            // Besides the file written above, the image is also inserted into the system image
            // store with fileName as its title; a FileNotFoundException there turns the whole save
            // into false.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    imageFile.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + imageFile.getAbsolutePath())));
        return true;
    }

    /**
     * Opens the image picker with options parsed from data; listener and requestType are handed to
     * the builder along with the chosen limits and types.
     */
    public void gotoSelect(final BaseActivity activity, String requestType, Object
            data, final CompletionHandler<String> handler, ImageSelectorListener listener) {
        try {
            // data.toString() must be the request JSON; any exception in parsing or launching,
            // including one from a null data, is printed and swallowed.
            ImageSelectArgument imageSelectArgument = parseJsonForImageSelect(data.toString());
            // These defaults apply when the parse returns null or a field is unset: up to 9
            // images, at least 1, and the jpg, jpeg, png and heic MIME types.
            int maxNum = 9;
            String[] format = new String[]{"image/jpg", "image/jpeg", "image/png", "image/heic"};//格式化需要传入所有后缀
            String okText = "确定";
            int minCount = 1;
            List<String> tipsText = null;
            String displayMode = "all";
            String[] filterArray = null;
            if (imageSelectArgument != null) {
                // Zero counts mean unset, so a request cannot ask for a minimum or maximum of 0;
                // e.g. maxCount 3 with no minCount gives 3 and 1.
                maxNum = imageSelectArgument.maxCount != 0 ? imageSelectArgument.maxCount
                        : maxNum;
                minCount = imageSelectArgument.minCount != 0 ? imageSelectArgument.minCount
                        : minCount;
                format = imageSelectArgument.fileTypeArray != null ?
                        imageSelectArgument.fileTypeArray : format;
                okText = imageSelectArgument.okText != null ? imageSelectArgument.okText :
                        okText;
                tipsText = imageSelectArgument.tipsText != null ? imageSelectArgument.tipsText :
                        tipsText;
                displayMode = imageSelectArgument.displayMode != null ?
                        imageSelectArgument.displayMode : displayMode;
                if (imageSelectArgument.selectStyle != 0) {
                    int selectStyle = imageSelectArgument.selectStyle;
                }
                // Because the parse stores displayMode through optString it is never null here, so
                // this reduces to displayMode being filter; only then are the already prefixed
                // types also used as filter types, e.g. fileType ["png"] filters to image/png.
                if (!displayMode.equals("all") && imageSelectArgument.displayMode.equals("filter")) {
                    filterArray = imageSelectArgument.fileTypeArray;
                }
            }
            //做一个筛选类型都有那些，根据displayMode all是全部图片展示，fileters过滤展示
            ImageCacheUtils.builder().setFilterTypes(filterArray).setTitle("标题").setTitleVisible(true)
                    //选择图片的最大数
                    .setMaxCount(maxNum).setMultiSelect(true)
                    //传入已选图片
                    .setSelected(mImagePaths)
                    //传入图片加载器
                    .setImageLoader(new ImageLoader())
                    //设置格式过滤
                    .setMimeTypes(format)
                    //针对提示语做处理
                    .setTipsText(tipsText)
                    // 显示拍摄按钮
                    .setShowCamera(true)
                    //最小选择数量
                    .setMinCount(minCount)
                    //确定按钮文字
                    .setOkText(okText)
                    .setListener(listener)
                    .setCanPreview(true)
                    .setRequestType(requestType)
                    .setImageSize(100, 100)
                    .start(activity, 10001);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 遍历文件夹，获取文件夹下所有文件路径
     */
    public static List traverseFolder(File folder, List<String> list) {
        // Appends to list and returns that same list: a null, missing or non-directory folder, or
        // one whose listing fails, adds nothing, and any exception stops the walk and keeps
        // whatever was gathered so far.
        try {
            if (folder != null) {
                if (folder.exists()) {
                    if (folder.isDirectory()) {
                        File[] children = folder.listFiles();
                        if (children != null) {
                            // An empty folder logs and returns early, adding nothing.
                            if (children.length == 0) {
                                Logger2.log("FileUtil", "文件夹是空的!");
                                return list;
                            } else {
                                for (File child : children) {
                                    // Subfolders are walked unless the current folder's own name
                                    // ends in _temp_data, ignoring case; under such a folder,
                                    // subfolders are added as paths instead. E.g. root/a.jpg and
                                    // root/sub/b.jpg yield both file paths, in listFiles order.
                                    if (child != null && child.isDirectory()
                                            && !folder.getName().toLowerCase().endsWith("_temp_data")) {
                                        if (child.getAbsolutePath() != null) {
                                            traverseFolder(child, list);
                                        }
                                    } else {
                                        if (child != null) {
                                            list.add(child.getAbsolutePath());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;

    }
}
