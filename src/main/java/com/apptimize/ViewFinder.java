package com.apptimize;

import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finds the views and bound objects that edits name and tells its listeners of them.
 */
class ViewFinder {
    /** The listeners told of found objects. */
    static final class Notifier {
        private final List<FinderListener> listeners = new CopyOnWriteArrayList<FinderListener>();

        void addListener(FinderListener listener) {
            listeners.add(listener);
        }

        void notifyFound(Object object, View view, Integer referenceId) {
            for (FinderListener listener : listeners) {
                listener.onObjectFound(object, view, referenceId);
            }
        }
    }

    final ClassLoader resourceClassLoader;
    final ServiceRegistry registry;
    final Dispatcher dispatcher;
    final Config config;
    private final ViewChangeListener changeListener;
    private final Notifier notifier = new Notifier();

    ViewFinder(ClassLoader resourceClassLoader, ServiceRegistry registry, Dispatcher dispatcher,
               ViewChangeListener changeListener, Config config) {
        this.resourceClassLoader = resourceClassLoader;
        this.registry = registry;
        this.dispatcher = dispatcher;
        this.changeListener = changeListener;
        this.config = config;
    }

    Notifier getNotifier() {
        return notifier;
    }

    /** Records that the object is bound to the view, telling the listeners. */
    void bind(Object object, View view, Integer referenceId) {
        notifier.notifyFound(object, view, referenceId);
        changeListener.onViewChanged(view);
    }
}
