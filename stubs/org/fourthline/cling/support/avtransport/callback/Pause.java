/*
 * Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack), which no registry serves: the AVTransport Pause action.
 * There is no UPnP stack behind it, so no renderer ever answers.
 */
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class Pause extends ActionCallback {

    protected Pause(Service service) {
        super(new ActionInvocation(service, "Pause"));
    }

    @Override
    public void success(ActionInvocation invocation) {
    }
}
