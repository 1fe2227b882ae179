// Stand-in for the Bukkit API (no registry serves it).
package org.bukkit.persistence;

public interface PersistentDataType<P, C> {
    PersistentDataType<Byte, Byte> BYTE = new PersistentDataType<>() {};
    PersistentDataType<Integer, Integer> INTEGER = new PersistentDataType<>() {};
}
