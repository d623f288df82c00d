/*
 * Caches the reward commands and runs each as the console, with {player} replaced by the linked
 * player's name.
 */
package com.landetor.veyralink.rewards;

import com.landetor.veyralink.VeyraLink;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Runs the reward commands as the console for a player who has just linked.
 */
public class RewardManager {

    private final VeyraLink plugin;
    private List<String> commands;

    public RewardManager(VeyraLink plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        // When rewards.enabled is missing or not true, the list is empty and giveRewards does
        // nothing; a changed list takes effect only when reload runs again.
        commands = plugin.getConfig().getBoolean("rewards.enabled") ? plugin.getConfig().getStringList("rewards.commands") : List.of();
    }

    public void giveRewards(Player player) {
        commands.forEach(command -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("{player}", player.getName())));
    }
}
