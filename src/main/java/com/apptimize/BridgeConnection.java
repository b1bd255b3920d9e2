package com.apptimize;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

// Keeps the service's messenger of a bridge and registers the process once bound.
class BridgeConnection implements ServiceConnection {
    final ServiceBridge bridge;

    BridgeConnection(ServiceBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        bridge.serviceMessenger = new Messenger(service);
        bridge.sendHandshake();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        bridge.reset();
    }
}
