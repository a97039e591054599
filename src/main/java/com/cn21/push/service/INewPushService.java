/*
 * Binder interface of the push service, letting callers stop it, grant, revoke or query its admin
 * role, connect MQTT for a user and device, and read its status and version details.
 */
package com.cn21.push.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface INewPushService extends IInterface {

    void stopMyself() throws RemoteException;

    void appointAdmin() throws RemoteException;

    void cancelAdmin() throws RemoteException;

    boolean isAdmin() throws RemoteException;

    int getSdkVersionCode() throws RemoteException;

    void connetMqtt(long userId, String devId) throws RemoteException;

    String getDeviceId() throws RemoteException;

    boolean isMqttOnline() throws RemoteException;

    String getPackageName() throws RemoteException;

    String getSdkVersionName() throws RemoteException;
}
