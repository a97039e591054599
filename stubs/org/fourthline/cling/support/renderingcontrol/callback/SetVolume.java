/*
 * Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack), which no registry serves: the RenderingControl SetVolume action.
 * There is no UPnP stack behind it, so no renderer ever answers.
 */
package org.fourthline.cling.support.renderingcontrol.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class SetVolume extends ActionCallback {

    protected final long newVolume;

    protected SetVolume(Service service, long newVolume) {
        super(new ActionInvocation(service, "SetVolume"));
        this.newVolume = newVolume;
    }

    @Override
    public void success(ActionInvocation invocation) {
    }
}
