/*
 * Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack), which no registry serves: the AVTransport GetPositionInfo action.
 * There is no UPnP stack behind it, so no renderer ever answers.
 */
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.PositionInfo;

public abstract class GetPositionInfo extends ActionCallback {

    protected GetPositionInfo(Service service) {
        super(new ActionInvocation(service, "GetPositionInfo"));
    }

    /** An answer without output values gives an empty position (no track, zero times). */
    @Override
    public void success(ActionInvocation invocation) {
        received(invocation, new PositionInfo());
    }

    public abstract void received(ActionInvocation invocation, PositionInfo positionInfo);
}
