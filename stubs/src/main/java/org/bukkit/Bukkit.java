// Stand-in for the Minecraft server's Bukkit API: the console prints each message on standard output.
package org.bukkit;

import org.bukkit.command.CommandSender;

public final class Bukkit {
    private static final CommandSender CONSOLE = message -> System.out.println(message);

    private Bukkit() {
    }

    public static CommandSender getConsoleSender() {
        return CONSOLE;
    }
}
