// Stand-in for the Bukkit API (no registry serves it).
package org.bukkit.block.data;

public interface BlockData extends Cloneable {
    BlockData clone();
}
