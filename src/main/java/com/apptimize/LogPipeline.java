package com.apptimize;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the recent log lines so they can be sent with diagnostics, and hands each
 * line to the registered sink.
 */
final class LogPipeline {
    static final int CAPACITY = 100;

    interface Sink {
        void onLog(String level, String tag, String message, Throwable throwable);
    }

    private static final LinkedList<String> recent = new LinkedList<String>();
    private static volatile Sink sink;

    static void log(String level, String tag, String message, Throwable throwable) {
        synchronized (recent) {
            recent.add(level + "/" + tag + ": " + message);
            if (recent.size() > CAPACITY) {
                recent.removeFirst();
            }
        }
        Sink current = sink;
        if (current != null) {
            current.onLog(level, tag, message, throwable);
        }
    }

    static void setSink(Sink newSink) {
        sink = newSink;
    }

    static List<String> recent() {
        synchronized (recent) {
            return new ArrayList<String>(recent);
        }
    }
}
