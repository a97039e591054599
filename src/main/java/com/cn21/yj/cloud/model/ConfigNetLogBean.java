package com.cn21.yj.cloud.model;

public class ConfigNetLogBean extends CommonLogBean {

    /**
     * td 配网总耗时
     * pt 配置上传类型（"1": 手动配置,"2": 自动配置）
     */
    public long td;
    /**
     * Upload type: "1" for manual, "2" for automatic.
     */
    public String pt;



}
