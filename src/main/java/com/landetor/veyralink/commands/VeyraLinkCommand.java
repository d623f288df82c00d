/*
 * Handles /veyralink: without veyralink.admin the sender gets no-permission; otherwise exactly one
 * argument, reload, reloads the plugin and replies reloaded.
 */
package com.landetor.veyralink.commands;

import com.landetor.veyralink.VeyraLink;

import org.bukkit.command.*;

/**
 * /veyralink reload, for holders of veyralink.admin.
 */
public class VeyraLinkCommand implements CommandExecutor {

    private final VeyraLink plugin;

    public VeyraLinkCommand(VeyraLink plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The default covers no arguments, extra arguments and any other word; the match on reload
        // is case-sensitive and is checked only after the permission.
        String reply = "usage";
        if (!sender.hasPermission("veyralink.admin")) {
            reply = "no-permission";
        } else if (args.length == 1 && args[0].equals("reload")) {
            plugin.reload();
            reply = "reloaded";
        }
        sender.sendMessage(plugin.getMessageUtil().getMessage(reply));
        return true;
    }
}
