// Stand-in host: an item's meta (name, lore, enchantments, flags, persistent data); potions get a PotionMeta.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;

public class StandinItemMeta implements ItemMeta {
    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new HashMap<>();
    private Set<ItemFlag> flags = new HashSet<>();
    private StandinDataContainer data = new StandinDataContainer();

    /**
     * Only Material.POTION gets PotionMeta, whereas on a server splash and lingering potions and
     * tipped arrows get one too.
     */
    public static ItemMeta of(Material type) {
        return type == Material.POTION ? new Potion() : new StandinItemMeta();
    }

    @Override
    public String getDisplayName() { return displayName; }

    @Override
    public void setDisplayName(String name) { displayName = name; }

    @Override
    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }

    @Override
    public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

    /**
     * ignoreLevelRestriction is ignored, so out-of-range levels are always stored, whereas Bukkit
     * refuses them with false unless the flag is set.
     */
    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        return !Objects.equals(enchants.put(enchantment, level), level);
    }

    @Override
    public void addItemFlags(ItemFlag... flags) { this.flags.addAll(Arrays.asList(flags)); }

    @Override
    public StandinDataContainer getPersistentDataContainer() { return data; }

    @Override
    public StandinItemMeta clone() {
        try {
            StandinItemMeta copy = (StandinItemMeta) super.clone();
            copy.enchants = new HashMap<>(enchants);
            copy.flags = new HashSet<>(flags);
            copy.data = data.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StandinItemMeta meta && getClass() == meta.getClass()
                && Objects.equals(displayName, meta.displayName) && Objects.equals(lore, meta.lore)
                && enchants.equals(meta.enchants) && flags.equals(meta.flags) && data.equals(meta.data);
    }

    @Override
    public int hashCode() { return Objects.hash(displayName, lore, enchants, flags, data); }

    private static class Potion extends StandinItemMeta implements PotionMeta {
    }
}
