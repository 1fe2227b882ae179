// Stand-in for the Bukkit API (no registry serves it).
package org.bukkit.event.inventory;

import org.bukkit.block.Block;
import org.bukkit.event.block.BlockEvent;
import org.bukkit.inventory.ItemStack;

public class FurnaceStartSmeltEvent extends BlockEvent {
    private final ItemStack source;

    public FurnaceStartSmeltEvent(Block furnace, ItemStack source) {
        super(furnace);
        this.source = source;
    }

    public ItemStack getSource() { return source; }
}
