// Stand-in for the Minecraft server's Bukkit API: hands colour codes on to bungeecord-chat's ChatColor.
package org.bukkit;

public final class ChatColor {
    public static final net.md_5.bungee.api.ChatColor RED = net.md_5.bungee.api.ChatColor.RED;

    private ChatColor() {
    }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, textToTranslate);
    }
}
