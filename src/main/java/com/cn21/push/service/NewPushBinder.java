/*
 * Binder implementation that NewPushMsgService returns from onBind. Each call reads or changes the
 * service's isAdmin flag, or the PushConfig and ConnectionManager singletons shared with the rest
 * of the SDK.
 */
package com.cn21.push.service;

import android.os.RemoteException;
import android.text.TextUtils;

import com.cn21.push.mqtt.ConnectionManager;
import com.cn21.push.mqtt.PushConfig;
import com.cn21.push.util.Logger2;

class NewPushBinder extends NewPushMsgServiceStub {

    final NewPushMsgService service;

    NewPushBinder(NewPushMsgService service) {
        this.service = service;
    }

    @Override
    public void appointAdmin() throws RemoteException {
        Logger2.debug(NewPushMsgService.TAG, "申请作为主服务...");
        // Only sets the flag; the connection is started later by connetMqtt or by a network
        // reconnect.
        service.isAdmin = true;
    }

    @Override
    public void cancelAdmin() throws RemoteException {
    }

    @Override
    public void stopMyself() throws RemoteException {
        // Stops the service and then calls onUnbind(null) directly, which in NewPushMsgService
        // only logs before deferring to the base class.
        service.stopSelf();
        service.onUnbind(null);
    }

    @Override
    public void connetMqtt(long time, String host) throws RemoteException {
        Logger2.debug(NewPushMsgService.TAG, "启动主动服务链接服务器..." + service.isAdmin);
        // First value wins: the register time is kept if already non-zero and the host if already
        // non-empty, so later calls with other values do not replace them.
        if (PushConfig.getInstance().getRegisterTime() == 0) {
            PushConfig.getInstance().setRegisterTime(time);
        }
        if(TextUtils.isEmpty(PushConfig.getInstance().getMqttHost())){
            PushConfig.getInstance().setMqttHost(host);
        }
        if (service.isAdmin) {
            ConnectionManager.getInstance().start2(service);
        }
    }

    @Override
    public String getPackageName() throws RemoteException {
        return "";
    }

    @Override
    public String getDeviceId() throws RemoteException {
        // Reports PushConfig's app secret as the device id.
        return PushConfig.getInstance().getAppSecret();
    }

    @Override
    public boolean isMqttOnline() throws RemoteException {
        return ConnectionManager.getInstance().getClient() != null && ConnectionManager.getInstance().getClient().isConnected();
    }

    @Override
    public String getSdkVersionName() throws RemoteException {
        return "";
    }

    @Override
    public int getSdkVersionCode() throws RemoteException {
        return 8;
    }

    @Override
    public boolean isAdmin() throws RemoteException {
        return service.isAdmin;
    }


}
