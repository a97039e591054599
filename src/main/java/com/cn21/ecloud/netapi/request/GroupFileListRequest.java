/*
 * Lists the files of a folder inside a group space: the constructor maps its arguments to GET
 * parameters, and queryGroupFiles, called directly or through execute, sends them to the v2group
 * listFiles action, parses the XML reply with GroupFileListHandler and returns the root file list.
 * All parameters are fixed at construction, and the session is needed only when the query runs.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.GroupFileListHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;

public class GroupFileListRequest extends ApiRequest {
    
    public GroupFileListRequest(long folderID,long groupSpaceId, int includeName,
            int includeFileStruct, int includeDigest,
            int digestType, int fileType, String orderBy, Boolean descending,
            Integer pageNum, Integer pageSize) {
        super(HttpGet.METHOD_NAME);
        
        // Besides folderId and groupSpaceId, names are remapped: includeName is sent as recursive,
        // includeFileStruct as fileType, digestType as mediaType, fileType as mediaAttr and
        // includeDigest as iconOption.
        setRequestParam("folderId", String.valueOf(folderID));
        setRequestParam("groupSpaceId", String.valueOf(groupSpaceId));
        setRequestParam("recursive", String.valueOf(includeName));
        setRequestParam("fileType", String.valueOf(includeFileStruct));
        setRequestParam("mediaType", String.valueOf(digestType));
        setRequestParam("mediaAttr", String.valueOf(fileType));
        setRequestParam("iconOption", String.valueOf(includeDigest));
        
        // Null optional arguments are omitted. A non-null descending is sent as "true" or "false";
        // pageNum 3 with pageSize 50 becomes "3" and "50".
        if (orderBy != null) {
            setRequestParam("orderBy", orderBy);
        }
        if (descending != null) {
            setRequestParam("descending", 
                    descending.booleanValue() ? "true" : "false");
        }
        if (pageNum != null) {
            setRequestParam("pageNum", String.valueOf(pageNum));
        }
        if (pageSize != null) {
            setRequestParam("pageSize", String.valueOf(pageSize));
        }
    }
    
    @Override
    public Object execute(ApiSession session) throws ECloudResponseException,
            ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        return queryGroupFiles(session);
    }
    
    public FileList queryGroupFiles (ApiSession session) throws ECloudResponseException,
            ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        
        // The action path carries the v2group/ prefix, matching the URL given to send on the next
        // line.
        addUrlParam(session, "v2group/listFiles.action");
        InputStream content = send("https://backend.example/v2group/listFiles.action");
        
        // Checked before the null test so cancellation wins over a missing reply.
        if (mbCancelled) {
            throw new CancellationException();
        }
        
        if (null == content) {
            throw new ECloudResponseException("No response content!");
        }
        
        GroupFileListHandler handler = new GroupFileListHandler();
        XmlParsers.parser(handler, content);
        content.close();
        
        // Only a successful status lets rootFileList through; otherwise the server's code and
        // message are thrown.
        if (!handler.succeeded()) {
            throw new ECloudResponseException(handler.status.mCode, 
                    handler.status.mMessage);
        }
        
        return handler.rootFileList;
    }
}
