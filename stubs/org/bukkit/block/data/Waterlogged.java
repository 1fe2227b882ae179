// Stand-in for the Bukkit API (no registry serves it).
package org.bukkit.block.data;

public interface Waterlogged extends BlockData {
    boolean isWaterlogged();
    void setWaterlogged(boolean waterlogged);
}
