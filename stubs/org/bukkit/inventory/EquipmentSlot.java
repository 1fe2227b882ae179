// Stand-in for the Bukkit API (no registry serves it).
package org.bukkit.inventory;

/**
 * Only hand slots here; Bukkit also lists armour slots.
 */
public enum EquipmentSlot { HAND, OFF_HAND }
