// Stand-in for Bukkit's PersistentDataContainer.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {
    private final Map<NamespacedKey, Object> values = new HashMap<>();

    public <C> void set(NamespacedKey key, PersistentDataType<?, C> type, C value) { values.put(key, value); }
    /**
     * The type argument is ignored, whereas Bukkit's has also matches the stored type and its get
     * throws IllegalArgumentException on a mismatch.
     */
    public boolean has(NamespacedKey key, PersistentDataType<?, ?> type) { return values.containsKey(key); }
    public <C> C get(NamespacedKey key, PersistentDataType<?, C> type) { return (C) values.get(key); }
    public void remove(NamespacedKey key) { values.remove(key); }
}
