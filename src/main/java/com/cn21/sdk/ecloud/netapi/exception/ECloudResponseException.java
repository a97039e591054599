/*
 * Carries a failure that the server reported, as a checked exception with an int reason code that
 * callers read through getReason. A code comes from one of three places: an int given directly,
 * the fixed UnknownError when only a message is known, or the server's reason string. That string
 * is mapped by parseReason, which compares it exactly and case-sensitively against the constant
 * names and falls back to UnknownError (17) when nothing matches.
 */
package com.cn21.sdk.ecloud.netapi.exception;

/**
 * 表示当请求到达服务器，服务器正确处理后，返回失败的异常类。
 * <br/><em>NOTE：</em>调用者可以检查此异常中的错误码确定出错的原因并进行处理。
 */
public class ECloudResponseException extends Exception {
	
	/**
	 * Set once by whichever constructor runs and never changed afterwards; getReason returns it
	 * unchanged.
	 */
	private int mErrorCode;
	
	/** 当前访问过于频繁  */
	public static final int AccessDenyOfHighFrequency = 1;
	/** 目标文件已经存在相同名字的文件  */
	public static final int FileAlreadyExists = 2;
	/** 文件或者文件夹不存在 */
	public static final int FileNotFound = 3;
	/** 文文件尺寸超出限制  */
	public static final int FileTooLarge = 4;
	/** 当前访问的服务器空间不足  */
	public static final int InsufficientStorageSpace = 5;
	/** 内部服务器错误  */
	public static final int InternalError = 6;
	/** 传递的参数存在错误  */
	public static final int InvalidArgument = 7;
	/** 传递的密码不存在或者不正确  */
	public static final int InvalidPassword = 8;
	/** 传递的身份识别信息已经过期或非法  */
	public static final int InvalidSessionKey = 9;
	/** 传递的身份识别信息签名验证失败  */
	public static final int InvalidSignature = 10;
	/** 服务器在解析或操作临时文件时出错  */
	public static final int MoveFileValidError = 11;
	/** 指定的用户名不存在  */
	public static final int NoSuchUser = 12;
	/** 目标父级不是一个文件夹  */
	public static final int ParentNotFolder = 13;
	/** 当前访问身份没有足够的权限  */
	public static final int PermissionDenied = 14;
	/** 请求的服务没有被开启  */
	public static final int ServiceNotOpen = 15;
	/** 上传文件时的文件校验码验证不通过  */
	public static final int UploadFileVerifyFailed = 16;
	/** 未知的错误  */
	public static final int UnknownError = 17;
	/** 上传的文件丢失  */
	public static final int UploadFileNotFound = 18;
	/** 保存或移动上传的文件失败  */
	public static final int UploadFileSaveFailed = 19;
	/** 图形校验码不正确  */
	public static final int InvalidVerifyCode = 20;
	/** 安全访问登录过期  */
	public static final int SafeAccessLoginTimeout = 21;
	/** 无微博绑定  */
	public static final int NoMicroblogBind = 22;
	/** 微博授权失败  */
	public static final int MicroblogAuthFailed = 23;
	/** 应用签名不正确  */
	public static final int AppSignatureVerifyFailed = 24;
	/** 应用Proid验证不正确  */
	public static final int AppSaleProdVerifyFailed = 25;
	/** Proid不存在 */
	public static final int SaleProdNotFound = 26;
	/** 传递的md5码格式不正确 */
	public static final int InfosecuMD5CheckError = 27;
	/**信息安全原因错误 */
	public static final int InfoSecurityErrorCode = 28;
	/**上传的文件拷贝到云盘过程中发生错误 */
	public static final int FileCopyToSubFolderError = 29;
	
	/**
	 * Stores reason as given, with no check against the constants, so getReason can return an int
	 * outside the range 1 to 29 if the caller passes one.
	 */
	public ECloudResponseException(int reason, String detailMessage) {
		super(detailMessage);
		mErrorCode = reason;
	}
	
	/**
	 * For failures where the server sent no reason text; getReason will report 17.
	 */
	public ECloudResponseException(String detailMessage) {
		super(detailMessage);
		mErrorCode = UnknownError;
	}

	/**
	 * Maps the server's textual reason to a constant, e.g. "FileNotFound" gives 3, while
	 * "filenotfound" or an unlisted name gives 17. A null reason throws NullPointerException,
	 * because parseReason calls reason.equals.
	 */
	public ECloudResponseException(String reason, String detailMessage) {
		super(detailMessage);
		mErrorCode = parseReason(reason);
	}
	
	/**
	 * Parse the reason string which representing the error occurred on
	 * server side, then map it to one of our internal error reason constants.
	 * 
	 * @param reason
	 * @return an int which is our internal error reason constant defined in
	 * 	       this class that is suit for the input reason.
	 */
	protected final static int parseReason(String reason) {
		// Starts at the fallback so unmatched strings need no final else. Each branch below
		// compares the whole string against the constant's own name, and the first match wins.
		int errorCode = UnknownError;
		if (reason.equals("AccessDenyOfHighFrequency")) {
			errorCode = AccessDenyOfHighFrequency;
		}
		else if (reason.equals("FileAlreadyExists")) {
			errorCode = FileAlreadyExists;
		}
		else if (reason.equals("FileNotFound")) {
			errorCode = FileNotFound;
		}
		else if (reason.equals("FileTooLarge")) {
			errorCode = FileTooLarge;
		}
		else if (reason.equals("InsufficientStorageSpace")) {
			errorCode = InsufficientStorageSpace;
		}
		else if (reason.equals("InternalError")) {
			errorCode = InternalError;
		}
		else if (reason.equals("InvalidArgument")) {
			errorCode = InvalidArgument;
		}
		else if (reason.equals("InvalidPassword")) {
			errorCode = InvalidPassword;
		}
		else if (reason.equals("InvalidSessionKey")) {
			errorCode = InvalidSessionKey;
		}
		else if (reason.equals("InvalidSignature")) {
			errorCode = InvalidSignature;
		}
		else if (reason.equals("MoveFileValidError")) {
			errorCode = MoveFileValidError;
		}
		else if (reason.equals("NoSuchUser")) {
			errorCode = NoSuchUser;
		}
		else if (reason.equals("ParentNotFolder")) {
			errorCode = ParentNotFolder;
		}
		else if (reason.equals("PermissionDenied")) {
			errorCode = PermissionDenied;
		}
		else if (reason.equals("ServiceNotOpen")) {
			errorCode = ServiceNotOpen;
		}
		else if (reason.equals("UploadFileVerifyFailed")) {
			errorCode = UploadFileVerifyFailed;
		}
		else if (reason.equals("UnknownError")) {
			errorCode = UnknownError;
		}
		else if (reason.equals("UploadFileNotFound")) {
			errorCode = UploadFileNotFound;
		}
		else if (reason.equals("UploadFileSaveFailed")) {
			errorCode = UploadFileSaveFailed;
		}
		else if (reason.equals("InvalidVerifyCode")) {
			errorCode = InvalidVerifyCode;
		}
		else if (reason.equals("SafeAccessLoginTimeout")) {
			errorCode = SafeAccessLoginTimeout;
		}
		else if (reason.equals("NoMicroblogBind")) {
			errorCode = NoMicroblogBind;
		}
		else if (reason.equals("MicroblogAuthFailed")) {
			errorCode = MicroblogAuthFailed;
		}
		else if (reason.equals("AppSignatureVerifyFailed")) {
			errorCode = AppSignatureVerifyFailed;
		}
		else if (reason.equals("AppSaleProdVerifyFailed")) {
			errorCode = AppSaleProdVerifyFailed;
		}
		else if (reason.equals("SaleProdNotFound")) {
			errorCode = SaleProdNotFound;
		}
		else if (reason.equals("InfosecuMD5CheckError")) {
			errorCode = InfosecuMD5CheckError;
		}
		else if (reason.equals("InfoSecurityErrorCode")) {
			errorCode = InfoSecurityErrorCode;
		}
		else if (reason.equals("FileCopyToSubFolderError")) {
			errorCode = FileCopyToSubFolderError;
		}
		
		return errorCode;
	}
	
	/**
	 * One of the constants above when built from a string or message; otherwise whatever int the
	 * first constructor received.
	 */
	public int getReason() {
		return mErrorCode;
	}

}
