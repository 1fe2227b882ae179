// Stand-in for the Bukkit API (no registry serves it).
package org.bukkit.enchantments;

public abstract class Enchantment {
    public static final Enchantment INFINITY = new Enchantment() {};
}
