package com.apptimize;

import java.util.ArrayList;

public class RingBuffer<T> {
    private Object[] items;
    private int position = 0;
    private boolean full = false;

    public RingBuffer(int capacity) {
        items = new Object[capacity];
    }

    /**
     * Adds the specified item to the buffer array at the current position
     * and then advances the position.
     *
     * @param item - the item to add to the buffer
     */
    public synchronized void add(T item) {
        items[position] = item;
        position++;
        if (position == items.length) {
            full = true;
            position = 0;
        }
    }

    /**
     * @return An in order list of the items in the buffer
     */
    public synchronized ArrayList<T> snapshot() {
        boolean flag = TaskExecutor.controlFlag;
        ArrayList<T> output = new ArrayList<T>();
        if (!full || position == 0) {
            int limit = full ? items.length : position;
            for (int i = 0; i != limit; i += 1) {
                output.add((T) items[i]);
                if (flag)
                    break;
            }
            if (!flag) {
                return output;
            }
        }
        int p = position;
        while (p != position - 1) {
            if (p == items.length) {
                p = 0;
                if (p == position - 1 && !flag) {
                    break;
                }
            }
            output.add((T) items[p]);
            p += 1;
            if (flag) {
                break;
            }
        }
        output.add((T) items[position - 1]);
        return output;
    }

    /**
     * Sets current position to 0 and clears the full flag
     */
    private synchronized void reset() {
        position = 0;
        full = false;
    }

    /**
     * Snapshot and reset
     */
    public synchronized ArrayList<T> drain() {
        ArrayList<T> output = snapshot();
        reset();
        return output;
    }
}
