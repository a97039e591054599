package com.cn21.ecloud.filemanage.param;

import com.cn21.ecloud.filemanage.request.FileListParams;

/**
 * A file list request built by a caller and handed to a list screen as "RequestParam" or
 * "request_param". The screens read it back as FileListParams, so it is one.
 */
public class FileListRequestParam extends FileListParams {
}
