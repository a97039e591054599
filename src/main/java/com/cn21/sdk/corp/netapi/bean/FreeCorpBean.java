package com.cn21.sdk.corp.netapi.bean;

import java.io.Serializable;

public class FreeCorpBean implements Serializable {
    public String  corpFolderId;//文件夹id
    public int  isCreator;//是否是创建者
    public String  modifyTime;//修改时间
    public String  createTime;//创建时间
    public String  corpId;//企业id
    public String  corpName;//企业名称
    public String  managerName;//管理员名称
}
