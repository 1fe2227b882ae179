// Stand-in for the Bukkit API (no registry serves it).
package org.bukkit.block;

public enum Biome { PLAINS, DESERT, BADLANDS, SAVANNA, SNOWY_PLAINS, ICE_SPIKES, FROZEN_PEAKS }
