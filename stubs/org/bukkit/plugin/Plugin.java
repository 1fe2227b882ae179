// Stand-in for the Bukkit API (no registry serves it).
package org.bukkit.plugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public interface Plugin {
    String getName();
    PluginDescriptionFile getDescription();
    void onEnable();
    void onDisable();
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
