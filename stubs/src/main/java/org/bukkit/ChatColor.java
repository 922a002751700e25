// Stand-in for Bukkit's ChatColor.
package org.bukkit;

public final class ChatColor {
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        // Bukkit also lowercases the code letter after §; this stub keeps its case.
        return text.replaceAll("\\" + altColorChar + "(?=[0-9A-FK-ORXa-fk-orx])", "§");
    }
}
