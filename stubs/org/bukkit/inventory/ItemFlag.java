// Stand-in for the Bukkit API (no registry serves it).
package org.bukkit.inventory;

/**
 * Only one flag here; Bukkit defines more.
 */
public enum ItemFlag { HIDE_ENCHANTS }
