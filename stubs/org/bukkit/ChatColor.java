// Stand-in for the Bukkit API (no registry serves it).
package org.bukkit;

public enum ChatColor {
    BLUE('9'), DARK_GRAY('8'), GRAY('7'), GOLD('6'), GREEN('a'), AQUA('b'), RED('c'), YELLOW('e'), WHITE('f');

    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override
    public String toString() { return "§" + code; }

    public static String stripColor(String text) { return text.replaceAll("§.", ""); }
}
