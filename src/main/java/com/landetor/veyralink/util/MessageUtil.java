/*
 * Loads messages.yml from the data folder into memory until the next reload. getDiscordMessage
 * gives the raw text, and getMessage adds the prefix and game colour codes. A missing key gives
 * the key itself, and a missing prefix gives nothing.
 */
package com.landetor.veyralink.util;

import com.landetor.veyralink.VeyraLink;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Reads messages.yml; in game, messages get the prefix and & colour codes.
 */
public class MessageUtil {

    private final VeyraLink plugin;
    private FileConfiguration messages;

    public MessageUtil(VeyraLink plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        messages = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "messages.yml"));
    }

    public String getMessage(String key) {
        // For example, prefix &8[ and text &cNo become §8[§cNo; only &0-9, &a-f, &k-o and &r are
        // converted.
        return (messages.getString("prefix", "") + getDiscordMessage(key)).replaceAll("&([0-9a-fk-or])", "\u00a7$1");
    }

    public String getDiscordMessage(String key) {
        return messages.getString(key, key);
    }
}
