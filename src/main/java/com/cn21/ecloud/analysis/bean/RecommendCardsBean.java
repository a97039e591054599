/*
 * Response mapping of recommended album cards: cards holds a count string and a list of card
 * entries, each with an id, type codes, a cover file id, a file count, a time tag and a title.
 * Every level is a plain bean, so absent parts stay null or 0.
 */
package com.cn21.ecloud.analysis.bean;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

import java.util.List;

public class RecommendCardsBean extends BaseResponse {

    /**
     * cards : {"card":[{"cardId":"892331865127187","coverFileId":"892376460051875","fileCount":4,"time":"2017-03","title":"2017-03"},{"cardId":"892331865127179","coverFileId":"892339758935940","fileCount":4,"time":"2017-01","title":"2017-01"}],"count":"2"}
     */
    private CardsBean cards;

    /**
     * Null when the response had no cards object.
     */
    public CardsBean getCards() {
        return cards;
    }

    public void setCards(CardsBean cards) {
        this.cards = cards;
    }

    public static class CardsBean {
        /**
         * card : [{"cardId":"892331865127187","coverFileId":"892376460051875","fileCount":4,"time":"2017-03","title":"2017-03"},{"cardId":"892331865127179","coverFileId":"892339758935940","fileCount":4,"time":"2017-01","title":"2017-01"}]
         * count : 2
         */
        private List<CardBean> card;
        /**
         * count is a String here, unlike fileCount, so it must be parsed before numeric use; for
         * example "2" must be parsed to get 2.
         */
        private String count;

        /**
         * Returns the stored list itself, not a copy.
         */
        public List<CardBean> getCard() {
            return card;
        }

        public String getCount() {
            return count;
        }

        public void setCard(List<CardBean> card) {
            this.card = card;
        }

        public void setCount(String count) {
            this.count = count;
        }

        /**
         * One card; all fields default to null or 0 until set.
         */
        public static class CardBean {
            /**
             * cardId : 892331865127187
             * coverFileId : 892376460051875
             * fileCount : 4
             * time : 2017-03
             * title : 2017-03
             *
             * accountType : 1
             *  {“个人空间”：1；“家庭空间”：2；}
               cardType : 0
             * {“相册”：0；“旅游相册”：1；“宝宝相册”：2},
             */
            private int accountType;
            private String cardId;
            /**
             * cardType and accountType are plain ints; no value range is checked here.
             */
            private int cardType;
            private long coverFileId;
            private long fileCount;
            /**
             * The field is timeTag while its accessors are getTime and setTime, matching the
             * sample key time; keep the accessor names when renaming the field.
             */
            private String timeTag;
            private String title;

            public int getAccountType() {
                return accountType;
            }

            public String getCardId() {
                return cardId;
            }

            public int getCardType() {
                return cardType;
            }

            public long getCoverFileId() {
                return coverFileId;
            }

            public long getFileCount() {
                return fileCount;
            }

            public String getTime() {
                return timeTag;
            }

            public String getTitle() {
                return title;
            }

            public void setAccountType(int accountType) {
                this.accountType = accountType;
            }

            public void setCardId(String cardId) {
                this.cardId = cardId;
            }

            public void setCardType(int cardType) {
                this.cardType = cardType;
            }

            public void setCoverFileId(long coverFileId) {
                this.coverFileId = coverFileId;
            }

            public void setFileCount(long fileCount) {
                this.fileCount = fileCount;
            }

            public void setTime(String timeTag) {
                this.timeTag = timeTag;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
