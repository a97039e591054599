package com.cn21.ecloud.db.dao;

import android.support.annotation.NonNull;

import java.util.Map;
import java.util.Set;

public interface AlbumRelateDao {
    /**
     * 添加相册与上传失败文件的关联，已存在时不插入
     * @param albumId
     * @param fileId
     * @return
     */
    public long addRelation(long albumId, long fileId);

    /**
     * Returns the number of rows deleted, or -1 on failure.
     */
    public long removeRelation(long albumId, long fileId);

    /**
     * Removes every failed-upload relation of the album; returns rows deleted or -1.
     */
    public long removeAlbum(long albumId);

    /**
     * 获取指定相册的所有失败关联
     * @param albumId 相册id
     * @return key - 相册id
     *           value - 所有关联文件id集合
     */
    @NonNull
    public Map<Long, Set<Long>> getAlbumFileRelations(long albumId);

}
