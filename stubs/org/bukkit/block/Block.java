// Stand-in for the Bukkit API (no registry serves it).
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public interface Block {
    Material getType();
    void setType(Material type);
    BlockData getBlockData();
    void setBlockData(BlockData data);
    byte getLightFromSky();
    Biome getBiome();
    void setBiome(Biome biome);
    World getWorld();
    Location getLocation();
}
