/*
 * Keeps values in memory in a concurrent map that threads may share. put replaces any earlier
 * value, and null keys or values are rejected.
 */
package cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 内存中的键值缓存
 */
public class MapCache<K, V> {
    private final ConcurrentHashMap<K, V> map = new ConcurrentHashMap<>();

    public V get(K key) {
        return map.get(key);
    }

    public void put(K key, V value) {
        map.put(key, value);
    }
}
