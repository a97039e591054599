package etrans.sdk;

import etrans.sdk.exception.TransRequestException;
import etrans.sdk.param.MediaInfo;

/**
 * 媒体格式转换的服务接口
 */
public interface ETransService {

    /*
     * 提交指定的媒体资源格式转换类型信息
     */
    public String getMediaTransURI(MediaInfo[] mediaInfo, String srcFormat, String dstFormat,
            String notifyURL, String requestID) throws TransRequestException;


}
