/*
 * Response mapping of recommended-card photos, nested three levels: a file list with a count,
 * groups keyed by a month string, and per-photo records. Each level is a plain getter/setter bean,
 * so any list or child stays null when the response omits it, and callers must check before
 * iterating.
 */
package com.cn21.ecloud.analysis.bean;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

import java.util.List;

public class ListRecommendCardPhotosBean extends BaseResponse {

    /**
     * Null until set; the whole photo tree hangs from here.
     */
    private PhotoFileListBean photoFileList;

    /**
     * Returns null when the response had no photoFileList.
     */
    public PhotoFileListBean getPhotoFileList() {
        return photoFileList;
    }

    public void setPhotoFileList(PhotoFileListBean photoFileList) {
        this.photoFileList = photoFileList;
    }

    /**
     * count is a separate int from the list, so nothing here makes it equal photoFile.size().
     */
    public static class PhotoFileListBean {
        private int count;
        private List<PhotoFileBean> photoFile;

        /**
         * Count as parsed; 0 when absent.
         */
        public int getCount() {
            return count;
        }

        /**
         * Returns the stored list itself, so changes made by the caller alter this bean.
         */
        public List<PhotoFileBean> getPhotoFile() {
            return photoFile;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setPhotoFile(List<PhotoFileBean> photoFile) {
            this.photoFile = photoFile;
        }

        /**
         * One dated group of photos; date holds year-month text such as 2017-03 and is not parsed
         * here.
         */
        public static class PhotoFileBean {
            /**
             * date : 2017-03
             */
            private String date;
            private List<PhotosBean> photos;

            public String getDate() {
                return date;
            }

            /**
             * Returns the stored list itself, not a copy.
             */
            public List<PhotosBean> getPhotos() {
                return photos;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public void setPhotos(List<PhotosBean> photos) {
                this.photos = photos;
            }

            /**
             * A single photo entry; times are kept as raw strings and ids as longs, with no
             * parsing or validation in this class.
             */
            public static class PhotosBean {
                /**
                 * cardId : 892340042900097
                 * createTime : 2017-03-17 18:34:20
                 * fileId :  892359265076106
                 * fileName : 7 7f2d5f7b-72cf-4926-8d3c-565687e47d17.jpg
                 * fileSize : 1024
                 * fileType : 2
                 * md5 : 2017031718322f22daf3c8-bb4-4ea2-bb84-12c9729dfa7d
                 * modifyTime : 2017-03-17 12:06:43
                 * parentId : 892359265076105
                 * shootTime : null
                 * starLabel : 0
                 */
                private String cardId;
                private String createTime;
                /**
                 * fileId and parentId are long, which holds ids of the size shown above; an int
                 * could not.
                 */
                private long fileId;
                private String fileName;
                private int fileSize;
                private int fileType;
                private String md5;
                private String modifyTime;
                private long parentId;
                /**
                 * shootTime may be null, as in the sample above, so callers must not assume a
                 * value.
                 */
                private String shootTime;
                /**
                 * starLabel defaults to 0 when absent.
                 */
                private int starLabel;
                /**
                 * userId has no entry in the sample above and stays 0 unless set.
                 */
                private long userId;

                public String getCardId() {
                    return cardId;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public long getFileId() {
                    return fileId;
                }

                public String getFileName() {
                    return fileName;
                }

                public int getFileSize() {
                    return fileSize;
                }

                public int getFileType() {
                    return fileType;
                }

                public String getMd5() {
                    return md5;
                }

                public String getModifyTime() {
                    return modifyTime;
                }

                public long getParentId() {
                    return parentId;
                }

                public String getShootTime() {
                    return shootTime;
                }

                public int getStarLabel() {
                    return starLabel;
                }

                public long getUserId() {
                    return userId;
                }

                public void setCardId(String cardId) {
                    this.cardId = cardId;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public void setFileId(long fileId) {
                    this.fileId = fileId;
                }

                public void setFileName(String fileName) {
                    this.fileName = fileName;
                }

                public void setFileSize(int fileSize) {
                    this.fileSize = fileSize;
                }

                public void setFileType(int fileType) {
                    this.fileType = fileType;
                }

                public void setMd5(String md5) {
                    this.md5 = md5;
                }

                public void setModifyTime(String modifyTime) {
                    this.modifyTime = modifyTime;
                }

                public void setParentId(long parentId) {
                    this.parentId = parentId;
                }

                public void setShootTime(String shootTime) {
                    this.shootTime = shootTime;
                }

                public void setStarLabel(int starLabel) {
                    this.starLabel = starLabel;
                }

                public void setUserId(long userId) {
                    this.userId = userId;
                }
            }
        }
    }
}
