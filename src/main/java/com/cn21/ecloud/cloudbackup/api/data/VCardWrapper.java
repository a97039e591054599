/*
 * Serializable holder that pairs a vCard text with a numeric client id and a uuid; all three
 * fields are mutable through setters.
 */
package com.cn21.ecloud.cloudbackup.api.data;

import java.io.Serializable;

/**
 * 包装本地联系人或短信生成的VCard信息
 * 
 *
 */
public class VCardWrapper implements Serializable
{
	private static final long serialVersionUID = 1L;
	private long mClientId;
	private String mVCard;
	private String mUuid;

	public VCardWrapper(long clientId, String vcard, String uuid)
	{
		mClientId = clientId;
		mVCard = vcard;
		mUuid = uuid;
	}

	public long getClientId()
	{
		return mClientId;
	}

	public String getUuid()
	{
		return mUuid;
	}

	public String getVCard()
	{
		return mVCard;
	}

	public void setClientId(long clientId)
	{
		mClientId = clientId;
	}

	public void setUuid(String uuid)
	{
		mUuid = uuid;
	}

	public void setVCard(String vcard)
	{
		mVCard = vcard;
	}

	@Override
	public String toString()
	{
		// The whole vCard body is embedded, so the printed string grows with the card's size.
		return "VCardWrapper [mClientId=" + mClientId + ", mVCard=" + mVCard + ", mUuid=" + mUuid + "]";
	}
}
