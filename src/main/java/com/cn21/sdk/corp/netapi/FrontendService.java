package com.cn21.sdk.corp.netapi;

import com.cn21.sdk.corp.netapi.param.BasicServiceParams;

/**
 * Service of the corporate cloud calls made before a session exists.
 */
public interface FrontendService extends BaseService<BasicServiceParams> {
}
