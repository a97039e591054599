package com.cn21.push.inter;

/**
 * @Title: RegisterListener
 * @Description:  mqtt注册监听的回调
 */
public interface RegisterListener {

    /**
     *@Title: onCallBack
     *@Description: 注册回调接口
     *@param resMsg JSON格式的注册结果
     */
    public void onCallBack(String resMsg);

}
