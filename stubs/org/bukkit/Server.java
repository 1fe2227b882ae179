// Stand-in for the Bukkit API (no registry serves it).
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    Collection<? extends Player> getOnlinePlayers();
    Player getPlayer(UUID id);
    Player getPlayer(String name);
    PluginManager getPluginManager();
    BukkitScheduler getScheduler();
    boolean addRecipe(Recipe recipe);
    Recipe getRecipe(NamespacedKey key);
}
