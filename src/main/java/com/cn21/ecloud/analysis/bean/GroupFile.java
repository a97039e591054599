/*
 * Extends File for group listings with a pin flag and the creator's account, nickname and icon.
 */
package com.cn21.ecloud.analysis.bean;

import android.os.Parcelable;

import java.io.Serializable;

public class GroupFile extends File implements  Parcelable, Serializable{
    public int topLable; //是否已置顶 0:未置顶, 1:置顶;
    /**
     * Inside this class the name Creator means the inner class below, not Parcelable.Creator.
     */
    public Creator creator;

    /**
     * Non-static inner class, so each instance is tied to an enclosing GroupFile.
     */
    public class Creator implements  Serializable{
        public String userAccount ;
        public String nickname;
        public String icon; //头像地址
    }


}
