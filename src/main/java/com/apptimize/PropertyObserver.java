package com.apptimize;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Observes the properties that edits depend on and tells its listeners on the dispatcher.
 */
class PropertyObserver {
    private final Dispatcher dispatcher;
    private final Config config;
    private final List<PropertyListener> listeners = new CopyOnWriteArrayList<PropertyListener>();

    PropertyObserver(Dispatcher dispatcher, Config config) {
        this.dispatcher = dispatcher;
        this.config = config;
    }

    void addListener(PropertyListener listener) {
        listeners.add(listener);
    }

    void propertyChanged(final String name) {
        dispatcher.post(new Runnable() {
            @Override
            public void run() {
                for (PropertyListener listener : listeners) {
                    listener.onPropertyChanged(name);
                }
            }
        });
    }
}
