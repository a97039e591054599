/*
 * Response returned after saving a card as an album, holding one album entry whose fields are all
 * strings.
 */
package com.cn21.ecloud.analysis.bean;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

public class SaveCardAsRecallAlbumBean extends BaseResponse {

    /**
     * album : {"albumId":"892375504897919","albumType":"0","babyBirth":null,"babySex":null,"createTime":"2017-03-30 11:11:06","name":"bbbb","tourDay":null}
     */
    private AlbumBean album;

    /**
     * Null when the response carried no album.
     */
    public AlbumBean getAlbum() {
        return album;
    }

    public void setAlbum(AlbumBean album) {
        this.album = album;
    }

    /**
     * Album entry kept entirely as strings, including albumType and babySex that MemoryAlbum holds
     * as ints, so a null from the response is kept as null and callers must parse before numeric
     * use.
     */
    public static class AlbumBean {
        /**
         * albumId : 892375504897919
         * albumType : 0
         * babyBirth : null
         * babySex : null
         * createTime : 2017-03-30 11:11:06
         * name : bbbb
         * tourDay : null
         */
        private String albumId;
        /**
         * albumType such as "0" compares as text; check for null before parsing.
         */
        private String albumType;
        private String babyBirth;
        private String babySex;
        /**
         * createTime is unparsed text in the yyyy-MM-dd HH:mm:ss shape shown above.
         */
        private String createTime;
        private String name;
        private String tourDay;

        public String getAlbumId() {
            return albumId;
        }

        public String getAlbumType() {
            return albumType;
        }

        public String getBabyBirth() {
            return babyBirth;
        }

        public String getBabySex() {
            return babySex;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getName() {
            return name;
        }

        public String getTourDay() {
            return tourDay;
        }

        public void setAlbumId(String albumId) {
            this.albumId = albumId;
        }

        public void setAlbumType(String albumType) {
            this.albumType = albumType;
        }

        public void setBabyBirth(String babyBirth) {
            this.babyBirth = babyBirth;
        }

        public void setBabySex(String babySex) {
            this.babySex = babySex;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTourDay(String tourDay) {
            this.tourDay = tourDay;
        }
    }
}
