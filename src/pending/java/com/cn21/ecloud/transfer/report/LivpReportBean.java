package com.cn21.ecloud.transfer.report;

import com.cn21.ecloud.common.keep.IKeepAll;

import d.f.b.x.c_2;

import java.io.Serializable;

public class LivpReportBean implements Serializable, IKeepAll {

    @c_2("pil")
    public String playUrl;//播放的url地址

    /**
     * Play result starts at 0 until it is set.
     */
    @c_2("pls")
    public int playResult = 0;//播放结果
}
