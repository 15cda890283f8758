package kd.ebg.receipt.common.framework.services;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the platform's stores: kept in memory by id. */
public class MemoryStore<V> {
    private final Map<Long, V> values = new ConcurrentHashMap<>();

    public void save(long id, V value) {
        values.put(id, value);
    }

    protected V find(long id) {
        return values.get(id);
    }
}
