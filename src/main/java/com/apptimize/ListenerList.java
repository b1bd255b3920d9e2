package com.apptimize;

import java.util.List;

/**
 * Immutable linked list of listeners; an empty list is null.
 */
class ListenerList<T> {
    private final T head;
    private final ListenerList<T> tail;

    private ListenerList(T head, ListenerList<T> tail) {
        this.head = head;
        this.tail = tail;
    }

    static <T> ListenerList<T> wrap(List<T> items) {
        ListenerList<T> list = null;
        for (int i = items.size() - 1; i >= 0; i--) {
            list = new ListenerList<>(items.get(i), list);
        }
        return list;
    }

    T head() {
        return head;
    }

    ListenerList<T> tail() {
        return tail;
    }
}
