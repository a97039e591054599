/*
 * Carries one member awaiting audit in a group space and lets Android pass it between components
 * as a Parcelable. writeToParcel writes seven fields in a fixed order, and CREATOR reads them back
 * in that same order into a new instance.
 */
package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AuditMember implements Parcelable {

	public String userAccount;
	
	public long userId;

	public String nickName;
	
	public long groupSpaceId;	
	
	public String taskId;
	
	public String joinMsg;	
	
	public String icon;
	
	@Override
	public String toString() {
		return "AuditMember [userAccount=" + userAccount + ", userId="
				+ userId + ", nickName=" + nickName + ", groupSpaceId="
				+ groupSpaceId + ", taskId=" + taskId + ",joinMsg="+joinMsg+",icon="+icon+"]";
	}

	@Override
	public int describeContents() {
		// Returns 0 because only strings and longs are written, with no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userAccount);
		dest.writeLong(userId);
		dest.writeString(nickName);
		dest.writeLong(groupSpaceId);
		dest.writeString(taskId);
		dest.writeString(joinMsg);
		dest.writeString(icon);
	}
	
	public static final Parcelable.Creator<AuditMember> CREATOR = new Parcelable.Creator<AuditMember>(){

		@Override
		public AuditMember createFromParcel(Parcel source) {
			// Starts from the no-argument constructor and fills fields in exactly the write order:
			// account, id, nickname, space id, task id, message, icon.
			AuditMember auditMember = new AuditMember();
			auditMember.userAccount = source.readString();
			auditMember.userId = source.readLong();
			auditMember.nickName = source.readString();
			auditMember.groupSpaceId = source.readLong();
			auditMember.taskId = source.readString();
			auditMember.joinMsg = source.readString();
			auditMember.icon = source.readString();
			return auditMember;
		}

		@Override
		public AuditMember[] newArray(int size) {
			// Returns an array of nulls of the requested size for the parcel machinery to fill.
			return new AuditMember[size];
		}

	};
}
