// Stand-in for the Bukkit API (no registry serves it).
package org.bukkit.inventory.meta;

public interface PotionMeta extends ItemMeta {
}
