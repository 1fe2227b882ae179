// Stand-in host: a world of blocks by position, its weather and its entities.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class StandinWorld implements World {
    final Map<List<Integer>, StandinBlock> blocks = new HashMap<>();
    final List<Entity> entities = new ArrayList<>();
    private boolean storm;

    @Override
    public boolean hasStorm() { return storm; }

    @Override
    public void setStorm(boolean storm) { this.storm = storm; }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), position -> new StandinBlock(this, x, y, z));
    }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        // The item lands exactly on a copy of the given location, without the small random offset
        // that Bukkit's dropItemNaturally adds.
        StandinItem dropped = new StandinItem(location.clone(), item);
        entities.add(dropped);
        return dropped;
    }

    @Override
    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        return entities.stream().filter(entity -> {
            Location at = entity.getLocation();
            return Math.abs(at.getX() - location.getX()) <= x && Math.abs(at.getY() - location.getY()) <= y
                    && Math.abs(at.getZ() - location.getZ()) <= z;
        }).toList();
    }

    @Override
    public List<Entity> getEntities() { return new ArrayList<>(entities); }
}
