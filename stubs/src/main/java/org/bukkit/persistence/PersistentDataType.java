// Part of the stand-in for the Paper server API.
package org.bukkit.persistence;

public record PersistentDataType<T>(Class<T> type) {
    public static final PersistentDataType<Integer> INTEGER = new PersistentDataType<>(Integer.class);
}
