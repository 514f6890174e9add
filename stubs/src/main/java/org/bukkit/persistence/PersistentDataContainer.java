// Part of the stand-in for the Paper server API.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

/** Tag values by key; a value counts for a type only when it is of that type's class. */
public class PersistentDataContainer implements Cloneable {
    private Map<NamespacedKey, Object> values = new HashMap<>();

    public <T> boolean has(NamespacedKey key, PersistentDataType<T> type) { return type.type().isInstance(values.get(key)); }
    public <T> T get(NamespacedKey key, PersistentDataType<T> type) { return has(key, type) ? type.type().cast(values.get(key)) : null; }
    public <T> void set(NamespacedKey key, PersistentDataType<T> type, T value) { values.put(key, value); }

    @Override
    public boolean equals(Object other) { return other instanceof PersistentDataContainer container && values.equals(container.values); }

    @Override
    public int hashCode() { return values.hashCode(); }

    @Override
    public PersistentDataContainer clone() {
        PersistentDataContainer copy = new PersistentDataContainer();
        copy.values = new HashMap<>(values);
        return copy;
    }
}
