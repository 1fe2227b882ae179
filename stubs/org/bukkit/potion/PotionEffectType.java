// Stand-in for the Bukkit API (no registry serves it).
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PotionEffectType {
    private static final Map<String, PotionEffectType> BY_NAME = new HashMap<>();

    public static final PotionEffectType POISON = new PotionEffectType("POISON");
    public static final PotionEffectType SLOWNESS = new PotionEffectType("SLOWNESS");
    public static final PotionEffectType WEAKNESS = new PotionEffectType("WEAKNESS");

    private PotionEffectType(String name) {
        BY_NAME.put(name, this);
    }

    /**
     * Knows only these three names, where Bukkit resolves all effect names.
     */
    public static PotionEffectType getByName(String name) { return BY_NAME.get(name.toUpperCase(Locale.ROOT)); }
}
