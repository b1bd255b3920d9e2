package com.apptimize;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class EventBuffer {
    private final ConfigSource source;
    private final List<Event> pending = new LinkedList<Event>();
    private Config dependencies;
    private ScheduledFuture<?> flushTask;

    private EventBuffer(ConfigSource source, Config reset) {
        this.source = source;
        this.dependencies = reset;
    }

    public static EventBuffer start(ConfigSource source, Config reset, ScheduledExecutorService scheduler) {

        EventBuffer manager = new EventBuffer(source, reset);

        // Schedule the periodic flush task
        manager.flushTask = scheduler.scheduleWithFixedDelay(new FlushRunnable(reset, manager),
            2000L, 2000L, TimeUnit.MILLISECONDS);

        return manager;
    }

    public void stop() {
        flushTask.cancel(false);
    }

    public void add(Event event) {
        dependencies.getOperations().finish();
        pending.add(event);
    }

    public int size() {
        dependencies.getOperations().finish();
        return pending.size();
    }

    public void flush() {
        dependencies.getOperations().finish();

        if (!pending.isEmpty()) {
            BufferWriter writer = source.getConfig().openWriter();
            try {
                writer.write(pending);
                writer.flush();
            } finally {
                writer.close();
            }

            pending.clear();
        }
    }

    public void flushTo(BufferWriter writer) {
        dependencies.getOperations().finish();

        if (!pending.isEmpty()) {
            writer.write(pending);
        }
    }

    public void clear() {
        dependencies.getOperations().finish();
        pending.clear();
    }

}
