package com.apptimize;

import android.os.Message;
import android.os.Messenger;

abstract class MessengerBridge {

    abstract Messenger getMessenger();

    abstract void onMessage(Message msg);

    abstract void dispatch(Message msg);

    abstract void sendDelayed(String what, long ms);
}
