package com.cn21.ecloud.cloudbackup.api.cloudcontact;

/**
 * 云通讯录Service接口
 * 
 */
public interface CloudContactAuthService {

	/**
	 * 通过授权码获取云通讯录Session
	 * 
	 * @param code		授权码
	 * @return			云通讯录Session
	 */
	@Deprecated
	public CloudContactSession getAccessTokenByAuthorizationCode(String code);

	/**
	 * 获取云通讯录Session
	 * 
	 * @param accountName	用户名
	 * @param password		密码
	 * @return				云通讯录Session
	 */
	@Deprecated
	public CloudContactSession getAccessTokenByPassword(String accountName, String password);
	
	/**
	 * 获取云通讯AccessToken, 直接用网盘的Access Token进行交换
	 * 
	 * @param accountName	账号名
	 * @param accessToken	网盘AccessToken
	 * @return				云通讯录Session
	 */
	public CloudContactSession getCloudContactSessionByCloudAccessToken(String accountName, String accessToken);

	/**
	 * 通知天翼云通讯录用户登录成功
	 * 
	 * @param accountName	用户名
	 * @param session		云通讯录会话
	 */
	public void notifyUserLogin(String accountName, CloudContactSession session);
}
