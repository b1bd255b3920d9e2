package com.apptimize;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps, per tracked key, its view entry and its list of attribute edits.
 * Keys are held weakly when asked for.
 */
final class EntryStore<K> {
    private final Map<K, Slot> map;

    private static final class Slot {
        ViewEntry entry;
        List<AttributeEntry> list;
    }

    EntryStore(boolean weakKeys) {
        if (weakKeys) {
            map = new WeakHashMap<K, Slot>();
        } else {
            map = new HashMap<K, Slot>();
        }
    }

    private Slot slot(K key) {
        Slot slot = map.get(key);
        if (slot == null) {
            slot = new Slot();
            map.put(key, slot);
        }
        return slot;
    }

    synchronized ViewEntry getValue(K key) {
        Slot slot = map.get(key);
        return slot != null ? slot.entry : null;
    }

    synchronized void putValue(K key, ViewEntry value) {
        slot(key).entry = value;
    }

    synchronized List<AttributeEntry> getList(K key) {
        Slot slot = map.get(key);
        return slot != null ? slot.list : null;
    }

    synchronized void putList(K key, List<AttributeEntry> value) {
        slot(key).list = value;
    }

    /**
     * Starts tracking a popup as a key without an entry yet.
     */
    @SuppressWarnings("unchecked")
    synchronized void add(Popup popup) {
        slot((K) popup);
    }

    synchronized Collection<ViewEntry> values() {
        List<ViewEntry> output = new ArrayList<ViewEntry>();
        for (Slot slot : map.values()) {
            if (slot.entry != null) {
                output.add(slot.entry);
            }
        }
        return output;
    }

    synchronized Set<K> keys() {
        return new java.util.HashSet<K>(map.keySet());
    }
}
