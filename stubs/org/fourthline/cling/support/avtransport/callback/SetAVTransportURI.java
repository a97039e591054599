/*
 * Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack), which no registry serves: the AVTransport SetAVTransportURI action (the media to play and its DIDL metadata).
 * There is no UPnP stack behind it, so no renderer ever answers.
 */
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class SetAVTransportURI extends ActionCallback {

    protected final String uri;
    protected final String metadata;

    protected SetAVTransportURI(Service service, String uri, String metadata) {
        super(new ActionInvocation(service, "SetAVTransportURI"));
        this.uri = uri;
        this.metadata = metadata;
    }

    @Override
    public void success(ActionInvocation invocation) {
    }
}
