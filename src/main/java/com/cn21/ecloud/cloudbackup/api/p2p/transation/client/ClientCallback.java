/*
 * Receives P2pClient events: the outgoing request, progress from 0 to 100, the final code and
 * received file, and connection or local failures.
 */
package com.cn21.ecloud.cloudbackup.api.p2p.transation.client;

import com.cn21.ecloud.cloudbackup.api.p2p.transation.P2pRequest;

import java.io.File;

/**
 * 口令模块中p2pClient的回调接口
 * 
 *
 */
public interface ClientCallback {

    public void onResponsed(P2pRequest normalRequest, int code, File value);

    public void onProgressUpdate(P2pRequest request, Integer code, int progress);

    public void onRequest(P2pRequest request);

    public void onConnectError();

    public void onConnectionError();

    public void onLocalError();

}
