// Stand-in for Bukkit's OfflinePlayer; every player known here is online.
package org.bukkit;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    String getName();
    /**
     * Always true here. Bukkit reports real online status.
     */
    default boolean isOnline() { return true; }
    default Player getPlayer() { return (Player) this; }
}
