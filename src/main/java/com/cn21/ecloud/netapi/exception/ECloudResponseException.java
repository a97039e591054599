/*
 * Represents an error response as a checked exception that holds an int reason code, the raw
 * response text as its message, and a separate status code. Constructors that receive a string
 * error name turn it into a reason through parseReason, and getReasonStr turns a reason back into
 * a name, so the two if-else tables act as a two-way lookup between string names and the int
 * constants. Names and codes that a table does not know fall back to UNKNOWN_ERROR or
 * "UnknownError" rather than throwing. An optional Bundle can travel with the exception for extra
 * data; it is created on demand and left out of Java serialization.
 */
package com.cn21.ecloud.netapi.exception;

import android.os.Bundle;

/**
 * The class is Serializable through Exception and declares no serialVersionUID, so Java derives
 * one from the class structure; adding, removing or changing members changes that UID, and
 * instances written before the change can no longer be read back.
 */
@SuppressWarnings("serial")
public class ECloudResponseException extends Exception {
	/**
	 * Reason codes share one int space. Every value from 1 to 113 has a name in both lookup
	 * tables, but this one (230) has none: getReasonStr(230) returns "UnknownError", and
	 * parseReason never produces 230, so it can only be set through an int constructor.
	 */
	public static final int ACCESS_TOKEN_HAS_EXPIRED = 230;
	public static final int APP_SIGNATURE_VERIFY_FAILED = 24;
	public static final int BATCH_OPER_FILE_FAILED = 49;
	/**
	 * parseReason maps "BatchOperSuccessed" to this code like any failure name, and nothing in the
	 * class treats it differently from the error codes around it.
	 */
	public static final int BATCH_OPER_SUCCESSED = 48;
	/**
	 * 214 is missing from both tables, like the rest of the 201 to 262 block further down, so
	 * getReasonStr(214) yields "UnknownError".
	 */
	public static final int CANNOT_OPERATE_IN_SAME_DIRECTORY = 214;
	public static final int CARD_EXCHANGED = 28;
	public static final int CARD_NOT_FOUND = 29;
	public static final int NOT_MEET_CARD_MARKETING_RULES = 30;
	public static final int EXCEED_CARD_USE_LIMIT = 31;
	public static final int GROUP_SPACE_NUMBER_OVER_LIMIT = 32;
	public static final int GROUP_SPACE_MEMBER_OVER_LIMIT = 33;
	public static final int QR_CODE_NOT_BIND = 34;
	public static final int QR_CODE_NOT_FOUND = 35;
	public static final int NO_SUCH_RECOMMEND_USER = 36;
	public static final int RECOMMEND_USER_EXIST = 37;
	
	/**
	 * 262 has no entry in parseReason or getReasonStr; a reason of 262 survives only when passed
	 * as an int and reads back by name as "UnknownError".
	 */
	public static final int COMMON_INFO_SECURITY_CHECK = 262;
	

	/**
	 * 504 falls inside the 501 to 510 block below and likewise has no name in either table.
	 */
	public final static int PARTIAL_FAILURE = 504;

	/**
	 * Codes 38 to 43 are contiguous, and both tables list them in the same order under matching
	 * names, for example 41 and "ErrorDownloadFileInternalError".
	 */
	public static final int ERROR_DOWNLOAD_FILE_NOT_FOUND = 38;
	public static final int ERROR_DOWNLOAD_FILE_DELETED = 39;
	public static final int ERROR_DOWNLOAD_FILE_INVALID_PARAM = 40;
	public static final int ERROR_DOWNLOAD_FILE_INTERNAL_ERROR = 41;
	public static final int ERROR_DOWNLOAD_FILE_INVALID_SESSION_KEY = 42;
	public static final int ERROR_DOWNLOAD_FILE_SHARE_TIME_OUT = 43;

	public static final int GROUP_SPACE_PERMIT_DENY_ERROR_CODE = 44;

	public static final int GROUP_SPACE_REJOIN = 45;

	public static final int SHARE_FILE_USER_OVER_LOAD_ERROR = 46;

	public static final int GROUP_FROZEN_ERROR = 47;

	public static final int SHARE_INFO_NOT_FOUND = 50;

	public static final int GROUP_FILE_TO_PRIVATE_SPACE_ERROR = 51;

	public static final int PARENT_OR_SUB_FILE_BO_HAS_SHARE_FILE_ERROR = 52;

	public static final int SUB_FILE_BO_HAS_SHARE_FILE_ERROR = 53;

	public static final int VERIFICATION_CODE_ERROR = 54;

	public static final int VERIFICATION_CODE_INVALID = 55;

	public static final int GROUP_ALREADY_FROZEN = 56;

	public static final int SHARE_OVER_LIMITED_NUMBER = 57;

	public static final int NOT_FOUND_PERSON_QUESTION = 58;

	public static final int INFO_SECURITY_ERROR_CODE = 59;
	
	public static final int INFOSECU_MD5_CHECK_ERROR = 60;

	public static final int COPY_FILE_OVER_LIMITED_SPACE_ERROR = 61;
	public static final int COPY_FILE_OVER_LIMITED_NUM_ERROR = 62;
	public static final int SHARE_AUDIT_NO = 63;
	public static final int TEXT_AUDIT_ERROR_CODE = 64;
	public static final int YM_USER_ALREADY_BIND = 65;
	public static final int NOTFIND_YM_USER_INFO = 66;
	public static final int TOKEN_NOT_EXIST = 67;

	public static final int ACCOUNT_NOT_BIND = 68;

	public static final int USER_WITHOUT_DELETE_PERMISSIONS = 69;
	public static final int USER_WITHOUT_EXIT_PERMISSIONS = 70;
	public static final int USER_WITHOUT_CANCEL_PERMISSIONS = 71;

	public static final int FAMILY_RECORD_NOT_EXIST = 72;
	public static final int FAMILY_RECORD_ALREADY_EXIST = 73;

	public static final int FAMILY_MEMBER_ALREADY_EXCEED_LIMITS = 74;

	public static final int NOT_CLOUD_USER = 75;
	public static final int USER_INVALID_OPEN_TOKEN = 76;
	public static final int UPLOAD_FILE_ACCESS_FAIL = 77;
	public static final int UPLOAD_FILE_ACCESS_VIOLATION = 78;
	public static final int UPLOAD_FILE_COMPELETED_ERROR = 79;
	public static final int UPLOAD_FILE_ID_VERIFY_FAILED = 80;
	public static final int UPLOAD_FILE_STATUS_VERIFY_FAILED = 81;
	public static final int UPLOAD_OFFSET_VERIFY_FAILED = 82;
	/**
	 * Codes 93 to 113 form one unbroken run, and each has a matching branch in both tables, which
	 * sit at the end of each chain just before the fallback.
	 */
	public static final int UPLOAD_TO_SWIFT_ERROR = 83;
	public static final int NO_LOGIN_EXCEPTION = 84;
	
	public static final int FILE_COPY_TO_SUB_FOLDER_ERROR = 85;
	
	public static final int USER_DAY_FLOW_OVER_LIMITED = 86;
	
	public static final int CREATE_SALE_ORDER_ERROR_CODE = 87;
	public static final int PAY_MONEY_NUM_ERROR_CODE = 88;
	public static final int USER_ORDER_NOT_EXISTS = 89;
	
	public static final int UPLOAD_SINGLE_FILE_OVER_LIMITED = 90;

	public static final int SHARE_DUMP_FILE_NUM_OVER_LIMITED = 91;
	public static final int PRIVATE_FILE_ERROR = 91;
	public static final int PERMISSION_DENY = 92;

	public static final int SPEED_QUERY_ERROR = 93;
	public static final int SPEED_STARTUP_ERROR = 94;
	public static final int SPEED_STOP_ERROR = 95;
	public static final int SPEED_REPEAT_STARTUP_ERROR =96;
	public static final int SPEED_REPEAT_STOP_ERROR = 97;
	public static final int SPEED_EXIST_OTHER_PROD_ERROR = 98;
	public static final int SPEED_ALREAD_STOP = 99;
	public static final int SPEED_TIME_OVER = 100;
	public static final int CHECK_SPEED_ABILITY_ERROR  = 101;
	public static final int GET_SPEED_ORDER_ERROR  = 102;
	public static final int TRY_AND_START_SPEED_ERROR  = 103;
	public static final int SPEED_ORDER_RECORD_EXIST  = 104;
	public static final int SPEED_ORDER_RECORD_NOT_EXIST  = 105;
	public static final int SPEED_PROD_ALREADY_ORDER  = 106;
	public static final int SPEED_DIALACCOUNT_NOT_FOUND  = 107;
	public static final int SPEED_NOT_GD_BROADBAND_USER = 108;
	
	public static final int SPEED_UN_ORDER = 109;
	public static final int SPEED_INFO_NOT_EXIST = 110;
	public static final int SPEED_INFO_ALREADY_EXIST = 111;
	public static final int UN_SPEED_UP_ERROR = 112;
	
	/**
	 * 113 is the highest reason that has a string name; anything above it reads back as
	 * "UnknownError" from getReasonStr.
	 */
	public static final int SHARE_AUDIT_WAITING = 113;
	
	/**
	 * UNKNOWN_ERROR is the fallback reason. parseReason starts from it, the two String-only
	 * constructors pass it, and the name "UnknownError" also maps to it explicitly, so an unknown
	 * name and the literal "UnknownError" cannot be told apart afterwards.
	 */
	public static final int UNKNOWN_ERROR = 17;
	public static final int FILE_ALREADY_EXISTS = 2;
	/**
	 * 1 is the lowest reason code and the first branch in both lookup chains; no constant uses 0,
	 * and getReasonStr(0) falls through to "UnknownError".
	 */
	public static final int ACCESS_DENY_OF_HIGH_FREQUENCY = 1;
	public static final int APP_SALE_PROD_VERIFY_FAILED = 25;
	/**
	 * This is a status value, not a reason. It is stored in mStatusCode by constructors that
	 * receive no status, and no reason constant shares the value 200.
	 */
	public static final int STATUS_CODE_DEFAULT = 200;
	public static final int SALE_PROD_NOT_FOUND = 26;
	public static final int INVALID_PARENT_FOLDER = 27;
	public static final int FILE_NOT_FOUND = 3;
	public static final int FILE_TOO_LARGE = 4;
	public static final int INSUFFICIENT_STORAGE_SPACE = 5;
	public static final int INTERNAL_ERROR = 6;
	public static final int INVALID_ARGUMENT = 7;
	public static final int INVALID_PASSWORD = 8;
	public static final int INVALID_SESSION_KEY = 9;
	public static final int INVALID_SIGNATURE = 10;
	public static final int MOVE_FILE_VALID_ERROR = 11;
	public static final int NO_SUCH_USER = 12;
	public static final int PARENT_NOT_FOLDER = 13;
	public static final int PERMISSION_DENIED = 14;
	public static final int SERVICE_NOT_OPEN = 15;
	public static final int UPLOAD_FILE_VERIFY_FAILED = 16;
	public static final int UPLOAD_FILE_NOT_FOUND = 18;
	public static final int UPLOAD_FILE_SAVE_FAILED = 19;
	public static final int INVALID_VERIFY_CODE = 20;
	public static final int SAFE_ACCESS_LOGIN_TIMEOUT = 21;
	public static final int NO_MICROBLOG_BIND = 22;
	public static final int MICROBLOG_AUTH_FAILED = 23;
	/**
	 * From here through FAMILY_TEXT_AUDIT_ERROR_CODE (215 to 261), and in the 201 to 213 block
	 * after it, no constant is named in parseReason or getReasonStr. Such reasons come only from
	 * the int constructors, and getReasonStr(215) or getReasonStr(248) both return "UnknownError".
	 */
	public static final int APP_NOT_EXIST = 215;
	
	public static final int BUSI_ACCOUNT_USED = 216;
	public static final int BUSI_ACCOUNT_INVALID = 217;
	public static final int FAMILY_INFO_EXIST = 218;
	public static final int MEMBER_INFO_NOT_EXIST = 219;
	public static final int MEMBER_INFO_EXIST = 220;
	public static final int USER_INFO_NOT_EXIST = 221;
	public static final int MEMBER_COUNT_EXCEED_LIMITS = 222;
	public static final int DELETE_DENIED_PERMISSION = 223;
	public static final int EXIT_DENIED_PERMISSIONS = 224;
	public static final int CANCEL_DENIED_PERMISSIONS = 225;
	public static final int INVALID_APP_SIGNATURE = 226;
	public static final int OPEN_ACCOUNT_QUERY_FAILED = 227;
	public static final int OPEN_USER_NAME_NONE = 228;
	public static final int OPERATION_FAILED = 229;
	public static final int FILE_LENGTH_VERIFY_FAILED = 231;
	public static final int FILE_MD5_VERIFY_FAILED = 232;
	public static final int FORCE_DELETE_PERMITTION_ERROR = 233;
	public static final int GET_INPUT_STREAM_ERROR = 234;
	public static final int GET_OOS_SITE_ERROR = 235;
	
	public static final int HTTP_MULTI_PART_ERROR_CODE = 236;
	public static final int INPUT_STREAM_READ_ERROR = 237;
	
	public static final int INVALID_ACCESS_TOKEN = 238;
	
	public static final int INVALID_HTTP_REQ = 239;
	
	public static final int INVALID_PARAM_ERROR = 240;
	
	public static final int SAVE_FILE_ERROR = 241;
	
	public static final int STORAGE_PROVIDER_TYPE_ERROR = 242;
	
	public static final int FAMILY_CAN_NOT_ACCESS = 243;
	
	public static final int FAMILY_CAN_NOT_CREATE_FAMILY = 244;
	
	public static final int FAMILY_BROADBAND_NOT_FOUND = 245;
	
	public static final int FAMILY_ENJOY_PACK_CAN_NOT_ORDER = 246;
	
	public static final int FAMILY_FLOW_ORDER_NOT_FOUND = 247;	
	
	public static final int FAMILY_USER_STATUS_INVALIAD = 248;
	
	public static final int FAMILY_BROADBAND_PWD_INVALID = 249;
	
	public static final int FAMILY_NOT_TELCOM_MOBILE = 250;
	
	public static final int FAMILY_BROADBAND_NO_BIND_INFO_NOT_FOUND = 251;
	
	public static final int FAMILY_ORDER_FLOW_FAILED = 252;
	
	public static final int FAMILY_NONE_ORDER_FLOW = 253;	
	
	public static final int FAMILY_ALREADY_ORDER_FLOW = 254;
	
	public static final int FAMILY_ACCESS_PERMISSION_DENIED = 255;
	
	public static final int FAMILY_MOBILE_INVALIAD = 256;
	
	public static final int FAMILY_BROADBAND_NO_INVALIAD = 257;
	
	public static final int FAMILY_BROADBAND_NO_ORDER_TYPE_INVALID = 258;
	
	public static final int FAMILY_VEDIO_TRANSCODE_FAILED = 259;

	public static final int FAMILY_INFO_NOT_EXIST = 260;

	public static final int FAMILY_TEXT_AUDIT_ERROR_CODE = 261;
	
	/**
	 * 201 to 213 continue the unmapped block. Together with 214 to 262 above, the range 201 to 262
	 * has no gaps, so a new code added there would also need branches in both tables to get a
	 * name.
	 */
	public static final int OFFLINE_TASK_CREATE_FAILED = 204;
	
	public static final int EXTERNAL_STORAGE_NOT_FOUND = 205;
	
	public static final int SYSTEM_INVOCATION_ERROR = 206;
	
	public static final int UPLOAD_TASK_NOT_FOUND = 207;
	
	public static final int UPLOAD_TASK_ALREADY_EXIST = 208;
	
	public static final int MD5_CODE_ERROR = 209;
	
	public static final int UPLOAD_FILE_CONTENT_TYPE_IS_NULL = 210;
	
	public static final int CLIENT_IS_NOT_BIND_DEVICE = 211;
	
	public static final int NETWORK_REQUEST_ERROR = 212;
	
	public static final int FILE_BROWSING_FUNCTION_DISABLED = 213;
	
	public static final int DEVICE_NOT_EXIST = 201;
	
	public static final int TASK_ALREADY_EXIST = 202;
	
	public static final int DEVICE_NOT_BIND = 203;
	
	/**
	 * 501 to 510 are used only as plain ints. getReasonStr(503) and getReasonStr(506) both return
	 * "UnknownError", even though the two constants carry different values.
	 */
	public final static int SHARE_FILE_NOT_ENOUGH_SPACE_ERROR = 501;
	public final static int SHARE_SPECIAL_DIR_ERROR = 502;
	public final static int SHARE_FILE_OVER_LIMIT_ERROR = 503;
	public final static int SHARE_FILE_FIND_ERROR = 505;
	public final static int SHARE_FILE_OVER_LIMIT_ERROR_5 = 506;
	public final static int CORP_AUTH_TIME_EXPIRE = 507;
	public final static int CORP_USER_NOT_BELONG_CORP = 508;
	public static final int CORP_EDIT_COSHARE_FILE_NO_RIGHT = 509;
	public static final int CORP_USER_NO_RIGHTS_PUBLISH_COMPANY_FILE = 510;

	/**
	 * Holds the int reason returned by getReason. Despite the field name it never stores the
	 * string name; the String constructors convert that name to an int first, and any int is
	 * accepted, including values outside the listed constants.
	 */
	private int mErrorCode;
	/**
	 * Kept apart from the reason and returned by getStatusCode; it is STATUS_CODE_DEFAULT unless a
	 * constructor with a statusCode argument supplies another value.
	 */
	private int mStatusCode;
	/**
	 * transient keeps the Bundle out of Java serialization, so a deserialized exception starts
	 * with null here until getBundle creates a fresh empty Bundle.
	 */
	private transient Bundle mBundle;

	/**
	 * Uses the default status. For example, new ECloudResponseException(FILE_NOT_FOUND, text)
	 * stores reason 3, message text and status 200.
	 */
	public ECloudResponseException(int reason, String stringResponse) {
		this(reason, stringResponse, STATUS_CODE_DEFAULT);
	}

	/**
	 * Every other constructor ends in this one. The response text becomes the Throwable message,
	 * readable through getMessage, and both codes are stored exactly as given, with no range
	 * check.
	 */
	public ECloudResponseException(int reason, String stringResponse,
			int statusCode) {
		super(stringResponse);
		mErrorCode = reason;
		mStatusCode = statusCode;
	}

	/**
	 * The single string is the message, not an error name. new
	 * ECloudResponseException("FileNotFound") therefore gets reason 17, not 3; use the two-string
	 * form to have the name parsed.
	 */
	public ECloudResponseException(String stringResponse) {
		this(UNKNOWN_ERROR, stringResponse);
	}

	/**
	 * A String followed by an int selects this overload, whereas an int followed by a String
	 * selects the reason constructor, so argument order alone decides whether the int is a status
	 * or a reason.
	 */
	public ECloudResponseException(String stringResponse, int statusCode) {
		this(UNKNOWN_ERROR, stringResponse, statusCode);
	}

	/**
	 * The first string is an error name resolved by parseReason. For example, ("FileTooLarge",
	 * body) gives reason 4, message body and status 200, while an unmatched or null name gives
	 * reason 17.
	 */
	public ECloudResponseException(String errorCode, String stringResponse) {
		this(parseReason(errorCode), stringResponse);
	}

	/**
	 * Same parsing as the two-string constructor, plus an explicit status. ("InvalidSessionKey",
	 * body, 401) stores reason 9 and status 401.
	 */
	public ECloudResponseException(String errorCode, String stringResponse,
			int statusCode) {
		this(parseReason(errorCode), stringResponse, statusCode);
	}

	/**
	 * Walks one if-else chain and compares the name with each literal by String.equals. The first
	 * match decides the reason, and no match leaves UNKNOWN_ERROR. Because each literal is the
	 * receiver of equals, a null errorCode does not throw and simply yields 17. Being static and
	 * final, subclasses can call it but cannot hide it with their own version.
	 */
	protected final static int parseReason(String errorCode) {

		// The default stays in place when no branch matches, which is what makes unknown, empty or
		// null names come out as 17.
		int reason = ECloudResponseException.UNKNOWN_ERROR;

		// Matching is exact and case-sensitive. "filenotfound" or "FileNotFound " with a trailing
		// space falls through to 17 instead of 3.
		if ("AccessDenyOfHighFrequency".equals(errorCode)) {
			reason = ECloudResponseException.ACCESS_DENY_OF_HIGH_FREQUENCY;
		} else if ("FileAlreadyExists".equals(errorCode)) {
			reason = ECloudResponseException.FILE_ALREADY_EXISTS;
		} else if ("FileNotFound".equals(errorCode)) {
			reason = ECloudResponseException.FILE_NOT_FOUND;
		} else if ("FileTooLarge".equals(errorCode)) {
			reason = ECloudResponseException.FILE_TOO_LARGE;
		} else if ("InsufficientStorageSpace".equals(errorCode)) {
			reason = ECloudResponseException.INSUFFICIENT_STORAGE_SPACE;
		} else if ("InternalError".equals(errorCode)) {
			reason = ECloudResponseException.INTERNAL_ERROR;
		} else if ("InvalidArgument".equals(errorCode)) {
			reason = ECloudResponseException.INVALID_ARGUMENT;
		} else if ("InvalidPassword".equals(errorCode)) {
			reason = ECloudResponseException.INVALID_PASSWORD;
		} else if ("InvalidSessionKey".equals(errorCode)) {
			reason = ECloudResponseException.INVALID_SESSION_KEY;
		} else if ("InvalidSignature".equals(errorCode)) {
			reason = ECloudResponseException.INVALID_SIGNATURE;
		} else if ("MoveFileValidError".equals(errorCode)) {
			reason = ECloudResponseException.MOVE_FILE_VALID_ERROR;
		} else if ("NoSuchUser".equals(errorCode)) {
			reason = ECloudResponseException.NO_SUCH_USER;
		} else if ("ParentNotFolder".equals(errorCode)) {
			reason = ECloudResponseException.PARENT_NOT_FOLDER;
		} else if ("PermissionDenied".equals(errorCode)) {
			reason = ECloudResponseException.PERMISSION_DENIED;
		} else if ("ServiceNotOpen".equals(errorCode)) {
			reason = ECloudResponseException.SERVICE_NOT_OPEN;
		} else if ("UploadFileVerifyFailed".equals(errorCode)) {
			reason = ECloudResponseException.UPLOAD_FILE_VERIFY_FAILED;
		} else if ("UnknownError".equals(errorCode)) {
			reason = ECloudResponseException.UNKNOWN_ERROR;
		} else if ("UploadFileNotFound".equals(errorCode)) {
			reason = ECloudResponseException.UPLOAD_FILE_NOT_FOUND;
		} else if ("UploadFileSaveFailed".equals(errorCode)) {
			reason = ECloudResponseException.UPLOAD_FILE_SAVE_FAILED;
		} else if ("InvalidVerifyCode".equals(errorCode)) {
			reason = ECloudResponseException.INVALID_VERIFY_CODE;
		} else if ("SafeAccessLoginTimeout".equals(errorCode)) {
			reason = ECloudResponseException.SAFE_ACCESS_LOGIN_TIMEOUT;
		} else if ("NoMicroblogBind".equals(errorCode)) {
			reason = ECloudResponseException.NO_MICROBLOG_BIND;
		} else if ("MicroblogAuthFailed".equals(errorCode)) {
			reason = ECloudResponseException.MICROBLOG_AUTH_FAILED;
		} else if ("AppSignatureVerifyFailed".equals(errorCode)) {
			reason = ECloudResponseException.APP_SIGNATURE_VERIFY_FAILED;
		} else if ("AppSaleProdVerifyFailed".equals(errorCode)) {
			reason = ECloudResponseException.APP_SALE_PROD_VERIFY_FAILED;
		} else if ("SaleProdNotFound".equals(errorCode)) {
			reason = ECloudResponseException.SALE_PROD_NOT_FOUND;
		} else if ("InvalidParentFolder".equals(errorCode)) {
			reason = ECloudResponseException.INVALID_PARENT_FOLDER;
		} else if ("NotMeetCardMarketingRules".equals(errorCode)) {
			reason = ECloudResponseException.NOT_MEET_CARD_MARKETING_RULES;
		}else if ("CardNotFound".equals(errorCode)) {
			reason = ECloudResponseException.CARD_NOT_FOUND;
		}else if ("CardExchanged".equals(errorCode)) {
			reason = ECloudResponseException.CARD_EXCHANGED;
		}else if ("ExceedCardUseLimit".equals(errorCode)) {
			reason = ECloudResponseException.EXCEED_CARD_USE_LIMIT;
		}else if ("GroupSpaceNumberOverLimit".equals(errorCode)) {
			reason = ECloudResponseException.GROUP_SPACE_NUMBER_OVER_LIMIT;
		}else if ("GroupSpaceMemberOverLimit".equals(errorCode)) {
			reason = ECloudResponseException.GROUP_SPACE_MEMBER_OVER_LIMIT;
		}else if ("QRCodeNotBind".equals(errorCode)) {
			reason = ECloudResponseException.QR_CODE_NOT_BIND;
		}else if ("QRCodeNotFound".equals(errorCode)) {
			reason = ECloudResponseException.QR_CODE_NOT_FOUND;
		}else if ("NoSuchRecommendUser".equals(errorCode)) {
			reason = ECloudResponseException.NO_SUCH_RECOMMEND_USER;
		}else if ("RecommendUserExist".equals(errorCode)) {
			reason = ECloudResponseException.RECOMMEND_USER_EXIST;
		} else if ("ErrorDownloadFileNotFound".equals(errorCode)) {
			reason = ECloudResponseException.ERROR_DOWNLOAD_FILE_NOT_FOUND;
		} else if ("ErrorDownloadFileDeleted".equals(errorCode)) {
			reason = ECloudResponseException.ERROR_DOWNLOAD_FILE_DELETED;
		} else if ("ErrorDownloadFileInvalidParam".equals(errorCode)) {
			reason = ECloudResponseException.ERROR_DOWNLOAD_FILE_INVALID_PARAM;
		} else if ("ErrorDownloadFileInternalError".equals(errorCode)) {
			reason = ECloudResponseException.ERROR_DOWNLOAD_FILE_INTERNAL_ERROR;
		} else if ("ErrorDownloadFileInvalidSessionKey".equals(errorCode)) {
			reason = ECloudResponseException.ERROR_DOWNLOAD_FILE_INVALID_SESSION_KEY;
		} else if ("ErrorDownloadFileShareTimeOut".equals(errorCode)) {
			reason = ECloudResponseException.ERROR_DOWNLOAD_FILE_SHARE_TIME_OUT;
		} else if ("GroupSpacePermitDenyErrorCode".equals(errorCode)) {
			reason = ECloudResponseException.GROUP_SPACE_PERMIT_DENY_ERROR_CODE;
		} else if ("GroupSpaceRejoin".equals(errorCode)) {
			reason = ECloudResponseException.GROUP_SPACE_REJOIN;
		} else if ("ShareFileUserOverLoadError".equals(errorCode)) {
			reason = ECloudResponseException.SHARE_FILE_USER_OVER_LOAD_ERROR;
		} else if ("GroupFrozenError".equals(errorCode)) {
			reason = ECloudResponseException.GROUP_FROZEN_ERROR;
		} else if ("BatchOperSuccessed".equals(errorCode)) {
			reason = ECloudResponseException.BATCH_OPER_SUCCESSED;
		} else if ("BatchOperFileFailed".equals(errorCode)) {
			reason = ECloudResponseException.BATCH_OPER_FILE_FAILED;
		}
		else if ("ShareInfoNotFound".equals(errorCode)) {
			reason = ECloudResponseException.SHARE_INFO_NOT_FOUND;
		} else if ("GroupFileToPrivateSpaceError".equals(errorCode)) {
			reason = ECloudResponseException.GROUP_FILE_TO_PRIVATE_SPACE_ERROR;
		} else if ("ParentOrSubFileBOHasShareFileError".equals(errorCode)) {
			reason = ECloudResponseException.PARENT_OR_SUB_FILE_BO_HAS_SHARE_FILE_ERROR;
		} else if ("SubFileBOHasShareFileError".equals(errorCode)) {
			reason = ECloudResponseException.SUB_FILE_BO_HAS_SHARE_FILE_ERROR;
		} else if ("VerificationCodeError".equals(errorCode)) {
			reason = ECloudResponseException.VERIFICATION_CODE_ERROR;
		} else if ("VerificationCodeInvalid".equals(errorCode)) {
			reason = ECloudResponseException.VERIFICATION_CODE_INVALID;
		} else if ("GroupAlreadyFrozen".equals(errorCode)) {
			reason = ECloudResponseException.GROUP_ALREADY_FROZEN;
		} else if ("ShareOverLimitedNumber".equals(errorCode)) {
			reason = ECloudResponseException.SHARE_OVER_LIMITED_NUMBER;
		} else if ("NotFoundPersonQuestion".equals(errorCode)) {
			reason = ECloudResponseException.NOT_FOUND_PERSON_QUESTION;
		} else if ("InfoSecurityErrorCode".equals(errorCode)) {
			reason = ECloudResponseException.INFO_SECURITY_ERROR_CODE;
		} else if ("InfosecuMD5CheckError".equals(errorCode)) {
			reason = ECloudResponseException.INFOSECU_MD5_CHECK_ERROR;
		}else if ("CopyFileOverLimitedSpaceError".equals(errorCode)) {
			reason = ECloudResponseException.COPY_FILE_OVER_LIMITED_SPACE_ERROR;
		}else if ("CopyFileOverLimitedNumError".equals(errorCode)) {
			reason = ECloudResponseException.COPY_FILE_OVER_LIMITED_NUM_ERROR;
		}else if ("ShareAuditNo".equals(errorCode)) {
			reason = ECloudResponseException.SHARE_AUDIT_NO;
		}else if ("TextAuditErrorCode".equals(errorCode)) {
			reason = ECloudResponseException.TEXT_AUDIT_ERROR_CODE;
		}else if ("YmUserAlreadyBind".equals(errorCode)) {
			reason = ECloudResponseException.YM_USER_ALREADY_BIND;
		}else if ("NotfindYmUserInfo".equals(errorCode)) {
			reason = ECloudResponseException.NOTFIND_YM_USER_INFO;
		}else if ("TokenNotExist".equals(errorCode)) {
			reason = ECloudResponseException.TOKEN_NOT_EXIST;
		}else if ("AccountNotBind".equals(errorCode)) {
			reason = ECloudResponseException.ACCOUNT_NOT_BIND;
		}else if ("UserWithoutDeletePermissions".equals(errorCode)) {
			reason = ECloudResponseException.USER_WITHOUT_DELETE_PERMISSIONS;
		}else if ("UserWithoutExitPermissions".equals(errorCode)) {
			reason = ECloudResponseException.USER_WITHOUT_EXIT_PERMISSIONS;
		}else if ("UserWithoutCancelPermissions".equals(errorCode)) {
			reason = ECloudResponseException.USER_WITHOUT_CANCEL_PERMISSIONS;
		}else if ("FamilyRecordNotExist".equals(errorCode)) {
			reason = ECloudResponseException.FAMILY_RECORD_NOT_EXIST;
		}else if ("FamilyRecordAlreadyExist".equals(errorCode)) {
			reason = ECloudResponseException.FAMILY_RECORD_ALREADY_EXIST;
		}else if ("FamilyMemberAlreadyExceedLimits".equals(errorCode)) {
			reason = ECloudResponseException.FAMILY_MEMBER_ALREADY_EXCEED_LIMITS;
		}else if ("NotCloudUser".equals(errorCode)) {
			reason = ECloudResponseException.NOT_CLOUD_USER;
		}else if ("UserInvalidOpenToken".equals(errorCode)) {
			reason = ECloudResponseException.USER_INVALID_OPEN_TOKEN;
		}else if ("UploadFileAccessFail".equals(errorCode)) {
			reason = ECloudResponseException.UPLOAD_FILE_ACCESS_FAIL;
		}else if ("UploadFileAccessViolation".equals(errorCode)) {
			reason = ECloudResponseException.UPLOAD_FILE_ACCESS_VIOLATION;
		}else if ("UploadFileCompeletedError".equals(errorCode)) {
			reason = ECloudResponseException.UPLOAD_FILE_COMPELETED_ERROR;
		}else if ("UploadFileIdVerifyFailed".equals(errorCode)) {
			reason = ECloudResponseException.UPLOAD_FILE_ID_VERIFY_FAILED;
		}else if ("UploadFileStatusVerifyFailed".equals(errorCode)) {
			reason = ECloudResponseException.UPLOAD_FILE_STATUS_VERIFY_FAILED;
		}else if ("UploadOffsetVerifyFailed".equals(errorCode)) {
			reason = ECloudResponseException.UPLOAD_OFFSET_VERIFY_FAILED;
		}else if ("UploadToSwiftError".equals(errorCode)) {
			reason = ECloudResponseException.UPLOAD_TO_SWIFT_ERROR;
		}else if ("NoLoginException".equals(errorCode)) {
			reason = ECloudResponseException.NO_LOGIN_EXCEPTION;
		}else if("FileCopyToSubFolderError".equals(errorCode)) {
			reason = ECloudResponseException.FILE_COPY_TO_SUB_FOLDER_ERROR;
		}else if("UserDayFlowOverLimited".equals(errorCode)) {
			reason = ECloudResponseException.USER_DAY_FLOW_OVER_LIMITED;
		}else if("CreateSaleOrderErrorCode".equals(errorCode)) {
			reason = ECloudResponseException.CREATE_SALE_ORDER_ERROR_CODE;
		}else if("PayMoneyNumErrorCode".equals(errorCode)) {
			reason = ECloudResponseException.PAY_MONEY_NUM_ERROR_CODE;
		}else if("UserOrderNotExists".equals(errorCode)) {
			reason = ECloudResponseException.USER_ORDER_NOT_EXISTS;
		}else if("UploadSingleFileOverLimited".equals(errorCode)) {
			reason = ECloudResponseException.UPLOAD_SINGLE_FILE_OVER_LIMITED;
		}else if("ShareDumpFileNumOverLimited".equals(errorCode)) {
			reason = ECloudResponseException.SHARE_DUMP_FILE_NUM_OVER_LIMITED;
		}else if("PrivateFileError".equals(errorCode)) {
			reason = ECloudResponseException.PRIVATE_FILE_ERROR;
		}else if("PermissionDeny".equals(errorCode)) {
			reason = ECloudResponseException.PERMISSION_DENY;
		}
		else if ("SpeedQueryError".equals(errorCode)) {
			reason = ECloudResponseException.SPEED_QUERY_ERROR;
		}else if ("SpeedStartupError".equals(errorCode)) {
			reason = ECloudResponseException.SPEED_STARTUP_ERROR;
		}else if ("SpeedStopError".equals(errorCode)) {
			reason = ECloudResponseException.SPEED_STOP_ERROR;
		}  else if ("SpeedRepeatStartupError".equals(errorCode)) {
			reason = ECloudResponseException.SPEED_REPEAT_STARTUP_ERROR;
		} else if ("SpeedRepeatStopError".equals(errorCode)) {
			reason = ECloudResponseException.SPEED_REPEAT_STOP_ERROR;
		} else if ("SpeedExistOtherProdError".equals(errorCode)) {
			reason = ECloudResponseException.SPEED_EXIST_OTHER_PROD_ERROR;
		} else if ("SpeedAlreadStop".equals(errorCode)) {
			reason = ECloudResponseException.SPEED_ALREAD_STOP;
		} else if ("SpeedTimeOver".equals(errorCode)) {
			reason = ECloudResponseException.SPEED_TIME_OVER;
		} else if ("CheckSpeedAbilityError".equals(errorCode)) {
			reason = ECloudResponseException.CHECK_SPEED_ABILITY_ERROR;
		} else if ("GetSpeedOrderError".equals(errorCode)) {
			reason = ECloudResponseException.GET_SPEED_ORDER_ERROR;
		} else if ("TryAndStartSpeedError".equals(errorCode)) {
			reason = ECloudResponseException.TRY_AND_START_SPEED_ERROR;
		} else if ("SpeedOrderRecordExist".equals(errorCode)) {
			reason = ECloudResponseException.SPEED_ORDER_RECORD_EXIST;
		} else if ("SpeedOrderRecordNotExist".equals(errorCode)) {
			reason = ECloudResponseException.SPEED_ORDER_RECORD_NOT_EXIST;
		} else if ("SpeedProdAlreadyOrder".equals(errorCode)) {
			reason = ECloudResponseException.SPEED_PROD_ALREADY_ORDER;
		} else if ("SpeedDialaccountNotFound".equals(errorCode)) {
			reason = ECloudResponseException.SPEED_DIALACCOUNT_NOT_FOUND;
		} else if ("SpeedNotGdBroadbandUser".equals(errorCode)) {
			reason = ECloudResponseException.SPEED_NOT_GD_BROADBAND_USER;
		} else if ("SpeedUnOrder".equals(errorCode)) {
			reason = ECloudResponseException.SPEED_UN_ORDER;
		} else if ("SpeedInfoNotExist".equals(errorCode)) {
			reason = ECloudResponseException.SPEED_INFO_NOT_EXIST;
		} else if ("SpeedInfoAlreadyExist".equals(errorCode)) {
			reason = ECloudResponseException.SPEED_INFO_ALREADY_EXIST;
		} else if ("UnSpeedUpError".equals(errorCode)) {
			reason = ECloudResponseException.UN_SPEED_UP_ERROR;
		}else if("ShareAuditWaiting".equals(errorCode)){
			reason = ECloudResponseException.SHARE_AUDIT_WAITING;
		}
		// The result is always an int from the table or 17, never an error for bad input.
		return reason;
	}

	/**
	 * Maps a reason code back to its name, the reverse of parseReason. Round trip example:
	 * parseReason("GroupFrozenError") gives 47, and getReasonStr(47) gives "GroupFrozenError"
	 * again. The method never returns null, because every branch, including the final else,
	 * assigns a string.
	 */
	public static final String getReasonStr(int errorCode) {
		// This null is always overwritten before the return, since each branch and the closing
		// else assign a value.
		String reason = null;
		// Codes 1 to 44 are compared with literal numbers and later ones with the constants. The
		// values agree today, but renumbering a constant in 1 to 44 would leave its branch on the
		// old number while parseReason followed the new one.
		if (errorCode == 1) {
			reason = "AccessDenyOfHighFrequency";
		} else if (errorCode == 2) {
			reason = "FileAlreadyExists";
		} else if (errorCode == 3) {
			reason = "FileNotFound";
		} else if (errorCode == 4) {
			reason = "FileTooLarge";
		} else if (errorCode == 5) {
			reason = "InsufficientStorageSpace";
		} else if (errorCode == 6) {
			reason = "InternalError";
		} else if (errorCode == 7) {
			reason = "InvalidArgument";
		} else if (errorCode == 8) {
			reason = "InvalidPassword";
		} else if (errorCode == 9) {
			reason = "InvalidSessionKey";
		} else if (errorCode == 10) {
			reason = "InvalidSignature";
		} else if (errorCode == 11) {
			reason = "MoveFileValidError";
		} else if (errorCode == 12) {
			reason = "NoSuchUser";
		} else if (errorCode == 13) {
			reason = "ParentNotFolder";
		} else if (errorCode == 14) {
			reason = "PermissionDenied";
		} else if (errorCode == 15) {
			reason = "ServiceNotOpen";
		} else if (errorCode == 16) {
			reason = "UploadFileVerifyFailed";
		} else if (errorCode == 17) {
			reason = "UnknownError";
		} else if (errorCode == 18) {
			reason = "UploadFileNotFound";
		} else if (errorCode == 19) {
			reason = "UploadFileSaveFailed";
		} else if (errorCode == 20) {
			reason = "InvalidVerifyCode";
		} else if (errorCode == 21) {
			reason = "SafeAccessLoginTimeout";
		} else if (errorCode == 22) {
			reason = "NoMicroblogBind";
		} else if (errorCode == 23) {
			reason = "MicroblogAuthFailed";
		} else if (errorCode == 24) {
			reason = "AppSignatureVerifyFailed";
		} else if (errorCode == 25) {
			reason = "AppSaleProdVerifyFailed";
		} else if (errorCode == 26) {
			reason = "SaleProdNotFound";
		} else if (errorCode == 27) {
			reason = "InvalidParentFolder";
		} else if (errorCode == 28) {
			reason = "CardExchanged";
		} else if (errorCode == 29) {
			reason = "CardNotFound";
		} else if (errorCode == 30) {
			reason = "NotMeetCardMarketingRules";
		} else if (errorCode == 31) {
			reason = "ExceedCardUseLimit";
		} else if (errorCode == 32) {
			reason = "GroupSpaceNumberOverLimit";
		} else if (errorCode == 33) {
			reason = "GroupSpaceMemberOverLimit";
		} else if (errorCode == 34) {
			reason = "QRCodeNotBind";
		} else if (errorCode == 35) {
			reason = "QRCodeNotFound";
		} else if (errorCode == 36) {
			reason = "NoSuchRecommendUser";
		} else if (errorCode == 37) {
			reason = "RecommendUserExist";
		} else if (errorCode == 38) {
			reason = "ErrorDownloadFileNotFound";
		} else if (errorCode == 39) {
			reason = "ErrorDownloadFileDeleted";
		} else if (errorCode == 40) {
			reason = "ErrorDownloadFileInvalidParam";
		} else if (errorCode == 41) {
			reason = "ErrorDownloadFileInternalError";
		} else if (errorCode == 42) {
			reason = "ErrorDownloadFileInvalidSessionKey";
		} else if (errorCode == 43) {
			reason = "ErrorDownloadFileShareTimeOut";
		}
		else if (errorCode == 44) {
			reason = "GroupSpacePermitDenyErrorCode";
		} else if (errorCode == ECloudResponseException.GROUP_SPACE_REJOIN) {
			reason = "GroupSpaceRejoin";
		} else if (errorCode == ECloudResponseException.SHARE_FILE_USER_OVER_LOAD_ERROR) {
			reason = "ShareFileUserOverLoadError";
		} else if (errorCode == ECloudResponseException.GROUP_FROZEN_ERROR) {
			reason = "GroupFrozenError";
		} else if (errorCode == ECloudResponseException.BATCH_OPER_SUCCESSED) {
			reason = "BatchOperSuccessed";
		} else if (errorCode == ECloudResponseException.BATCH_OPER_FILE_FAILED) {
			reason = "BatchOperFileFailed";
		} else if (errorCode == ECloudResponseException.SHARE_INFO_NOT_FOUND) {
			reason = "ShareInfoNotFound";
		} else if (errorCode == ECloudResponseException.GROUP_FILE_TO_PRIVATE_SPACE_ERROR) {
			reason = "GroupFileToPrivateSpaceError";
		} else if (errorCode == ECloudResponseException.PARENT_OR_SUB_FILE_BO_HAS_SHARE_FILE_ERROR) {
			reason = "ParentOrSubFileBOHasShareFileError";
		} else if (errorCode == ECloudResponseException.SUB_FILE_BO_HAS_SHARE_FILE_ERROR) {
			reason = "SubFileBOHasShareFileError";
		} else if (errorCode == ECloudResponseException.VERIFICATION_CODE_ERROR) {
			reason = "VerificationCodeError";
		} else if (errorCode == ECloudResponseException.VERIFICATION_CODE_INVALID) {
			reason = "VerificationCodeInvalid";
		} else if (errorCode == ECloudResponseException.GROUP_ALREADY_FROZEN) {
			reason = "GroupAlreadyFrozen";
		} else if (errorCode == ECloudResponseException.SHARE_OVER_LIMITED_NUMBER) {
			reason = "ShareOverLimitedNumber";
		} else if (errorCode == ECloudResponseException.NOT_FOUND_PERSON_QUESTION) {
			reason = "NotFoundPersonQuestion";
		} else if (errorCode == ECloudResponseException.INFO_SECURITY_ERROR_CODE) {
			reason = "InfoSecurityErrorCode";
		} else if (errorCode == ECloudResponseException.INFOSECU_MD5_CHECK_ERROR) {
			reason = "InfosecuMD5CheckError";
		} else 
		if(errorCode == ECloudResponseException.COPY_FILE_OVER_LIMITED_SPACE_ERROR){
			reason = "CopyFileOverLimitedSpaceError";
		}else if(errorCode == ECloudResponseException.COPY_FILE_OVER_LIMITED_NUM_ERROR){
			reason = "CopyFileOverLimitedNumError";
		}
		else if(errorCode == ECloudResponseException.SHARE_AUDIT_NO){
			reason = "ShareAuditNo";
		}else if(errorCode == ECloudResponseException.TEXT_AUDIT_ERROR_CODE){
			reason = "TextAuditErrorCode";
		}else if(errorCode == ECloudResponseException.YM_USER_ALREADY_BIND){
			reason = "YmUserAlreadyBind";
		}else if(errorCode == ECloudResponseException.NOTFIND_YM_USER_INFO){
			reason = "NotfindYmUserInfo";
		}else if(errorCode == ECloudResponseException.TOKEN_NOT_EXIST){
			reason = "TokenNotExist";
		}else if(errorCode == ECloudResponseException.ACCOUNT_NOT_BIND){
			reason = "AccountNotBind";
		}else if(errorCode == ECloudResponseException.USER_WITHOUT_DELETE_PERMISSIONS){
			reason = "UserWithoutDeletePermissions";
		}else if(errorCode == ECloudResponseException.USER_WITHOUT_EXIT_PERMISSIONS){
			reason = "UserWithoutExitPermissions";
		}else if(errorCode == ECloudResponseException.USER_WITHOUT_CANCEL_PERMISSIONS){
			reason = "UserWithoutCancelPermissions";
		}else if(errorCode == ECloudResponseException.FAMILY_RECORD_NOT_EXIST){
			reason = "FamilyRecordNotExist";
		}
		else if(errorCode == ECloudResponseException.FAMILY_RECORD_ALREADY_EXIST){
			reason = "FamilyRecordAlreadyExist";
		}else if(errorCode == ECloudResponseException.FAMILY_MEMBER_ALREADY_EXCEED_LIMITS){
			reason = "FamilyMemberAlreadyExceedLimits";
		}
		else if(errorCode == ECloudResponseException.NOT_CLOUD_USER){
			reason = "NotCloudUser";
		}else if(errorCode == ECloudResponseException.USER_INVALID_OPEN_TOKEN){
			reason = "UserInvalidOpenToken";
		}else if(errorCode == ECloudResponseException.UPLOAD_FILE_ACCESS_FAIL){
			reason = "UploadFileAccessFail";
		}
		else if(errorCode == ECloudResponseException.UPLOAD_FILE_ACCESS_VIOLATION){
			reason = "UploadFileAccessViolation";
		}
		else if(errorCode == ECloudResponseException.UPLOAD_FILE_COMPELETED_ERROR){
			reason="UploadFileCompeletedError";
		}
		else if(errorCode == ECloudResponseException.UPLOAD_FILE_ID_VERIFY_FAILED){
			reason="UploadFileIdVerifyFailed";
		}
		else if(errorCode == ECloudResponseException.UPLOAD_FILE_STATUS_VERIFY_FAILED){
			reason="UploadFileStatusVerifyFailed";
		}
		else if(errorCode == ECloudResponseException.UPLOAD_OFFSET_VERIFY_FAILED){
			reason="UploadOffsetVerifyFailed";
		}
		else if(errorCode == ECloudResponseException.UPLOAD_TO_SWIFT_ERROR){
			reason="UploadToSwiftError";
		}
		else if(errorCode == ECloudResponseException.NO_LOGIN_EXCEPTION){
			reason="NoLoginException";
		}else if(errorCode == ECloudResponseException.FILE_COPY_TO_SUB_FOLDER_ERROR){
			reason = "FileCopyToSubFolderError";
		}else if(errorCode == ECloudResponseException.USER_DAY_FLOW_OVER_LIMITED){
			reason = "UserDayFlowOverLimited";
		}else if(errorCode == ECloudResponseException.CREATE_SALE_ORDER_ERROR_CODE){
			reason = "CreateSaleOrderErrorCode";
		}else if(errorCode == ECloudResponseException.PAY_MONEY_NUM_ERROR_CODE){
			reason = "PayMoneyNumErrorCode";
		}else if(errorCode == ECloudResponseException.USER_ORDER_NOT_EXISTS){
			reason = "UserOrderNotExists";
		}else if(errorCode == ECloudResponseException.UPLOAD_SINGLE_FILE_OVER_LIMITED){
			reason = "UploadSingleFileOverLimited";  
		}else if(errorCode == ECloudResponseException.SHARE_DUMP_FILE_NUM_OVER_LIMITED){
			reason = "ShareDumpFileNumOverLimited";  
		}else if(errorCode == ECloudResponseException.PRIVATE_FILE_ERROR){
			reason = "PrivateFileError";  
		}else if(errorCode == ECloudResponseException.PERMISSION_DENY){
			reason = "PermissionDeny";  
		} 
		else if (ECloudResponseException.SPEED_QUERY_ERROR == errorCode) {
			
			// Writing the constant first, as in SPEED_QUERY_ERROR == errorCode, compares the same
			// way as errorCode == constant; for ints the order of == makes no difference.
			reason = "SpeedQueryError";
		} else if (ECloudResponseException.SPEED_STARTUP_ERROR == errorCode) {
			reason = "SpeedStartupError";
		} else if (ECloudResponseException.SPEED_STOP_ERROR == errorCode) {
			reason = "SpeedStopError";
		} else if (ECloudResponseException.SPEED_REPEAT_STARTUP_ERROR == errorCode) {
			reason = "SpeedRepeatStartupError";
		} else if (ECloudResponseException.SPEED_REPEAT_STOP_ERROR == errorCode) {
			reason = "SpeedRepeatStopError";
		} else if (ECloudResponseException.SPEED_EXIST_OTHER_PROD_ERROR == errorCode) {
			reason = "SpeedExistOtherProdError";
		} else if (ECloudResponseException.SPEED_ALREAD_STOP == errorCode) {
			reason = "SpeedAlreadStop";
		} else if (ECloudResponseException.SPEED_TIME_OVER == errorCode) {
			reason = "SpeedTimeOver";
		} else if (ECloudResponseException.CHECK_SPEED_ABILITY_ERROR == errorCode) {
			reason = "CheckSpeedAbilityError";
		} else if (ECloudResponseException.GET_SPEED_ORDER_ERROR == errorCode) {
			reason = "GetSpeedOrderError";
		} else if (ECloudResponseException.TRY_AND_START_SPEED_ERROR == errorCode) {
			reason = "TryAndStartSpeedError";
		} else if (ECloudResponseException.SPEED_ORDER_RECORD_EXIST == errorCode) {
			reason = "SpeedOrderRecordExist";
		} else if (ECloudResponseException.SPEED_ORDER_RECORD_NOT_EXIST == errorCode) {
			reason = "SpeedOrderRecordNotExist";
		} else if (ECloudResponseException.SPEED_PROD_ALREADY_ORDER == errorCode) {
			reason = "SpeedProdAlreadyOrder";
		} else if (ECloudResponseException.SPEED_DIALACCOUNT_NOT_FOUND == errorCode) {
			reason = "SpeedDialaccountNotFound";
		} else if (ECloudResponseException.SPEED_NOT_GD_BROADBAND_USER == errorCode) {
			reason = "SpeedNotGdBroadbandUser";
		} else if (ECloudResponseException.SPEED_UN_ORDER == errorCode) {
			reason = "SpeedUnOrder";
		} else if (ECloudResponseException.SPEED_INFO_NOT_EXIST == errorCode) {
			reason = "SpeedInfoNotExist";
		} else if (ECloudResponseException.SPEED_INFO_ALREADY_EXIST == errorCode) {
			reason = "SpeedInfoAlreadyExist";
		} else if (ECloudResponseException.UN_SPEED_UP_ERROR == errorCode) {
			reason = "UnSpeedUpError";
		}else if(ECloudResponseException.SHARE_AUDIT_WAITING == errorCode){
			reason = "ShareAuditWaiting";
		}
		
		
		else {
			// Catches every code that has no branch: 0, negatives, 200, 230, 262, 504, the whole
			// 201 to 262 and 501 to 510 ranges, and anything above 113.
			reason = "UnknownError";
		}

		return reason;
	}

	/**
	 * Creates and stores an empty Bundle on first use, so extras a caller puts into the returned
	 * Bundle stay visible to later calls. The result is never null, even after deserialization or
	 * setBundle(null).
	 */
	public Bundle getBundle() {
		if (mBundle == null) {
			mBundle = new Bundle();
		}

		return mBundle;
	}

	/**
	 * Returns the int reason only; pass it to getReasonStr to get the name, keeping in mind that
	 * codes outside 1 to 113 come back as "UnknownError".
	 */
	public int getReason() {
		return mErrorCode;
	}

	/**
	 * Returns the stored status, which is STATUS_CODE_DEFAULT unless a constructor received an
	 * explicit statusCode.
	 */
	public int getStatusCode() {
		return this.mStatusCode;
	}

	/**
	 * Replaces the current Bundle with the given object without copying it. Passing null is
	 * accepted, and the next getBundle call then creates a new empty Bundle.
	 */
	public void setBundle(Bundle bundle) {
		mBundle = bundle;
	}
}
