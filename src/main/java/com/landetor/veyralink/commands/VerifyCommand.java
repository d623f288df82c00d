/*
 * Answers /verify: a player gets the code-generated message with {code} replaced by a new code,
 * which also drops any earlier code of that player; any other sender gets players-only.
 */
package com.landetor.veyralink.commands;

import com.landetor.veyralink.VeyraLink;

import org.bukkit.command.*;
import org.bukkit.entity.Player;

/**
 * /verify: gives the player a one-time code for the Discord slash command.
 */
public class VerifyCommand implements CommandExecutor {

    private final VeyraLink plugin;

    public VerifyCommand(VeyraLink plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        sender.sendMessage(sender instanceof Player player
                ? plugin.getMessageUtil().getMessage("code-generated").replace("{code}", plugin.getLinkManager().generateCode(player.getUniqueId()))
                : plugin.getMessageUtil().getMessage("players-only"));
        // Returning true keeps Bukkit from echoing the usage text from plugin.yml.
        return true;
    }
}
