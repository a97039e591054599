package com.cn21.ecloud.bean;

/**
 * 描述:时光机特殊日期实体类
 */
public class SpecialDateBean {
    /**
     * Example: 201710 for the interface, shown on the home page as 2017年 and 10月 on two lines.
     */
    public String date; // 用于接口的日期格式 -- yyyyMM
    public String dateStr;// 用于首页展示的日期 -- yyyy年 \n MM月
    public String dateSource;//用于排序（type和travelType拼接成的字符串）
    public String specialDateStr;//用于首页展示的日期 -- 2017.10.10 - 2017.10.20
    public String specialDataPStr;//用于首页展示的日期后面的p值

    /**
     * Starts at 1.
     */
    public int lineImageIndex = 1; //连接线对应索引
    public String specialDate;                    //settings预览相差时间
    public int type;                            // 1-本月 2-回忆 3-旅行
    public int travelType;                   //1-今年 2-去年 3-X年前 4-特殊日期
    public int position;                     //上次浏览到的item位置

}
