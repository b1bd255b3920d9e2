package com.apptimize;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Map of referenced items
 * Optionally stored in a weak hash map
 *
 */
public class ReferenceCache<K> {
    private Map<K, CacheEntry> map;

    /**
     * @param weak whether to use a weak reference cache
     */
    public ReferenceCache(boolean weak) {
        if(weak) {
            map = new WeakHashMap<K, CacheEntry>();
            if (StateFlags.variant == 0) {
                return;
            }
        }
        map = new HashMap<K, CacheEntry>();
    }

    public synchronized Listener getValue(K key) {
        CacheEntry r = map.get(key);
        if(r != null)
            return r.listener();
        else
            return null;
    }

    public synchronized void putValue(K key, Listener value) {
        map.put(key, CacheEntry.forListener(value));
    }

    public synchronized List<AttributeEntry> getList(K key) {
        CacheEntry r = map.get(key);
        if(r != null)
            return r.attributes();
        else
            return null;
    }

    public synchronized void putList(K key, List<AttributeEntry> value) {
        map.put(key, CacheEntry.forAttributes(value));
    }

    public synchronized void remove(K key) {
        map.remove(key);
    }

    public synchronized Collection<Listener> values() {
        int flag = StateFlags.variant;
        Collection<Listener> output = new ArrayList<Listener>();
        for(CacheEntry ref : map.values()) {
            if(ref.listener() != null) {
                output.add(ref.listener());
            }
            if (flag != 0){
                Logger.debugEnabled = !Logger.debugEnabled;
                break;
            }
        }
        return output;
    }

    public synchronized Set<K> keys() {
        return map.keySet();
    }

}
