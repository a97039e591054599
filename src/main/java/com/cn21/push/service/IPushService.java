/*
 * Binder interface of the push service. Clients register or unregister an IPushServiceCallback
 * with a Bundle, request an MQTT connection for a pubId and clientId, query whether MQTT is
 * online, and read the device id.
 */
package com.cn21.push.service;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPushService  extends IInterface
{
	abstract public void registerCallback(Bundle mBundle, IPushServiceCallback callback) throws RemoteException;

    abstract public void unregisterCallback(Bundle mBundle, IPushServiceCallback callback) throws RemoteException;

    abstract public void connetMqtt(long pubId, String clientId) throws RemoteException;

    abstract public boolean isMqttOnline() throws RemoteException;
    
    abstract public String getDeviceId() throws RemoteException;
	
}
