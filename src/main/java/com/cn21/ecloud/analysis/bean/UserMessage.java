/*
 * Holds a user's message count and message list. Each UserMsg carries an id, read state, text, URL
 * and times, plus an ExtInfo with fields for the file-added and share notices. All three classes
 * are Serializable, so a whole list can be passed or stored in one piece.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;
import java.util.List;

public class UserMessage implements Serializable{
	private static final long serialVersionUID = 5585149350765364374L;
	
	/**
	 * 消息总数
	 */
	public long count;
	
    /**
     * 消息列表
     */
    public List<UserMsg> userMsgList;
    
    /**
     * A single message. The TYPE_ constants are static, so they belong to the class and are never
     * part of the serialized form.
     */
    public static class UserMsg implements Serializable {
    	private static final long serialVersionUID = 1L;
    	
    	/**
    	 * 营销消息
    	 */
    	public final static transient int TYPE_MARKET = 1;
    	
    	public final static transient int TYPE_SHARE = 2;
    	
    	/**
    	 * 群空间新增文件
    	 */
    	public final static transient int TYPE_GROUP_FILE = 3;
    	
    	/**
    	 * 群空间成员变动 
    	 */
    	public final static transient int TYPE_GROUP_MEMBER = 4;
    
    	/**
    	 * 消息ID
    	 */
    	public String id;
    	/**
    	 * 是否已读
    	 */
    	public long readStatus;
    	/**
    	 * 终端类型
    	 */
    	public long source;
    	/**
    	 * 标题
    	 */
    	public String title;
    	/**
    	 * 内容
    	 */
    	public String content;
    	/**
    	 * 消息接收的url地址
    	 */
    	public String url;
    	/**
    	 * 创建时间
    	 */
    	public String createTime;
    	/**
    	 * 阅读时间
    	 */
    	public String readTime;
    	/**
    	 * 类型
    	 */
    	public long location;
    	
    	
    	public ExtInfo extInfo;
    	
        /**
         * Extra data for some message kinds. shareId starts at -1, so -1 means no share id was
         * filled in.
         */
        public static class ExtInfo implements Serializable{
    		/**
        	 * 群空间新增文件通知返回字段
        	 */
        	public long fileId;
        	//对应群组ID
        	public long groupSapceId;
        	//子类型
        	public long subtypeId; 
    		
    		/**
        	 * 分享文件通知返回字段
        	 */
        	public long shareId = -1;
        }
        
    }
}
