// Stand-in for the Bukkit API (no registry serves it).
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
    boolean hasStorm();
    void setStorm(boolean storm);
    Block getBlockAt(int x, int y, int z);
    Item dropItemNaturally(Location location, ItemStack item);
    Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);
    List<Entity> getEntities();
}
