/*
 * Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack), which no registry serves: the AVTransport GetTransportInfo action.
 * There is no UPnP stack behind it, so no renderer ever answers.
 */
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.TransportInfo;

public abstract class GetTransportInfo extends ActionCallback {

    protected GetTransportInfo(Service service) {
        super(new ActionInvocation(service, "GetTransportInfo"));
    }

    /** An answer without output values gives the state "no media present". */
    @Override
    public void success(ActionInvocation invocation) {
        received(invocation, new TransportInfo());
    }

    public abstract void received(ActionInvocation invocation, TransportInfo transportInfo);
}
