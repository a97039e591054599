/*
 * Downloads a static JSON configuration file and maps it straight onto AdDataBean with Gson,
 * without the Analysis parser and without the session or app headers that the other requests add.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.bean.AdDataBean;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;
import com.cn21.sdk.family.netapi.util.HelperUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class GetTVAdConfigsRequest extends RestfulRequest<AdDataBean> {


    /**
     * Points at a JSON file on a different host from the api endpoints; no action name is needed
     * because no headers are added for it.
     */
    private static String REQUEST_URI = "https://home.cloud.189.cn/include/client/configs/family_tv_ad.json";
    public GetTVAdConfigsRequest(){
        super("GET");
    }


    @Override
    public AdDataBean send(Session session) throws FamilyResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        InputStream in = send(REQUEST_URI);
        if(mbCancelled){throw new CancellationException();}
        if(in == null){
            throw new FamilyResponseException("No response content!");
        }
        // The whole body is read into a string first; Gson returns null for an empty body, which
        // the check below turns into a FamilyResponseException.
        AdDataBean result =
                new Gson().fromJson(HelperUtil.inputStream2String(in), AdDataBean.class);
        in.close();
        if(result == null){
            throw new FamilyResponseException("ad configs is null");
        }
        return result;
    }
}
