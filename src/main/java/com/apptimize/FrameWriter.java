package com.apptimize;

import java.io.IOException;
import java.io.OutputStream;

class FrameWriter implements Runnable {
    final byte[] frame;
    final SocketConnection writer;

    FrameWriter(SocketConnection writer, byte[] frame) {
        this.writer = writer;
        this.frame = frame;
    }

    @Override
    public void run() {
        try {
            synchronized (this.writer.lock) {
                if (this.writer.socket == null) {
                    return;
                }
                OutputStream output = this.writer.socket.getOutputStream();
                output.write(this.frame);
                output.flush();
            }
        } catch (IOException e) {
            this.writer.errorHandler.handle(e);
        } catch (RuntimeException e2) {
            this.writer.errorHandler.handle(e2);
        }
    }
}
