/*
 * Adds and removes members of one group space in a single GET call. The constructor sets
 * groupSpaceId and joins each member list with semicolons. updateGroupMember sends the request to
 * the update action without reading a reply and returns null, throwing CancellationException if
 * the request was cancelled. execute forwards to updateGroupMember.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class UpdateGroupMembers extends ApiRequest {
	
	/**
	 * 修改群成员
	 * addMemberList 增加成员列表
	 *   => member1;member2;...;memberN
	 * delMemberList 删除成员列表
	 *   => member1;member2;...;memberN
	 */
	public UpdateGroupMembers(long groupSpaceId, List<String> addMemberList, List<String> delMemberList) {
		super("GET");
		setRequestParam("groupSpaceId", String.valueOf(groupSpaceId));
		// Each list is optional, and null omits its parameter. A non-null list must hold at least
		// one member, because get(0) is read first; ["u1","u2","u3"] becomes "u1;u2;u3".
		if (addMemberList != null) {
			String listStr;
			listStr = addMemberList.get(0);
			for (int i = 1; i < addMemberList.size(); i++) {
				listStr += ";" + addMemberList.get(i);
			}
			setRequestParam("addMemberList", listStr);
		}
		if (delMemberList != null) {
			String listStr;
			listStr = delMemberList.get(0);
			for (int i = 1; i < delMemberList.size(); i++) {
				listStr += ";" + delMemberList.get(i);
			}
			setRequestParam("delMemberList", listStr);
		}
	}

	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return updateGroupMember(session);
	}
	
	public Void updateGroupMember(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		addUrlParam(session, "v2group/updateGroupMember.action");
		this.send("https://api.cloud.189.cn/v2group/updateGroupMember.action");

		if (mbCancelled)
			throw new CancellationException();
		return null;
	}

}
