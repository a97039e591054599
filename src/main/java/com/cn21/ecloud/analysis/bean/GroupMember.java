package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

/**
 * Serializable with a fixed serialVersionUID, so changing fields can break reading previously
 * serialized members.
 */
public class GroupMember implements Serializable{
	private static final long serialVersionUID = 5982092726532130313L;
	public long id;// 对应属性： memberId
	public Receiver receiver;// 对象类型属性：receiver
	@Deprecated
	public String rights; // 关于成员的操作权
	/**
	 * Defaults to -1 so an unset role is distinct from the listed values 0 and 2.
	 */
	public int role = -1; //角色    0,普通成员    2,创建者
	public boolean isSelected = false; //展示群成员所需字段

	public static class Receiver implements Serializable{
		private static final long serialVersionUID = 8007060379590705291L;
		public long receiverId;//对应属性：userId
		public String userAccount;//手机号码
		public long userLevel;//vip等级
		public String nickname;//昵称
		public String icon;//头像url
	}
}
