/*
 * Response wrapper carrying one AlbumDynamics; getDynamics returns null until setDynamics or
 * deserialization fills it.
 */
package com.cn21.ecloud.analysis.bean;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

public class AlbumDynamicsResponse extends BaseResponse {

    private AlbumDynamics dynamics;

    public AlbumDynamics getDynamics() {
        return dynamics;
    }

    public void setDynamics(AlbumDynamics dynamics) {
        this.dynamics = dynamics;
    }
}
