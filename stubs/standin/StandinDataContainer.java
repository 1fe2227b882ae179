// Stand-in host: persistent data kept by key on an item's meta.
package standin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class StandinDataContainer implements PersistentDataContainer {
    private final Map<NamespacedKey, Object> values = new HashMap<>();

    /**
     * The type is ignored here and in getOrDefault, so a mismatched read fails at the caller's
     * cast, whereas Bukkit throws inside the read.
     */
    @Override
    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) { values.put(key, value); }

    @Override
    public boolean has(NamespacedKey key) { return values.containsKey(key); }

    @Override
    @SuppressWarnings("unchecked")
    public <P, C> C getOrDefault(NamespacedKey key, PersistentDataType<P, C> type, C defaultValue) {
        return (C) values.getOrDefault(key, defaultValue);
    }

    StandinDataContainer copy() {
        StandinDataContainer copy = new StandinDataContainer();
        copy.values.putAll(values);
        return copy;
    }

    @Override
    public boolean equals(Object other) { return other instanceof StandinDataContainer container && values.equals(container.values); }

    @Override
    public int hashCode() { return values.hashCode(); }
}
