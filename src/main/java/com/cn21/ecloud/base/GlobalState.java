package com.cn21.ecloud.base;

import com.cn21.ecloud.analysis.bean.UserInfoExt;

/**
 * State of the private space sign-in (the server's key material), the user's extended profile
 * and the folder the family home page shows.
 */
public class GlobalState extends SharedState {
	/** Key that opens the info key the server sends; supplied with the client's configuration. */
	public static final String infoKeySecret = "PRIVATE_SPACE_SECRET_PLACEHOLDER";
	/** Public key mixed into the e-mail verification key; supplied with the client's configuration. */
	public static final String publicKey = "PRIVATE_SPACE_PUBLIC_KEY_PLACEHOLDER";
	public static boolean privateSpaceAuthStarted = false;
	/** "true" once the private space was opened in this session. */
	public static String privateSpaceOpened = "false";
	public static UserInfoExt userInfo;
	public static long homeFolderId;
}
