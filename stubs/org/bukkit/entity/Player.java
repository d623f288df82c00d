// Stand-in for Bukkit's Player, with an offline-mode UUID.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public record Player(String getName) implements OfflinePlayer, CommandSender {
    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName).getBytes()); }
}
