/*
 * Sends a POST asking the server to leave a group space through the v2group exitGroupSpace action.
 * It returns null on success and reads nothing from the reply.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class ExitGroupSpaceRequest extends ApiRequest {

	/**
	 * The spaceId argument is sent under the name groupSpaceId.
	 */
	public ExitGroupSpaceRequest(long spaceId) {
		super("POST");
		this.setRequestParam("groupSpaceId", String.valueOf(spaceId));
	}

	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return exitGroupSpace( session );		
	}

    public Void exitGroupSpace( ApiSession session ) throws ECloudResponseException, ClientProtocolException,
    													     IOException, CancellationException, IllegalArgumentException {
	    

        addUrlParam(session, "v2group/exitGroupSpace.action");
        
        // The send result is not kept. Once send returns, a set mbCancelled turns the call into a
        // CancellationException; otherwise the call returns null.
        send( "https://rest.storage.example/v2group/exitGroupSpace.action" );
        
        if( mbCancelled )
        	throw new CancellationException();
        
        return null;
    }

}
