package com.cn21.ecloud.db.dao;

import com.cn21.ecloud.analysis.bean.CloudDynamicList;

/**
 * Description
 * 云朵动态
 */
public interface CloudDynamicDao {
    /**
     * 保存至数据库
     * @param list 云朵动态数据
     * @return 成功或失败
     */
    boolean save(CloudDynamicList list);

    /**
     * 获取最新的一条云朵动态数据
     * @return
     */
    CloudDynamicList getLatest();

    /**
     * 删除云朵动态数据
     * @return 成功或失败
     */
    boolean delete();
}
