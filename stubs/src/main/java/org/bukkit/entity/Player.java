// Stand-in for the Minecraft server's Bukkit API: a player online on the server.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
    UUID getUniqueId();

    boolean hasPermission(String name);
}
