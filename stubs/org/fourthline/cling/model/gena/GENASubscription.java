/*
 * Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack), which no registry serves: an event subscription to a service: its id and the last values it received.
 * There is no UPnP stack behind it, so no renderer ever answers.
 */
package org.fourthline.cling.model.gena;

import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.state.StateVariableValue;

import java.util.LinkedHashMap;
import java.util.Map;

public class GENASubscription {

    protected final Service service;
    protected String subscriptionId;
    protected final Map<String, StateVariableValue> currentValues = new LinkedHashMap<>();

    public GENASubscription(Service service) {
        this.service = service;
    }

    public Service getService() {
        return service;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public Map<String, StateVariableValue> getCurrentValues() {
        return currentValues;
    }
}
