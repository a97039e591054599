package com.cn21.ecloud.db.dao;

import com.cn21.ecloud.analysis.bean.GroupSpaceDynamicListV2;

/**
 * 群空间动态数据
 */
public interface GroupSpaceDynamicDao {

    /**
     * 保存群空间动态数据至数据库
     * @param dynamicListV2 动态数据
     * @return 保存成功或失败
     */
    boolean saveDynamic(GroupSpaceDynamicListV2 dynamicListV2);

    /**
     * 根据群id获取群空间动态数据
     * @param groupId 群id
     * @return 对应群空间的动态数据
     */
    GroupSpaceDynamicListV2 getDynamic(long groupId);
    /**
     *  删除本组动态
     * @param  id
     * @return 成功或失败
     *
     */
    boolean removeDynamic(long id);

    /**
     * 更新群名称
     * @param groupId 群id
     * @param newName 群新名字
     * @return 更新成功或失败
     */
    boolean updateName(long groupId, String newName);


}
