/*
 * Extends Folder for group listings with a pin flag and the creator's account, nickname and icon.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

public class GroupFolder extends Folder implements  Serializable{
    public int topLable; //是否已置顶 0:未置顶, 1:置顶;

    public Creator creator;

    /**
     * Non-static inner class, so each instance is tied to an enclosing GroupFolder.
     */
    public class Creator implements  Serializable{
        public String userAccount ;
        public String nickname;
        public String icon; //头像地址
    }
}
