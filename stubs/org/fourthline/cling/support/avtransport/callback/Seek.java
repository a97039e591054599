/*
 * Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack), which no registry serves: the AVTransport Seek action (to a relative time, HH:MM:SS).
 * There is no UPnP stack behind it, so no renderer ever answers.
 */
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class Seek extends ActionCallback {

    protected final String relativeTimeTarget;

    protected Seek(Service service, String relativeTimeTarget) {
        super(new ActionInvocation(service, "Seek"));
        this.relativeTimeTarget = relativeTimeTarget;
    }

    @Override
    public void success(ActionInvocation invocation) {
    }
}
