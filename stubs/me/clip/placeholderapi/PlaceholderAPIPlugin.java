// Stand-in for PlaceholderAPI (no registry serves it).
package me.clip.placeholderapi;

import java.util.Arrays;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPIPlugin extends JavaPlugin {
    public static final String PLUGIN_YML = "{name: PlaceholderAPI, version: stand-in, main: me.clip.placeholderapi.PlaceholderAPIPlugin, commands: {papi: {}}}";

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length < 3 || !args[0].equalsIgnoreCase("parse")) {
            sender.sendMessage("Usage: /papi parse <player> <text>");
            return true;
        }
        String text = String.join(" ", Arrays.copyOfRange(args, 2, args.length));
        sender.sendMessage(PlaceholderAPI.setPlaceholders(getServer().getPlayer(args[1]), text));
        return true;
    }
}
