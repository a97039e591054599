package com.cn21.ecloud.bean;

import com.cn21.ecloud.common.keep.IKeepAll;
import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述:获取收藏列表
 */
public class GetFavoritesFileListResult extends BaseResponse {

    /**
     * count is parsed separately and is not derived from the list size.
     */
    public int count;
    /**
     * Starts empty so a response without a list still iterates safely.
     */
    public List<FavoriteFile> fileList = new ArrayList<>();//收藏列表

    /**
     * 收藏文件或文件夹
     */
    public static class FavoriteFile implements Serializable, IKeepAll {

        public String createDate; //创建时间
        public int fileCount; //文件夹中文件数量
        public FavoriteFileIcon icon; //缩略图
        public long id; //文件或文件夹id
        /**
         * The field name is spelled isFloder, so JSON mapping looks for that exact key.
         */
        public int isFloder; //是否是文件夹
        public String lastOpTime; //文件最后修改日期
        public String md5;   //文件的md5(查看个人或者家庭可用存储空间/文件已否存在等信息用到)
        public FavoriteFileMediaAttr mediaAttr;     //视屏属性信息
        public int mediaType;         //文件类型 1-图片 2-音乐 3-视屏 4-文件
        public String name;   //文件或文件夹名
        /**
         * Rotation of the image, used when the thumbnail is displayed.
         */
        public int orientation;        //图片的角度
        public String rev; //版本号
        public long size;  //文件大小
        public String collectionTime; //文件收藏时间
        public int starLabel; //收藏绑定标签 1-语音笔记
    }

    /**
     * 缩略图信息
     */
    public static class FavoriteFileIcon implements Serializable, IKeepAll {

        public String largeUrl;//文件或图片的大图下载路径
        public String max600;//文件的普通大图规格为600*600
        public String mediumUrl;//文件或图片的中图下载路径
        public String smallUrl;//文件或图片的微图下载路径
    }

    /**
     * 文件音视频信息
     */
    public static class FavoriteFileMediaAttr implements Serializable, IKeepAll {

        public String name;//多媒体属性名
        public String streamKind;//多媒体类型
        public String value;//多媒体属性值
    }
}
