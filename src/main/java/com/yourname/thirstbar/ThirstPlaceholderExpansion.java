/*
 * Exposes a player's water level to PlaceholderAPI under the "thirstbar" identifier. It answers
 * four parameter names: a rounded integer, a one-decimal string, a percentage of the configured
 * maximum, or a ten-segment colored bar. Each request reads the level fresh from the plugin by the
 * player's UUID, and fixed default strings are returned when no level is known. Any other
 * parameter yields null.
 */
package com.yourname.thirstbar;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.jetbrains.annotations.NotNull;

public class ThirstPlaceholderExpansion extends PlaceholderExpansion {

    private final WaterBarPlugin plugin;

    public ThirstPlaceholderExpansion(WaterBarPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public @NotNull String getIdentifier() {
        return "thirstbar";
    }

    @Override
    public @NotNull String getAuthor() {
        // The author list is rendered with List.toString, so it appears in bracketed form such as
        // "[Name]".
        return plugin.getDescription().getAuthors().toString();
    }

    @Override
    public @NotNull String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        return true; // Keep this expansion loaded even if PAPI reloads
    }

    @Override
    public String onRequest(OfflinePlayer player, @NotNull String params) {
        if (player == null) {
            // Without a player there is no UUID to look up, so no value is produced.
            return null;
        }

        // --- Placeholder %thirstbar_water_level% ---
        if (params.equalsIgnoreCase("water_level")) {
            Double waterLevel = plugin.getPlayerWaterLevel(player.getUniqueId());
            if (waterLevel != null) {
                // Math.round gives a long, which is narrowed to int; 87.5 becomes 88.
                return String.valueOf((int) Math.round(waterLevel));
            } else {
                // Default value when no water level is known for the player
                return "100";
            }
        }

        // --- Placeholder %thirstbar_water_level_formatted% ---
         if (params.equalsIgnoreCase("water_level_formatted")) {
            Double waterLevel = plugin.getPlayerWaterLevel(player.getUniqueId());
            if (waterLevel != null) {
                // String.format uses the default locale, so the decimal separator may be a comma.
                return String.format("%.1f", waterLevel); // Example: 87.5
            } else {
                return "100.0";
            }
        }

        // --- Placeholder %thirstbar_water_percentage% ---
        if (params.equalsIgnoreCase("water_percentage")) {
             Double waterLevel = plugin.getPlayerWaterLevel(player.getUniqueId());
             if (waterLevel != null) {
                // Falls back to 100 when the key is absent from the config.
                int maxWater = plugin.getConfig().getInt("water-levels.max-water", 100);
                // For example, a level of 30 with a maximum of 60 gives 50.0.
                double percentage = (waterLevel / maxWater) * 100.0;
                return String.valueOf((int) Math.round(percentage));
             } else {
                return "100";
             }
        }

        // --- Placeholder %thirstbar_water_bar% ---
         if (params.equalsIgnoreCase("water_bar")) {
             Double waterLevel = plugin.getPlayerWaterLevel(player.getUniqueId());
             if (waterLevel != null) {
                 int maxWater = plugin.getConfig().getInt("water-levels.max-water", 100);
                 int percentage = (int) Math.round((waterLevel / maxWater) * 100.0);
                 StringBuilder bar = new StringBuilder();
                 bar.append("&7[");
                 // Integer division truncates, so 87% fills 8 segments and leaves 2 empty. Above
                 // 100% the first loop writes more than 10 segments and the second loop adds none.
                 int filledSegments = percentage / 10;
                 for (int i = 0; i < filledSegments; i++) {
                     bar.append("&9█"); // Blue filled segment
                 }
                 for (int i = filledSegments; i < 10; i++) {
                     bar.append("&8█"); // Gray empty segment
                 }
                 bar.append("&7]");
                 // The bar is built with & color codes and converted to § codes only at the end.
                 return bar.toString().replace("&", "§");
             } else {
                 return "&7[&8██████████&7]".replace("&", "§"); // Full empty bar
             }
         }


        return null; // Placeholder not found
    }
}
