/*
 * Carries a server-side failure as a checked exception, holding an integer reason code, an HTTP
 * status code and a lazily created Android Bundle for extra data. parseReason maps reason text
 * from a response to one of the int constants, and parseErrorCodeStr maps the int back to the same
 * text, so the two chains form a round trip. Every constructor funnels into the (int, String, int)
 * constructor. When a reason or status is not given, the missing value becomes UnknownError or
 * STATUS_CODE_DEFAULT respectively.
 */
package com.cn21.sdk.corp.netapi.exception;

import android.os.Bundle;

public class CorpResponseException extends Exception{

	/**
	 * Reason codes run consecutively from 1 to 41 and are what getReason returns. A new code only
	 * round-trips between text and int if both parseReason and parseErrorCodeStr get a branch for
	 * it, because each method falls back to UnknownError for anything it does not list.
	 */
	public static final int UnknownError = 1;
	public static final int InvalidArgument = 2;
	public static final int InternalError = 3;
	public static final int InvalidSessionKey = 4;
	public static final int FileAlreadyExists = 5;
	public static final int ParentNotFolder = 6;
	public static final int ShareFileNotEnoughSpaceError = 7;
	public static final int ParentOrSubFileBOHasShareFileError = 8;
	public static final int SubFileBOHasShareFileError = 9;
	public static final int ShareSpecialDirError = 10;
	public static final int ShareFileOverLimitError = 11;
	public static final int ShareFileUserOverLoadError = 12;
	public static final int PartialFailure = 13;
	public static final int ShareFileFindError = 14;
	public static final int NoSuchUser = 15;
	public static final int TimeOut = 16;
	public static final int CreateFileError = 17;
	public static final int FileMD5VerifyFailed = 18;
	public static final int FileTooLarge = 19;
	public static final int InfoSecurityErrorCode = 20;
	public static final int InputStreamReadError = 21;
	public static final int InsufficientStorageSpace = 22;
	public static final int InvalidParentFolder = 23;
	public static final int InvalidUploadFileStatus = 24;
	public static final int PermissionDenied = 25;
	public static final int UploadFileAccessViolation = 26;
	public static final int UploadFileIdVerifyFailed = 27;
	public static final int UploadFileNotFound = 28;
	public static final int UploadFileSaveFailed = 29;
	public static final int UploadFileStatusVerifyFailed = 30;
	public static final int UploadFileVerifyFailed = 31;
	public static final int UploadToSwiftError = 32;
	public final static  int GetUploadUrlFailed = 33;
	public final static  int CommonInvalidParam = 34;
	public final static  int CorpFileNotInCompanyFile = 35;
	public final static  int CorpCoshareNotFound = 36;
	public final static  int CorpUserNotBelongCorp = 37;
	public final static  int ShareFileOverLimitError5 = 38;
	public final static  int CorpAuthTimeExpire = 39;
	public final static  int CorpEditCoshareFileNoRight = 40;
	public final static  int CorpUserNoRightsPublishCompanyFile = 41;

	
	/**
	 * Status stored when no HTTP status is passed in, so an exception built from a reason alone
	 * reports 200 from getStatusCode even though it signals an error.
	 */
	public final static int STATUS_CODE_DEFAULT = 200;
	
	private int mErrorCode;
	private int mStatusCode;
	/**
	 * Being transient, the Bundle is skipped by Java serialization of the exception, so after
	 * deserialization the field is null and getBundle hands back a fresh empty Bundle instead of
	 * the earlier contents.
	 */
	private transient Bundle mBundle; 

    /**
     * Message-only form: the reason becomes UnknownError (1) and the status becomes 200.
     */
    public CorpResponseException(String msg)
    {
        this(UnknownError, msg);
    }
    

    /**
     * Used when the reason is already an int constant; the status defaults to 200.
     */
    public CorpResponseException(int reason, String msg)
    {
    	this(reason, msg, STATUS_CODE_DEFAULT);    	
    }

    /**
     * For failures where the HTTP status is known but the body gave no usable reason, so the
     * reason is UnknownError.
     */
    public CorpResponseException(String msg, int httpStatusCode)
    {
    	this(UnknownError, msg, httpStatusCode);
    }
    
    /**
     * Reason text is converted before delegating, for example "FileAlreadyExists" becomes 5 and
     * any unlisted text becomes 1. A null reason throws NullPointerException inside parseReason
     * before the exception object is built.
     */
    public CorpResponseException(String reason, String msg)
    {
        this(parseReason(reason), msg);
    }
    
    /**
     * Same text-to-code conversion as the two-string form, but keeps the caller's HTTP status
     * instead of 200.
     */
    public CorpResponseException(String reason, String msg, int httpStatusCode)
    {
    	this(parseReason(reason), msg, httpStatusCode);
    }
    
    /**
     * All other constructors end here. The code is stored as given with no range check, so a value
     * outside 1..41 is kept as is, and getErrorCodeStr later reports it as "UnknownError".
     */
    public CorpResponseException(int reason, String msg, int httpStatusCode)
    {
    	super(msg);
    	mErrorCode = reason;
    	mStatusCode = httpStatusCode;    	
    }
    
    /**
     * Exact, case-sensitive comparison, tried in order until one matches. For example, "TimeOut"
     * returns 16 while "timeout" or "Timeout" returns UnknownError (1). The text "UnknownError" is
     * not listed, yet it still yields 1 through the final return. A null argument throws
     * NullPointerException because equals is called on it.
     */
    public final static int parseReason(String reason)
    {
        if(reason.equals("InvalidArgument"))
            return InvalidArgument;
        if(reason.equals("InternalError"))
            return InternalError;
        if(reason.equals("InvalidSessionKey"))
            return InvalidSessionKey;
        if(reason.equals("FileAlreadyExists"))
            return FileAlreadyExists;
        if(reason.equals("ParentNotFolder"))
            return ParentNotFolder;
        if(reason.equals("ShareFileNotEnoughSpaceError"))
            return ShareFileNotEnoughSpaceError;
        if(reason.equals("ParentOrSubFileBOHasShareFileError"))
            return ParentOrSubFileBOHasShareFileError;
        if(reason.equals("SubFileBOHasShareFileError"))
            return SubFileBOHasShareFileError;
        if(reason.equals("ShareSpecialDirError"))
            return ShareSpecialDirError;
        if(reason.equals("ShareFileOverLimitError"))
            return ShareFileOverLimitError;
        if(reason.equals("ShareFileUserOverLoadError"))
            return ShareFileUserOverLoadError;
        if(reason.equals("PartialFailure"))
            return PartialFailure;
        if(reason.equals("ShareFileFindError"))
            return ShareFileFindError;
        if(reason.equals("NoSuchUser"))
            return NoSuchUser;
        if(reason.equals("TimeOut"))
            return TimeOut;
        if(reason.equals("CreateFileError"))
            return CreateFileError;
        if(reason.equals("FileMD5VerifyFailed"))
            return FileMD5VerifyFailed;
        if(reason.equals("FileTooLarge"))
            return FileTooLarge;
        if(reason.equals("InfoSecurityErrorCode"))
            return InfoSecurityErrorCode;
        if(reason.equals("InputStreamReadError"))
            return InputStreamReadError;
        if(reason.equals("InsufficientStorageSpace"))
            return InsufficientStorageSpace;
        if(reason.equals("InvalidParentFolder"))
            return InvalidParentFolder;
        if(reason.equals("InvalidUploadFileStatus"))
            return InvalidUploadFileStatus;
        if(reason.equals("PermissionDenied"))
            return PermissionDenied;
        if(reason.equals("UploadFileAccessViolation"))
            return UploadFileAccessViolation;
        if(reason.equals("UploadFileIdVerifyFailed"))
            return UploadFileIdVerifyFailed;
        if(reason.equals("UploadFileNotFound"))
            return UploadFileNotFound;
        if(reason.equals("UploadFileSaveFailed"))
            return UploadFileSaveFailed;
        if(reason.equals("UploadFileStatusVerifyFailed"))
            return UploadFileStatusVerifyFailed;
        if(reason.equals("UploadFileVerifyFailed"))
            return UploadFileVerifyFailed;
        if(reason.equals("UploadToSwiftError"))
            return UploadToSwiftError;
        if(reason.equals("GetUploadUrlFailed"))
        	return GetUploadUrlFailed;
        if(reason.equals("CommonInvalidParam"))
        	return CommonInvalidParam;
        if(reason.equals("CorpFileNotInCompanyFile"))
        	return CorpFileNotInCompanyFile;
        if(reason.equals("CorpCoshareNotFound"))
        	return CorpCoshareNotFound;
        if(reason.equals("CorpUserNotBelongCorp"))
        	return CorpUserNotBelongCorp;
        if(reason.equals("ShareFileOverLimitError5"))
        	return ShareFileOverLimitError5;
        if(reason.equals("CorpAuthTimeExpire"))
        	return CorpAuthTimeExpire;
        if(reason.equals("CorpEditCoshareFileNoRight"))
        	return CorpEditCoshareFileNoRight;
        if(reason.equals("CorpUserNoRightsPublishCompanyFile"))
        	return CorpUserNoRightsPublishCompanyFile;
        // Reached for unlisted or empty text, so unfamiliar server reasons degrade to code 1
        // rather than failing.
        return UnknownError;
    }
    
    /**
     * Inverse of parseReason: for example, an error code of 16 gives "TimeOut" and 41 gives
     * "CorpUserNoRightsPublishCompanyFile". Being protected final, it is visible to subclasses but
     * cannot be overridden, so getErrorCodeStr always uses this table.
     */
    protected final String parseErrorCodeStr(){
        if(mErrorCode==InvalidArgument)
            return "InvalidArgument";
        else if(mErrorCode==InternalError)
            return "InternalError";
        else if(mErrorCode==InvalidSessionKey)
            return "InvalidSessionKey";
        else if(mErrorCode==FileAlreadyExists)
            return "FileAlreadyExists";
        else if(mErrorCode==ParentNotFolder)
            return "ParentNotFolder";
        else if(mErrorCode==ShareFileNotEnoughSpaceError)
            return "ShareFileNotEnoughSpaceError";
        else if(mErrorCode==ParentOrSubFileBOHasShareFileError)
            return "ParentOrSubFileBOHasShareFileError";
        else if(mErrorCode==SubFileBOHasShareFileError)
            return "SubFileBOHasShareFileError";
        else if(mErrorCode==ShareSpecialDirError)
            return "ShareSpecialDirError";
        else if(mErrorCode==ShareFileOverLimitError)
            return "ShareFileOverLimitError";
        else if(mErrorCode==ShareFileUserOverLoadError)
            return "ShareFileUserOverLoadError";
        else if(mErrorCode==PartialFailure)
            return "PartialFailure";
        else if(mErrorCode==ShareFileFindError)
            return "ShareFileFindError";
        else if(mErrorCode==NoSuchUser)
            return "NoSuchUser";
        else if(mErrorCode==TimeOut)
            return "TimeOut";
        else if(mErrorCode==CreateFileError)
            return "CreateFileError";
        else if(mErrorCode==FileMD5VerifyFailed)
            return "FileMD5VerifyFailed";
        else if(mErrorCode==FileTooLarge)
            return "FileTooLarge";
        else if(mErrorCode==InfoSecurityErrorCode)
            return "InfoSecurityErrorCode";
        else if(mErrorCode==InputStreamReadError)
            return "InputStreamReadError";
        else if(mErrorCode==InsufficientStorageSpace)
            return "InsufficientStorageSpace";
        else if(mErrorCode==InvalidParentFolder)
            return "InvalidParentFolder";
        else if(mErrorCode==InvalidUploadFileStatus)
            return "InvalidUploadFileStatus";
        else if(mErrorCode==PermissionDenied)
            return "PermissionDenied";
        else if(mErrorCode==UploadFileAccessViolation)
            return "UploadFileAccessViolation";
        else if(mErrorCode==UploadFileIdVerifyFailed)
            return "UploadFileIdVerifyFailed";
        else if(mErrorCode==UploadFileNotFound)
            return "UploadFileNotFound";
        else if(mErrorCode==UploadFileSaveFailed)
        	return "UploadFileSaveFailed";
        else if(mErrorCode==UploadFileStatusVerifyFailed)
        	return "UploadFileStatusVerifyFailed";
        else if(mErrorCode==UploadFileVerifyFailed)
        	return "UploadFileVerifyFailed";
        else if(mErrorCode==UploadToSwiftError)
        	return "UploadToSwiftError";
        else if(mErrorCode==GetUploadUrlFailed)
        	return "GetUploadUrlFailed";
        else if(mErrorCode==CommonInvalidParam)
        	return "CommonInvalidParam";
        else if(mErrorCode==CorpFileNotInCompanyFile)
        	return "CorpFileNotInCompanyFile";
        else if(mErrorCode==CorpCoshareNotFound)
        	return "CorpCoshareNotFound";
        else if(mErrorCode==CorpUserNotBelongCorp)
        	return "CorpUserNotBelongCorp";
        else if(mErrorCode==ShareFileOverLimitError5)
        	return "ShareFileOverLimitError5";
        else if(mErrorCode==CorpAuthTimeExpire)
        	return "CorpAuthTimeExpire";
        else if(mErrorCode==CorpEditCoshareFileNoRight)
        	return "CorpEditCoshareFileNoRight";
        else if(mErrorCode==CorpUserNoRightsPublishCompanyFile)
        	return "CorpUserNoRightsPublishCompanyFile";
        // Covers code 1 itself as well as any value no branch above matched, such as 0 or 42.
        return "UnknownError";
    }
    
    /**
     * Returns the int code chosen at construction; callers compare it with the constants above,
     * not with text.
     */
    public int getReason()
    {
        return mErrorCode;
    }
    
    /**
     * Either the status passed to a constructor or 200 when none was given.
     */
    public int getStatusCode()
    {
    	return mStatusCode;
    }
    
    /**
     * Public access to the int-to-text mapping, handy for logging or for comparing with the
     * server's reason strings.
     */
    public String getErrorCodeStr() {
    	return this.parseErrorCodeStr();
    }
    
    /**
     * Created on first call and then reused, so values one caller puts into the Bundle are seen by
     * later callers of the same exception. The method never returns null.
     */
    public Bundle getBundle()
    {
    	if( mBundle == null )
    		mBundle = new Bundle();
    	return mBundle;
    }
}
