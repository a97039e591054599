/*
 * Represents a failed service call as a checked exception that holds three pieces of state: an
 * integer reason code, an HTTP status code and an Android Bundle for extra data, created on first
 * use. Constructors take the reason either as an int, which is stored unchanged, or as the
 * service's textual code name. parseReason turns that name into one of the numbered constants by
 * exact string comparison and falls back to UnknownError for anything it does not recognise. The
 * status stays at STATUS_CODE_DEFAULT unless a constructor that takes an HTTP code is used.
 * getReason and getStatusCode return the stored values, while getErrorCodeStr calls
 * parseErrorCodeStr to turn the int back into a constant name. Reason and status are fixed once
 * construction ends; only the Bundle comes into being afterwards, on the first getBundle call.
 */
package com.cn21.sdk.family.netapi.exception;

import android.os.Bundle;

/**
 * 网络请求异常类-- Http响应码非200(正常响应码),可通过getReason()获得代理错误码或服务错误码
 */
public class FamilyResponseException extends Exception {

    /**
     * This is the initial value of mStatusCode. Constructors that take no HTTP code leave it in
     * place, so an exception built from (int, String), (String) or (String, String) reports 200
     * from getStatusCode even though it stands for a failure.
     */
    public static final int STATUS_CODE_DEFAULT = 200;

    /**
     *
     * @param reasonCode 服务返回异常的异常码
     * @param message 异常信息
     */
    public FamilyResponseException(int reasonCode, String message) {
        // Only the message and the reason are set here. mStatusCode keeps its initializer value,
        // because Java runs field initializers right after super(message) and before this body.
        // For example, new FamilyResponseException(4, "x") reports reason 4 and status 200.
        super(message);
        // The int is stored as given, with no check that it matches one of the constants below. A
        // value such as 999 is returned as is by getReason, while getErrorCodeStr turns it into
        // "UnknownError".
        mErrorCode = reasonCode;
    }

    /**
     *
     * @param reasonCode 服务返回异常的异常码
     * @param message 异常信息
     * @param statusCode HTTP响应码
     */
    public FamilyResponseException(int reasonCode, String message, int statusCode) {
        // Every constructor that accepts an HTTP code ends up here, either directly or through
        // this(...). It is therefore the only path on which mStatusCode moves away from 200.
        super(message);
        // Like the two-argument int form, the reason is stored without validation.
        mErrorCode = reasonCode;
        // This overwrites the 200 that the field initializer has already written by this point.
        // The value is not range-checked, so 0, 200 or a negative number is kept exactly as
        // passed.
        mStatusCode = statusCode;
    }


    /**
     * @param message 服务返回的异常码
     */
    public FamilyResponseException(String message) {
        // The single string serves both as the message, returned by getMessage(), and as the code
        // name that gets parsed. new FamilyResponseException("FileNotFound") gives reason 10 with
        // message "FileNotFound". A free-text sentence matches no name and gives UnknownError
        // (36).
        super(message);
        // parseReason begins with reason.equals(...), so a null message throws
        // NullPointerException here, even though super has already accepted the null. The status
        // stays 200.
        mErrorCode = parseReason(message);
    }


    /**
     * @param message 异常信息
     * @param httpCode HTTP响应码
     */
    public FamilyResponseException(String message, int httpCode) {
        // Here the first string is the message, not a code name; in the (String, String) form the
        // first string is the code. No parsing takes place, and the reason is fixed to
        // UnknownError (36). For example, ("timeout", 504) yields reason 36, status 504 and
        // message "timeout".
        this(UnknownError, message, httpCode);
    }

    /**
     * @param codeStr 服务返回异常的异常码的字符串
     * @param msg 异常信息
     */
    public FamilyResponseException(String codeStr, String msg) {
        // Only msg becomes the exception's message, and only codeStr is parsed. For example,
        // ("TokenNotExist", "token missing") gives reason 4 and message "token missing", and the
        // status stays 200.
        super(msg);
        // A null codeStr throws NullPointerException inside parseReason. An unrecognised name,
        // including one that differs only in letter case, gives UnknownError (36).
        mErrorCode = parseReason(codeStr);

    }

    /**
     * @param codeStr 服务返回异常的异常码的字符串
     * @param msg 异常信息
     * @param httpCode HTTP响应码
     */
    public FamilyResponseException(String codeStr, String msg, int httpCode) {
        // parseReason may run inside the this(...) argument because it is static. The name
        // therefore becomes an int before the three-argument int constructor stores code, message
        // and status. For example, ("FileTooLarge", "too big", 413) gives reason 43, status 413
        // and message "too big".
        this(parseReason(codeStr), msg, httpCode);
    }

    /**异常码解析
     * @param reason 异常码字符串
     * @return 异常码整数
     */
    protected static final int parseReason(String reason) {
        // Each branch below assigns this local, so it is definitely assigned when the single
        // return is reached.
        int code;
        // Matching is exact and case-sensitive through String.equals, tested from top to bottom.
        // This first comparison dereferences reason, so a null argument throws
        // NullPointerException before any other branch runs. The literals are all distinct, so
        // their order never changes which constant comes back, only how many comparisons a given
        // name costs.
        if (reason.equals("InvalidArgument")) {
            code = InvalidArgument;
        } else if (reason.equals("InternalError")) {
            code = InternalError;
        } else if (reason.equals("NotfindYmUserInfo")) {
            code = NotfindYmUserInfo;
        } else if (reason.equals("TokenNotExist")) {
            code = TokenNotExist;
        } else if (reason.equals("DeviceNotExist")) {
            code = DeviceNotExist;
        } else if (reason.equals("TaskAlreadyExist")) {
            code = TaskAlreadyExist;
        } else if (reason.equals("DeviceNotBind")) {
            code = DeviceNotBind;
        } else if (reason.equals("AccountNotBind")) {
            code = AccountNotBind;
        } else if (reason.equals("OfflineTaskCreateFailed")) {
            code = OfflineTaskCreateFailed;
        } else if (reason.equals("FileNotFound")) {
            code = FileNotFound;
        } else if (reason.equals("FileAlreadyExists")) {
            code = FileAlreadyExists;
        } else if (reason.equals("ExternalStorageNotFound")) {
            code = ExternalStorageNotFound;
        } else if (reason.equals("SystemInvocationError")) {
            code = SystemInvocationError;
        } else if (reason.equals("UploadTaskNotFound")) {
            code = UploadTaskNotFound;
        } else if (reason.equals("UploadTaskAlreadyExist")) {
            code = UploadTaskAlreadyExist;
        } else if (reason.equals("Md5CodeError")) {
            code = Md5CodeError;
        } else if (reason.equals("UploadFileContentTypeIsNull")) {
            code = UploadFileContentTypeIsNull;
        } else if (reason.equals("ClientIsNotBindDevice")) {
            code = ClientIsNotBindDevice;
        } else if (reason.equals("NetworkRequestError")) {
            code = NetworkRequestError;
        } else if (reason.equals("FileBrowsingFunctionDisabled")) {
            code = FileBrowsingFunctionDisabled;
        } else if (reason.equals("CannotOperateInSameDirectory")) {
            code = CannotOperateInSameDirectory;
        } else if (reason.equals("AppNotExist")) {
            code = AppNotExist;
        } else if (reason.equals("BusiAccountUsed")) {
            code = BusiAccountUsed;
        } else if (reason.equals("BusiAccountInvalid")) {
            code = BusiAccountInvalid;
        } else if (reason.equals("FamilyInfoExist")) {
            code = FamilyInfoExist;
        } else if (reason.equals("MemberInfoNotExist")) {
            code = MemberInfoNotExist;
        } else if (reason.equals("MemberInfoExist")) {
            code = MemberInfoExist;
        } else if (reason.equals("UserInfoNotExist")) {
            code = UserInfoNotExist;
        } else if (reason.equals("MemberCountExceedLimits")) {
            code = MemberCountExceedLimits;
        } else if (reason.equals("DeleteDeniedPermission")) {
            code = DeleteDeniedPermission;
        } else if (reason.equals("ExitDeniedPermissions")) {
            code = ExitDeniedPermissions;
        } else if (reason.equals("CancelDeniedPermissions")) {
            code = CancelDeniedPermissions;
        } else if (reason.equals("InvalidAppSignature")) {
            code = InvalidAppSignature;
        } else if (reason.equals("OpenAccountQueryFailed")) {
            code = OpenAccountQueryFailed;
        } else if (reason.equals("OpenUserNameNone")) {
            code = OpenUserNameNone;
        } else if (reason.equals("OperationFailed")) {
            code = OperationFailed;
        } else if (reason.equals("AccessDenyOfHighFrequency")) {
            code = AccessDenyOfHighFrequency;
        } else if (reason.equals("AccessTokenHasExpired")) {
            code = AccessTokenHasExpired;
        } else if (reason.equals("FileCopyToSubFolderError")) {
            code = FileCopyToSubFolderError;
        } else if (reason.equals("FileLengthVerifyFailed")) {
            code = FileLengthVerifyFailed;
        } else if (reason.equals("FileMD5VerifyFailed")) {
            code = FileMD5VerifyFailed;
        } else if (reason.equals("FileTooLarge")) {
            code = FileTooLarge;
        } else if (reason.equals("ForceDeletePermittionError")) {
            code = ForceDeletePermittionError;
        } else if (reason.equals("GetInputStreamError")) {
            code = GetInputStreamError;
        } else if (reason.equals("GetOOSSiteError")) {
            code = GetOOSSiteError;
        } else if (reason.equals("HttpMultiPartErrorCode")) {
            code = HttpMultiPartErrorCode;
        } else if (reason.equals("InputStreamReadError")) {
            code = InputStreamReadError;
        } else if (reason.equals("InsufficientStorageSpace")) {
            code = InsufficientStorageSpace;
        } else if (reason.equals("InvalidAccessToken")) {
            code = InvalidAccessToken;
        } else if (reason.equals("InvalidHttpReq")) {
            code = InvalidHttpReq;
        } else if (reason.equals("InvalidParamError")) {
            code = InvalidParamError;
        } else if (reason.equals("InvalidParentFolder")) {
            code = InvalidParentFolder;
        } else if (reason.equals("InvalidPassword")) {
            code = InvalidPassword;
        } else if (reason.equals("InvalidSessionKey")) {
            code = InvalidSessionKey;
        } else if (reason.equals("InvalidSignature")) {
            code = InvalidSignature;
        } else if (reason.equals("MoveFileValidError")) {
            code = MoveFileValidError;
        } else if (reason.equals("NoSuchUser")) {
            code = NoSuchUser;
        } else if (reason.equals("ParentNotFolder")) {
            code = ParentNotFolder;
        } else if (reason.equals("PermissionDenied")) {
            code = PermissionDenied;
        } else if (reason.equals("SaveFileError")) {
            code = SaveFileError;
        } else if (reason.equals("ServiceNotOpen")) {
            code = ServiceNotOpen;
        } else if (reason.equals("StorageProviderTypeError")) {
            code = StorageProviderTypeError;
        } else if (reason.equals("UploadFileAccessFail")) {
            code = UploadFileAccessFail;
        } else if (reason.equals("UploadFileAccessViolation")) {
            code = UploadFileAccessViolation;
        } else if (reason.equals("UploadFileCompeletedError")) {
            code = UploadFileCompeletedError;
        } else if (reason.equals("UploadFileIdVerifyFailed")) {
            code = UploadFileIdVerifyFailed;
        } else if (reason.equals("UploadFileNotFound")) {
            code = UploadFileNotFound;
        } else if (reason.equals("UploadFileSaveFailed")) {
            code = UploadFileSaveFailed;
        } else if (reason.equals("UploadFileStatusVerifyFailed")) {
            code = UploadFileStatusVerifyFailed;
        } else if (reason.equals("UploadFileVerifyFailed")) {
            code = UploadFileVerifyFailed;
        } else if (reason.equals("UploadOffsetVerifyFailed")) {
            code = UploadOffsetVerifyFailed;
        } else if (reason.equals("UploadToSwiftError")) {
            code = UploadToSwiftError;
        } else if (reason.equals("FamilyCanNotAccess")) {
            code = FamilyCanNotAccess;
        } else if (reason.equals("FamilyCanNotCreateFamily")) {
            code = FamilyCanNotCreateFamily;
        } else if (reason.equals("FamilyBroadbandNotFound")) {
            code = FamilyBroadbandNotFound;
        } else if (reason.equals("FamilyEnjoyPackCanNotOrder")) {
            code = FamilyEnjoyPackCanNotOrder;
        } else if (reason.equals("FamilyFlowOrderNotFound")) {
            code = FamilyFlowOrderNotFound;
        } else if (reason.equals("FamilyUserStatusInvaliad")) {
            code = FamilyUserStatusInvaliad;
        } else if (reason.equals("FamilyBroadbandPwdInvalid")) {
            code = FamilyBroadbandPwdInvalid;
        } else if (reason.equals("FamilyNotTelcomMobile")) {
            code = FamilyNotTelcomMobile;
        } else if (reason.equals("FamilyBroadbandNoBindInfoNotFound")) {
            code = FamilyBroadbandNoBindInfoNotFound;
        } else if (reason.equals("FamilyOrderFlowFailed")) {
            code = FamilyOrderFlowFailed;
        } else if (reason.equals("FamilyNoneOrderFlow")) {
            code = FamilyNoneOrderFlow;
        } else if (reason.equals("FamilyAlreadyOrderFlow")) {
            code = FamilyAlreadyOrderFlow;
        } else if (reason.equals("FamilyAccessPermissionDenied")) {
            code = FamilyAccessPermissionDenied;
        } else if (reason.equals("FamilyMobileInvaliad")) {
            code = FamilyMobileInvaliad;
        } else if (reason.equals("FamilyBroadbandNoInvaliad")) {
            code = FamilyBroadbandNoInvaliad;
        } else if (reason.equals("FamilyBroadbandNoOrderTypeInvalid")) {
            code = FamilyBroadbandNoOrderTypeInvalid;
        } else if (reason.equals("NoLoginException")) {
            code = NoLoginException;
        } else if (reason.equals("FamilyVedioTranscodeFailed")) {
            code = FamilyVedioTranscodeFailed;
        } else if (reason.equals("FamilyInfoNotExist")) {
            code = FamilyInfoNotExist;
        } else if (reason.equals("FamilyTextAuditErrorCode")) {
            code = FamilyTextAuditErrorCode;
        } else if (reason.equals("CommonInfoSecurityCheck")) {
            code = CommonInfoSecurityCheck;
        } else if (reason.equals("FamilySpeedQueryError")) {
            code = FamilySpeedQueryError;
        } else if (reason.equals("FamilySpeedStartupError")) {
            code = FamilySpeedStartupError;
        } else if (reason.equals("FamilySpeedStopError")) {
            code = FamilySpeedStopError;
        } else if (reason.equals("FamilySpeedRepeatStartupError")) {
            code = FamilySpeedRepeatStartupError;
        } else if (reason.equals("FamilySpeedRepeatStopError")) {
            code = FamilySpeedRepeatStopError;
        } else if (reason.equals("FamilySpeedExistOtherProdError")) {
            code = FamilySpeedExistOtherProdError;
        } else if (reason.equals("FamilySpeedAlreadStop")) {
            code = FamilySpeedAlreadStop;
        } else if (reason.equals("FamilyBroadbandNotGD")) {
            code = FamilyBroadbandNotGD;
        } else if (reason.equals("FamilyUseTimeOver")) {
            code = FamilyUseTimeOver;
        } else if (reason.equals("FamilyEnjoyStatusInProcess")) {
            code = FamilyEnjoyStatusInProcess;
        } else if (reason.equals("FamilyNoneOrderEnjoy")) {
            code = FamilyNoneOrderEnjoy;
        } else if (reason.equals("FamilyAlreadyOrderEnjoy")) {
            code = FamilyAlreadyOrderEnjoy;
        } else if (reason.equals("FamilyFlowStatusInProcess")) {
            code = FamilyFlowStatusInProcess;
        } else if (reason.equals("FamilyFlowPackNotSupportOrder")) {
            code = FamilyFlowPackNotSupportOrder;
        } else if (reason.equals("FamilyExistUnfinishedOrder")) {
            code = FamilyExistUnfinishedOrder;
        } else if (reason.equals("FamilyAlreadyBind")) {
            code = FamilyAlreadyBind;
        } else if (reason.equals("DeviceAlreadyBind")) {
            code = DeviceAlreadyBind;
        } else if (reason.equals("DeviceBindCodeInvaliad")) {
            code = DeviceBindCodeInvaliad;
        } else if (reason.equals("FamilyDeviceNotPreBind")) {
            code = FamilyDeviceNotPreBind;
        } else if (reason.equals("FamilyTaskStatusInvaliad")) {
            code = FamilyTaskStatusInvaliad;
        } else if (reason.equals("FamilyBroadbandWeakPasswords")) {
            code = FamilyBroadbandWeakPasswords;
        } else if (reason.equals("FamilySpeedTimeOver")) {
            code = FamilySpeedTimeOver;
        } else if ("FamilyIdCardInvaliad".equals(reason)) {
            code = FamilyIdCardInvaliad;
        } else if ("FamilySpecialCharacterInvaliad".equals(reason)) {
            code = FamilySpecialCharacterInvaliad;
        } else if ("SafeAccessLoginTimeout".equals(reason)) {
            code = SafeAccessLoginTimeout;
        } else if ("MobileFormatNotCorrect".equals(reason)) {
            code = MobileFormatNotCorrect;
        } else if ("IptvLoginFail".equals(reason)) {
            code = IptvLoginFail;
        } else if ("GetAreaCodeFail".equals(reason)) {
            code = GetAreaCodeFail;
        } else if ("DynamicPwdNotfound".equals(reason)) {
            code = DynamicPwdNotfound;
        } else if ("QrCodeRollLoginFail".equals(reason)) {
            code = QrCodeRollLoginFail;
        } else if ("SendTooManyMessagesEveryDay".equals(reason)) {
            code = SendTooManyMessagesEveryDay;
        } else if ("GetDynamicPwdFail".equals(reason)) {
            code = GetDynamicPwdFail;
        } else {
            code = UnknownError;
        }
        // For non-null input this always returns one of the declared constants and never throws.
        return code;
    }

    /**
     * Only the three-argument int constructor changes this field, whether it is called directly or
     * through delegation. A value of 200 can therefore come from an explicit 200 or from a
     * constructor that took no HTTP code.
     */
    private int mStatusCode = STATUS_CODE_DEFAULT;// 非200响应码

    /**
     * Every constructor path assigns this exactly once, either from the int argument, from
     * parseReason, or as UnknownError in the (String, int) form. getReason returns it, and
     * parseErrorCodeStr maps it back to a name.
     */
    private int mErrorCode;// 错误码

    /**
     * getBundle creates this on first use. Because it is transient, Java serialization of the
     * exception skips it, so a deserialized copy starts with null and receives a new, empty Bundle
     * on its first getBundle call.
     */
    private transient Bundle mBundle;

    // 参数异常(nextPageCursor)
    public static final int InvalidArgument = 1;
    // 内部错误
    public static final int InternalError = 2;
    // 登录失败
    public static final int NotfindYmUserInfo = 3;
    // toke异常
    public static final int TokenNotExist = 4;
    // 无此设备
    public static final int DeviceNotExist = 5;
    // 任务已经存在
    public static final int TaskAlreadyExist = 6;
    // 设备未绑定
    public static final int DeviceNotBind = 7;
    // 账号没绑定
    public static final int AccountNotBind = 8;
    // 离线下载任务创建失败
    public static final int OfflineTaskCreateFailed = 9;
    // 系统找不到指定的文件
    public static final int FileNotFound = 10;

    // 外部存储没有找到
    public static final int ExternalStorageNotFound = 11;
    // 系统调用错误
    public static final int SystemInvocationError = 12;
    // 取消上传任务失败，上传任务不存在或已经结束
    public static final int UploadTaskNotFound = 13;
    // 上传任务已存在，不能重复上传
    public static final int UploadTaskAlreadyExist = 14;
    // 文件同名冲突
    public static final int FileAlreadyExists = 15;
    // 上传时md5校验失败
    public static final int Md5CodeError = 16;
    // 上传分块时响应中Content-Type为空
    public static final int UploadFileContentTypeIsNull = 17;
    // 当前网络不是局域网
    public static final int ClientIsNotBindDevice = 18;
    // 网络请求异常-HttpsRequest, JSONException
    public static final int NetworkRequestError = 19;
    // 不允许浏览媒体文件所在目录
    public static final int FileBrowsingFunctionDisabled = 20;
    // 不允许在相同的目录下移动文件（夹）
    public static final int CannotOperateInSameDirectory = 21;
    // 应用不存在
    public static final int AppNotExist = 22;
    // 金鹏商家帐号已被占用
    public static final int BusiAccountUsed = 23;
    // 金鹏商家账号不合法（已被创建或长度不符或为空）
    public static final int BusiAccountInvalid = 24;
    // 家庭云实例已经存在
    public static final int FamilyInfoExist = 25;

    // 家庭云成员不存在
    public static final int MemberInfoNotExist = 26;
    // 家庭已经添加了此成员
    public static final int MemberInfoExist = 27;
    // userId不存在
    public static final int UserInfoNotExist = 28;
    // 成员达到上限
    public static final int MemberCountExceedLimits = 29;
    // 添加系列-没有删除某个设备的权限
    public static final int DeleteDeniedPermission = 30;
    // 添加系列-没有退出某个设备的权限
    public static final int ExitDeniedPermissions = 31;
    // 添加系列-没有取消某个设备的权限
    public static final int CancelDeniedPermissions = 32;

    // 添加系列-微信鉴权异常
    public static final int InvalidAppSignature = 33;
    // 添加系列-无法判断是否已注册天翼帐号
    public static final int OpenAccountQueryFailed = 34;
    // 添加系列-无法获取天翼帐号
    public static final int OpenUserNameNone = 35;
    // 未知错误
    public static final int UnknownError = 36;
    // 操作权限
    public static final int OperationFailed = 37;
    // 安全策略拦截
    public static final int AccessDenyOfHighFrequency = 38;

    // access_token失效
    public static final int AccessTokenHasExpired = 39;
    // 文件复制到子目录错误
    public static final int FileCopyToSubFolderError = 40;
    // 分享系列-文件大小错误
    public static final int FileLengthVerifyFailed = 41;
    // 分享系列-文件MD5错误
    public static final int FileMD5VerifyFailed = 42;
    // 分享系列-文件过大
    public static final int FileTooLarge = 43;
    // 强制删除系列-没有删除权限
    public static final int ForceDeletePermittionError = 44;

    // 上传系列-获取上传流异常
    public static final int GetInputStreamError = 45;
    // 上传系列-获取oos服务异常
    public static final int GetOOSSiteError = 46;
    // 上传系列-http multipart 异常
    public static final int HttpMultiPartErrorCode = 47;
    // 上传系列-读取上传流异常
    public static final int InputStreamReadError = 48;
    // 上传系列-存储空间不足
    public static final int InsufficientStorageSpace = 49;
    // 上传系列-无效的token
    public static final int InvalidAccessToken = 50;

    // 上传系列-无效的http请求
    public static final int InvalidHttpReq = 51;
    // 上传系列-无效的参数
    public static final int InvalidParamError = 52;
    // 上传系列-无效的父目录
    public static final int InvalidParentFolder = 53;
    // 上传系列-无效的密码
    public static final int InvalidPassword = 54;
    // 上传系列-无效的session key
    public static final int InvalidSessionKey = 55;
    // 上传系列-无效的签名
    public static final int InvalidSignature = 56;

    // 上传系列-无效的文件
    public static final int MoveFileValidError = 57;
    // 上传系列-无匹配的用户后者家庭
    public static final int NoSuchUser = 58;
    // 上传系列-父目录不是目录
    public static final int ParentNotFolder = 59;
    // 上传系列-操作权限
    public static final int PermissionDenied = 60;
    // 上传系列-保存文件异常
    public static final int SaveFileError = 61;

    // 上传系列-服务不可用
    public static final int ServiceNotOpen = 62;
    // 上传系列-存储类型错误
    public static final int StorageProviderTypeError = 63;
    // 上传系列-文件获取失败
    public static final int UploadFileAccessFail = 64;
    // 上传系列-文件访问违规
    public static final int UploadFileAccessViolation = 65;
    // 上传系列-完成分块失败
    public static final int UploadFileCompeletedError = 66;

    // 上传系列-文件id校验失败
    public static final int UploadFileIdVerifyFailed = 67;
    // 上传系列-找不到上传任务
    public static final int UploadFileNotFound = 68;
    // 上传系列-上传文件保存失败
    public static final int UploadFileSaveFailed = 69;
    // 上传系列-上传任务状态校验失败
    public static final int UploadFileStatusVerifyFailed = 70;
    // 上传系列-文件校验失败
    public static final int UploadFileVerifyFailed = 71;

    // 上传系列-offset校验失败
    public static final int UploadOffsetVerifyFailed = 72;
    // 上传系列-上传到swift错误
    public static final int UploadToSwiftError = 73;

    // 家庭云系列-不能访问家庭云
    public static final int FamilyCanNotAccess = 74;
    // 家庭云系列-不能新建家庭云
    public static final int FamilyCanNotCreateFamily = 75;
    // 家庭云系列-宽带信息不存在
    public static final int FamilyBroadbandNotFound = 76;

    // 家庭云系列-包月业务不在可订购范围内
    public static final int FamilyEnjoyPackCanNotOrder = 77;
    // 家庭云系列-充值订单不存在
    public static final int FamilyFlowOrderNotFound = 78;
    // 家庭云系列-用户账号不存在
    public static final int FamilyUserStatusInvaliad = 79;
    // 家庭云系列-密码过于简单,不符合要求
    public static final int FamilyBroadbandPwdInvalid = 80;
    // 家庭云系列- 非电信手机号/号码格式错误
    public static final int FamilyNotTelcomMobile = 81;

    // 家庭云系列- 电信用户未存在绑定账号信息
    public static final int FamilyBroadbandNoBindInfoNotFound = 82;
    // 家庭云系列- 联系商家进行查询
    public static final int FamilyOrderFlowFailed = 83;
    // 家庭云系列- 没有订购流量包
    public static final int FamilyNoneOrderFlow = 84;

    // 家庭云系列- 已经订购了流量包
    public static final int FamilyAlreadyOrderFlow = 85;

    // 家庭云系列- 没有家庭访问权限
    public static final int FamilyAccessPermissionDenied = 86;
    // 家庭云系列-手机号码错误
    public static final int FamilyMobileInvaliad = 87;
    // 家庭云系列-宽带校验错,联系商家处理
    public static final int FamilyBroadbandNoInvaliad = 88;
    // 家庭云系列-不支持该操作的客户业务类型/订购包标识
    public static final int FamilyBroadbandNoOrderTypeInvalid = 89;
    // 无登录异常
    public static final int NoLoginException = 90;
    // 视频转码失败
    public static final int FamilyVedioTranscodeFailed = 91;
    // 家庭不存在
    public static final int FamilyInfoNotExist = 92;

    // 家庭云系列-文本涉嫌违规
    public static final int FamilyTextAuditErrorCode = 93;

    // 家庭云系列-文本涉嫌违规
    public static final int CommonInfoSecurityCheck = 94;

    // 家庭云系列-权益查询
    public static final int FamilySpeedQueryError = 95;
    // 家庭云系列-开通权益失败
    public static final int FamilySpeedStartupError = 96;
    // 家庭云系列-取消权益失败
    public static final int FamilySpeedStopError = 97;

    // 家庭云系列-已经有免流量权益，请勿重复开通！
    public static final int FamilySpeedRepeatStartupError = 98;
    // 家庭云系列-权益已取消，请勿重复操作！
    public static final int FamilySpeedRepeatStopError = 99;

    // 家庭云系列-已经有免流量权益，请勿操作！
    public static final int FamilySpeedExistOtherProdError = 100;
    // 家庭云系列-权益已取消！
    public static final int FamilySpeedAlreadStop = 101;
    // 家庭云系列-宽带账号非广东宽带，无法开通活动
    public static final int FamilyBroadbandNotGD = 102;
    // 家庭云系列-本次活动使用时长已达上限
    public static final int FamilyUseTimeOver = 103;
    // 家庭云系列-免费活动已产生，但还未处理完成
    public static final int FamilyEnjoyStatusInProcess = 104;
    // 家庭云系列-无可领取活动
    public static final int FamilyNoneOrderEnjoy = 105;
    // 家庭云系列-已领取过该活动
    public static final int FamilyAlreadyOrderEnjoy = 106;
    // 家庭云系列-流量包增送正在处理
    public static final int FamilyFlowStatusInProcess = 107;
    // 家庭云系列-该业务订购包暂不支持在线增送流量包
    public static final int FamilyFlowPackNotSupportOrder = 108;
    // 家庭云系列-已有未完结领取任务
    public static final int FamilyExistUnfinishedOrder = 109;
    //重复领取免费体验 您已领过体验流量包
    public static final int FamilyAlreadyBind = 110;
    //设备已经绑定了家庭组的
    public static final int DeviceAlreadyBind=111;
    //二维码无效
    public static final int DeviceBindCodeInvaliad=112;
    //本地绑定验证失败
    public static final int FamilyDeviceNotPreBind=113;
    //家庭云系列- 查询不到你的任务 或者 任务失效（任务为处理中或者成功不允许修改
    public static final int FamilyTaskStatusInvaliad=114;
    //宽带密码太简单
    public static final int FamilyBroadbandWeakPasswords=115;
    //已经提交过型号，无法修改
    public static final int FamilySpeedTimeOver=116;
    //身份证号已注册
    public static final int FamilyIdCardInvaliad=117;
    //包含无效的特殊字符
    public static final int FamilySpecialCharacterInvaliad=118;
    /**
     * The constants from InvalidArgument (1) to GetDynamicPwdFail (126) form one consecutive,
     * duplicate-free range that includes this value, 119. Both lookup methods compare against the
     * constant names rather than literal numbers. Renumbering one therefore keeps them in step but
     * changes the int that callers see from getReason.
     */
    public static final int SafeAccessLoginTimeout=119;

    //手机号格式错误
    public static final int MobileFormatNotCorrect=120;
    //IPTV登入失败
    public static final int IptvLoginFail=121;
    //获取区号失败
    public static final int GetAreaCodeFail=122;
    //动态密码不存在
    public static final int DynamicPwdNotfound=123;
    //二维码滚动登入失败
    public static final int QrCodeRollLoginFail=124;
    //短信数量超限
    public static final int SendTooManyMessagesEveryDay=125;
    //动态密码获取失败
    public static final int GetDynamicPwdFail=126;
    /**
     * 获取一个Bundle
     * 
     * @return
     */
    public Bundle getBundle() {
        // The first call allocates the Bundle; later calls return that same instance. Data one
        // caller puts into it can therefore be seen by every later getBundle caller on this
        // exception.
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        // The return value is never null: either the existing Bundle or the one just created.
        return mBundle;
    }

    /**
     * 异常码
     * 
     * @return
     */
    public String getErrorCodeStr() {
        // The name is recomputed from mErrorCode on every call rather than stored. An exception
        // built from ("DeviceNotBind", msg) returns "DeviceNotBind", while one built from (999,
        // msg) returns "UnknownError".
        return parseErrorCodeStr();
    }

    /**异常原因
     *
     * @return int 异常原因
     */
    public int getReason() {
        // The result is one of the constants when the reason came from a string or from the
        // (String, int) form. It can be any int when an int constructor was used.
        return mErrorCode;
    }

    /**HTTP响应码
     *
     * @return int HTTP响应码
     */
    public int getStatusCode() {
        // The result is 200 unless one of the constructors taking an HTTP code supplied another
        // value.
        return mStatusCode;
    }

    /**
     * Performs the reverse lookup from mErrorCode to a constant's name by comparing the int
     * against the constants in a fixed order. The method is final, so subclasses cannot replace
     * it, and getErrorCodeStr is its public entry point.
     */
    protected final String parseErrorCodeStr() {
        // Every branch below assigns this local, including the final else, so it is set before the
        // single return.
        String reason;
        // These comparisons are plain int equality against distinct values, so, as in parseReason,
        // the order affects only how many checks run before a match.
        if (mErrorCode == InvalidArgument) {
            reason = "InvalidArgument";
        } else if (mErrorCode == InternalError) {
            reason = "InternalError";
        } else if (mErrorCode == NotfindYmUserInfo) {
            reason = "NotfindYmUserInfo";
        } else if (mErrorCode == TokenNotExist) {
            reason = "TokenNotExist";
        } else if (mErrorCode == DeviceNotExist) {
            reason = "DeviceNotExist";
        } else if (mErrorCode == TaskAlreadyExist) {
            reason = "TaskAlreadyExist";
        } else if (mErrorCode == DeviceNotBind) {
            reason = "DeviceNotBind";
        } else if (mErrorCode == AccountNotBind) {
            reason = "AccountNotBind";
        } else if (mErrorCode == OfflineTaskCreateFailed) {
            reason = "OfflineTaskCreateFailed";
        } else if (mErrorCode == FileNotFound) {
            reason = "FileNotFound";
        } else if (mErrorCode == FileAlreadyExists) {
            reason = "FileAlreadyExists";
        } else if (mErrorCode == ExternalStorageNotFound) {
            reason = "ExternalStorageNotFound";
        } else if (mErrorCode == SystemInvocationError) {
            reason = "SystemInvocationError";
        } else if (mErrorCode == UploadTaskNotFound) {
            reason = "UploadTaskNotFound";
        } else if (mErrorCode == UploadTaskAlreadyExist) {
            reason = "UploadTaskAlreadyExist";
        } else if (mErrorCode == Md5CodeError) {
            reason = "Md5CodeError";
        } else if (mErrorCode == UploadFileContentTypeIsNull) {
            reason = "UploadFileContentTypeIsNull";
        } else if (mErrorCode == ClientIsNotBindDevice) {
            reason = "ClientIsNotBindDevice";
        } else if (mErrorCode == NetworkRequestError) {
            reason = "NetworkRequestError";
        } else if (mErrorCode == FileBrowsingFunctionDisabled) {
            reason = "FileBrowsingFunctionDisabled";
        } else if (mErrorCode == CannotOperateInSameDirectory) {
            reason = "CannotOperateInSameDirectory";
        } else if (mErrorCode == AppNotExist) {
            reason = "AppNotExist";
        } else if (mErrorCode == BusiAccountUsed) {
            reason = "BusiAccountUsed";
        } else if (mErrorCode == BusiAccountInvalid) {
            reason = "BusiAccountInvalid";
        } else if (mErrorCode == FamilyInfoExist) {
            reason = "FamilyInfoExist";
        } else if (mErrorCode == MemberInfoNotExist) {
            reason = "MemberInfoNotExist";
        } else if (mErrorCode == MemberInfoExist) {
            reason = "MemberInfoExist";
        } else if (mErrorCode == UserInfoNotExist) {
            reason = "UserInfoNotExist";
        } else if (mErrorCode == MemberCountExceedLimits) {
            reason = "MemberCountExceedLimits";
        } else if (mErrorCode == DeleteDeniedPermission) {
            reason = "DeleteDeniedPermission";
        } else if (mErrorCode == ExitDeniedPermissions) {
            reason = "ExitDeniedPermissions";
        } else if (mErrorCode == CancelDeniedPermissions) {
            reason = "CancelDeniedPermissions";
        } else if (mErrorCode == InvalidAppSignature) {
            reason = "InvalidAppSignature";
        } else if (mErrorCode == OpenAccountQueryFailed) {
            reason = "OpenAccountQueryFailed";
        } else if (mErrorCode == OpenUserNameNone) {
            reason = "OpenUserNameNone";
        } else if (mErrorCode == OperationFailed) {
            reason = "OperationFailed";
        } else if (mErrorCode == AccessDenyOfHighFrequency) {
            reason = "AccessDenyOfHighFrequency";
        } else if (mErrorCode == AccessTokenHasExpired) {
            reason = "AccessTokenHasExpired";
        } else if (mErrorCode == FileCopyToSubFolderError) {
            reason = "FileCopyToSubFolderError";
        } else if (mErrorCode == FileLengthVerifyFailed) {
            reason = "FileLengthVerifyFailed";
        } else if (mErrorCode == FileMD5VerifyFailed) {
            reason = "FileMD5VerifyFailed";
        } else if (mErrorCode == FileTooLarge) {
            reason = "FileTooLarge";
        } else if (mErrorCode == ForceDeletePermittionError) {
            reason = "ForceDeletePermittionError";
        } else if (mErrorCode == GetInputStreamError) {
            reason = "GetInputStreamError";
        } else if (mErrorCode == GetOOSSiteError) {
            reason = "GetOOSSiteError";
        } else if (mErrorCode == HttpMultiPartErrorCode) {
            reason = "HttpMultiPartErrorCode";
        } else if (mErrorCode == InputStreamReadError) {
            reason = "InputStreamReadError";
        } else if (mErrorCode == InsufficientStorageSpace) {
            reason = "InsufficientStorageSpace";
        } else if (mErrorCode == InvalidAccessToken) {
            reason = "InvalidAccessToken";
        } else if (mErrorCode == InvalidHttpReq) {
            reason = "InvalidHttpReq";
        } else if (mErrorCode == InvalidParamError) {
            reason = "InvalidParamError";
        } else if (mErrorCode == InvalidParentFolder) {
            reason = "InvalidParentFolder";
        } else if (mErrorCode == InvalidSessionKey) {
            reason = "InvalidSessionKey";
        } else if (mErrorCode == MoveFileValidError) {
            reason = "MoveFileValidError";
        } else if (mErrorCode == NoSuchUser) {
            reason = "NoSuchUser";
        } else if (mErrorCode == ParentNotFolder) {
            reason = "ParentNotFolder";
        } else if (mErrorCode == PermissionDenied) {
            reason = "PermissionDenied";
        } else if (mErrorCode == SaveFileError) {
            reason = "SaveFileError";
        } else if (mErrorCode == ServiceNotOpen) {
            reason = "ServiceNotOpen";
        } else if (mErrorCode == StorageProviderTypeError) {
            reason = "StorageProviderTypeError";
        } else if (mErrorCode == UploadFileAccessFail) {
            reason = "UploadFileAccessFail";
        } else if (mErrorCode == UploadFileAccessViolation) {
            reason = "UploadFileAccessViolation";
        } else if (mErrorCode == UploadFileCompeletedError) {
            reason = "UploadFileCompeletedError";
        } else if (mErrorCode == UploadFileIdVerifyFailed) {
            reason = "UploadFileIdVerifyFailed";
        } else if (mErrorCode == UploadFileNotFound) {
            reason = "UploadFileNotFound";
        } else if (mErrorCode == UploadFileSaveFailed) {
            reason = "UploadFileSaveFailed";
        } else if (mErrorCode == UploadFileStatusVerifyFailed) {
            reason = "UploadFileStatusVerifyFailed";
        } else if (mErrorCode == UploadFileVerifyFailed) {
            reason = "UploadFileVerifyFailed";
        } else if (mErrorCode == UploadOffsetVerifyFailed) {
            reason = "UploadOffsetVerifyFailed";
        } else if (mErrorCode == UploadToSwiftError) {
            reason = "UploadToSwiftError";
        } else if (mErrorCode == FamilyCanNotAccess) {
            reason = "FamilyCanNotAccess";
        } else if (mErrorCode == FamilyCanNotCreateFamily) {
            reason = "FamilyCanNotCreateFamily";
        } else if (mErrorCode == FamilyBroadbandNotFound) {
            reason = "FamilyBroadbandNotFound";
        } else if (mErrorCode == FamilyEnjoyPackCanNotOrder) {
            reason = "FamilyEnjoyPackCanNotOrder";
        } else if (mErrorCode == FamilyFlowOrderNotFound) {
            reason = "FamilyFlowOrderNotFound";
        } else if (mErrorCode == FamilyUserStatusInvaliad) {
            reason = "FamilyUserStatusInvaliad";
        } else if (mErrorCode == FamilyBroadbandPwdInvalid) {
            reason = "FamilyBroadbandPwdInvalid";
        } else if (mErrorCode == FamilyNotTelcomMobile) {
            reason = "FamilyNotTelcomMobile";
        } else if (mErrorCode == FamilyBroadbandNoBindInfoNotFound) {
            reason = "FamilyBroadbandNoBindInfoNotFound";
        } else if (mErrorCode == FamilyOrderFlowFailed) {
            reason = "FamilyOrderFlowFailed";
        } else if (mErrorCode == FamilyNoneOrderFlow) {
            reason = "FamilyNoneOrderFlow";
        } else if (mErrorCode == FamilyAlreadyOrderFlow) {
            reason = "FamilyAlreadyOrderFlow";
        } else if (mErrorCode == FamilyAccessPermissionDenied) {
            reason = "FamilyAccessPermissionDenied";
        } else if (mErrorCode == FamilyMobileInvaliad) {
            reason = "FamilyMobileInvaliad";
        } else if (mErrorCode == FamilyBroadbandNoInvaliad) {
            reason = "FamilyBroadbandNoInvaliad";
        } else if (mErrorCode == FamilyBroadbandNoOrderTypeInvalid) {
            reason = "FamilyBroadbandNoOrderTypeInvalid";
        } else if (mErrorCode == NoLoginException) {
            reason = "NoLoginException";
        } else if (mErrorCode == FamilyVedioTranscodeFailed) {
            reason = "FamilyVedioTranscodeFailed";
        } else if (mErrorCode == FamilyInfoNotExist) {
            reason = "FamilyInfoNotExist";
        } else if (mErrorCode == FamilyTextAuditErrorCode) {
            reason = "FamilyTextAuditErrorCode";
        } else if (mErrorCode == CommonInfoSecurityCheck) {
            reason = "CommonInfoSecurityCheck";
        } else if (mErrorCode == FamilySpeedQueryError) {
            reason = "FamilySpeedQueryError";
        } else if (mErrorCode == FamilySpeedStartupError) {
            reason = "FamilySpeedStartupError";
        } else if (mErrorCode == FamilySpeedStopError) {
            reason = "FamilySpeedStopError";
        } else if (mErrorCode == FamilySpeedRepeatStartupError) {
            reason = "FamilySpeedRepeatStartupError";
        } else if (mErrorCode == FamilySpeedRepeatStopError) {
            reason = "FamilySpeedRepeatStopError";
        } else if (mErrorCode == FamilySpeedExistOtherProdError) {
            reason = "FamilySpeedExistOtherProdError";
        } else if (mErrorCode == FamilySpeedAlreadStop) {
            reason = "FamilySpeedAlreadStop";
        } else if (mErrorCode == FamilyBroadbandNotGD) {
            reason = "FamilyBroadbandNotGD";
        } else if (mErrorCode == FamilyUseTimeOver) {
            reason = "FamilyUseTimeOver";
        } else if (mErrorCode == FamilyEnjoyStatusInProcess) {
            reason = "FamilyEnjoyStatusInProcess";
        } else if (mErrorCode == FamilyNoneOrderEnjoy) {
            reason = "FamilyNoneOrderEnjoy";
        } else if (mErrorCode == FamilyAlreadyOrderEnjoy) {
            reason = "FamilyAlreadyOrderEnjoy";
        } else if (mErrorCode == FamilyFlowPackNotSupportOrder) {
            reason = "FamilyFlowPackNotSupportOrder";
        } else if (mErrorCode == FamilyExistUnfinishedOrder) {
            reason = "FamilyExistUnfinishedOrder";
        } else if (mErrorCode == FamilyAlreadyBind) {
            reason = "FamilyAlreadyBind";
        }else if (mErrorCode == DeviceAlreadyBind) {
            // A reason of 111 returns "DeviceAlreadyBind", which matches the string parseReason
            // accepts for that value.
            reason = "DeviceAlreadyBind";
        }
        else if (mErrorCode == DeviceBindCodeInvaliad) {
            reason = "DeviceBindCodeInvaliad";
        }
        else if (mErrorCode == FamilyDeviceNotPreBind) {
            reason = "FamilyDeviceNotPreBind";
        }else if (mErrorCode == FamilyTaskStatusInvaliad) {
            reason = "FamilyTaskStatusInvaliad";
        }
        else if (mErrorCode == FamilyBroadbandWeakPasswords) {
            reason = "FamilyBroadbandWeakPasswords";
        }
       else if (mErrorCode == FamilyIdCardInvaliad) {
            // A reason of 117 returns "FamilyIdCardInvaliad", spelled exactly as the name
            // parseReason compares against, so the spelling must stay the same in both chains.
            reason = "FamilyIdCardInvaliad";
        }
        else if (mErrorCode == FamilySpecialCharacterInvaliad) {
            reason = "FamilySpecialCharacterInvaliad";
        }
        else if (mErrorCode == SafeAccessLoginTimeout) {
            reason = "SafeAccessLoginTimeout";
        }
        else if (mErrorCode == MobileFormatNotCorrect) {
            reason = "MobileFormatNotCorrect";
        }
        else if (mErrorCode == IptvLoginFail) {
            reason = "IptvLoginFail";
        }
        else if (mErrorCode == GetAreaCodeFail) {
            reason = "GetAreaCodeFail";
        }
        else if (mErrorCode == DynamicPwdNotfound) {
            reason = "DynamicPwdNotfound";
        }
        else if (mErrorCode == QrCodeRollLoginFail) {
            reason = "QrCodeRollLoginFail";
        }
        else if (mErrorCode == SendTooManyMessagesEveryDay) {
            reason = "SendTooManyMessagesEveryDay";
        }
        else if (mErrorCode == GetDynamicPwdFail) {
            // This is the last specific check. A reason of 126 returns "GetDynamicPwdFail" only
            // after every earlier comparison has failed.
            reason = "GetDynamicPwdFail";
        }
        else {
            reason = "UnknownError";
        }
        // The returned string is never null.
        return reason;
    }

}
