package com.cn21.ecloud.db.dao;

import com.cn21.ecloud.analysis.bean.PhotoFile;

import java.util.List;

public interface PhotoFileDao {
    /**
     * 保存照片列表
     * @param photoList
     * @param date
     * @param firstIdx
     * @param lastIdx
     * @return
     */
    boolean saveAll(List<PhotoFile> photoList, String date,
                    int firstIdx, int lastIdx, long count);
    /**
     * 更新照片
     * @param file
     * @return
     */
    boolean updatePhoto(PhotoFile file);
    /**
     * 插入照片
     * @param file
     * @return
     */
    boolean insertPhoto(PhotoFile file);
    /**
     * 查询照片列表
     * @param date
     * @param first
     * @param last
     * @return
     */
    List<PhotoFile> queryPhotos(String date, int first, int last);

    /**
     * 根据路径删除图片数据
     * @param path
     * @return
     */
    boolean deleteByPath(String path);
}
