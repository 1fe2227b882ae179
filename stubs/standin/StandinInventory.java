// Stand-in host: a player's inventory, slots 0-35 (0 is the main hand), 36-39 armour and 40 the off hand.
package standin;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandinInventory implements PlayerInventory {
    private static final int OFF_HAND = 40;
    private final ItemStack[] slots = new ItemStack[41];

    @Override
    public int getSize() { return slots.length; }

    @Override
    public ItemStack getItem(int index) { return slots[index]; }

    @Override
    public void setItem(int index, ItemStack item) { slots[index] = item; }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int left = items[i].getAmount();
            for (int slot = 0; slot < 36 && left > 0; slot++) {
                if (slots[slot] == null) {
                    slots[slot] = items[i].clone();
                    slots[slot].setAmount(0);
                }
                if (slots[slot].isSimilar(items[i])) {
                    int moved = Math.min(left, slots[slot].getType().getMaxStackSize() - slots[slot].getAmount());
                    slots[slot].setAmount(slots[slot].getAmount() + moved);
                    left -= moved;
                }
            }
            if (left > 0) {
                ItemStack rest = items[i].clone();
                rest.setAmount(left);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    /**
     * The main hand is fixed at slot 0, whereas Bukkit uses the selected hotbar slot.
     */
    @Override
    public ItemStack getItemInMainHand() { return slots[0] == null ? new ItemStack(Material.AIR) : slots[0]; }

    @Override
    public void setItemInMainHand(ItemStack item) { slots[0] = item; }

    @Override
    public ItemStack getItemInOffHand() { return slots[OFF_HAND] == null ? new ItemStack(Material.AIR) : slots[OFF_HAND]; }

    @Override
    public void setItemInOffHand(ItemStack item) { slots[OFF_HAND] = item; }
}
