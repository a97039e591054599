/*
 * Binder interface of the push service; NewPushMsgServiceStub maps incoming transaction codes onto
 * these methods and NewPushBinder implements them.
 */
package com.cn21.push.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 绑定到NewPushMsgService的AIDL接口
 *
 */
public interface INewPushMsgService extends IInterface {

    public void cancelAdmin() throws RemoteException;

    public void appointAdmin() throws RemoteException;

    public void stopMyself() throws RemoteException;

    public String getPackageName() throws RemoteException;

    /**
     * Saves time and host only when none is set yet, and starts the MQTT connection only while the
     * service is admin.
     */
    public void connetMqtt(long time, String host) throws RemoteException;

    public String getDeviceId() throws RemoteException;

    public boolean isMqttOnline() throws RemoteException;

    public String getSdkVersionName() throws RemoteException;

    public int getSdkVersionCode() throws RemoteException;

    public boolean isAdmin() throws RemoteException;
}
