/*
 * Callback a push client implements; the service reads and sets its pubId and delivers
 * MQTT-connected events and Bundle responses through it.
 */
package com.cn21.push.service;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPushServiceCallback extends IInterface
{
	abstract public long getPubId() throws RemoteException;
	
	abstract public void setPubId(long pubId) throws RemoteException;
	
	abstract public void mqttConnected()throws RemoteException;
	
	abstract public void response(Bundle bundle)throws RemoteException;
}
