// Stand-in for the Bukkit API (no registry serves it).
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, OAK_SLAB, WATER, CAULDRON, WATER_CAULDRON, FURNACE, GLASS_BOTTLE, POTION, LEATHER, STRING;

    public int getMaxStackSize() { return this == POTION ? 1 : 64; }
}
