// Stand-in host: an item dropped in the world.
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class StandinItem implements Item {
    private final UUID id = UUID.randomUUID();
    /**
     * Fixed at creation, whereas a real dropped item falls and drifts, changing its location.
     */
    private final Location location;
    private final ItemStack stack;

    StandinItem(Location location, ItemStack stack) {
        this.location = location;
        this.stack = stack;
    }

    @Override
    public UUID getUniqueId() { return id; }

    @Override
    public Location getLocation() { return location.clone(); }

    @Override
    public World getWorld() { return location.getWorld(); }

    @Override
    public ItemStack getItemStack() { return stack; }
}
