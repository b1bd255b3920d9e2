package com.apptimize;

import java.net.Socket;

/**
 * A raw socket that frames are written to under a lock; write failures go to the error handler.
 */
class SocketConnection {
    interface ErrorHandler {
        void handle(Exception e);
    }

    final Object lock = new Object();
    Socket socket;
    final ErrorHandler errorHandler;

    SocketConnection(Socket socket, ErrorHandler errorHandler) {
        this.socket = socket;
        this.errorHandler = errorHandler;
    }
}
