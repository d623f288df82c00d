/*
 * Bukkit plugin entry point that builds storage, link codes, rewards, messages and a Discord bot,
 * and hands them to the rest of the plugin through a static instance and getters. onEnable creates
 * these services in dependency order, reload refreshes them from config and replaces the bot, and
 * onDisable shuts down the bot and then storage.
 */
package com.landetor.veyralink;

import com.landetor.veyralink.discord.DiscordBot;
import com.landetor.veyralink.link.LinkManager;
import com.landetor.veyralink.commands.VerifyCommand;
import com.landetor.veyralink.commands.VeyraLinkCommand;
import com.landetor.veyralink.storage.StorageManager;
import com.landetor.veyralink.util.MessageUtil;
import com.landetor.veyralink.rewards.RewardManager;

import org.bukkit.plugin.java.JavaPlugin;

public class VeyraLink extends JavaPlugin {
    private static VeyraLink instance;

    private StorageManager storageManager;
    private LinkManager linkManager;
    private DiscordBot discordBot;
    private RewardManager rewardManager;
    private MessageUtil messageUtil;

    @Override
    public void onEnable() {
        instance = this;

        // Writes the bundled config.yml and messages.yml into the data folder only when they are
        // absent; passing false keeps an edited messages.yml from being replaced.
        saveDefaultConfig();
        saveResource("messages.yml", false);

        messageUtil = new MessageUtil(this);
        storageManager = new StorageManager(this);
        storageManager.init();

        linkManager = new LinkManager(this);
        rewardManager = new RewardManager(this);

        // The bot is created after storage, links, rewards and messages exist, because its slash
        // command listener calls into them; start() blocks until the bot is ready, or returns
        // early when no token is set.
        discordBot = new DiscordBot(this);
        discordBot.start();

        getCommand("verify").setExecutor(new VerifyCommand(this));
        getCommand("veyralink").setExecutor(new VeyraLinkCommand(this));

        getLogger().info("VeyraLink v1.0.0 enabled! - Veyra Project");
    }

    @Override
    public void onDisable() {
        // The null checks cover an enable that failed before these objects were created.
        if (discordBot != null) discordBot.stop();
        if (storageManager != null) storageManager.close();
        getLogger().info("VeyraLink disabled.");
    }

    public void reload() {
        reloadConfig();
        messageUtil.reload();
        storageManager.reload();

        if (rewardManager != null) {
            rewardManager.reload();
        }

        // The bot is restarted so that token, status and command changes take effect
        if (discordBot != null) {
            discordBot.stop();
            discordBot = new DiscordBot(this);
            discordBot.start();
        }

        getLogger().info("VeyraLink reloaded successfully.");
    }

    public static VeyraLink getInstance() { return instance; }
    public StorageManager getStorageManager() { return storageManager; }
    public LinkManager getLinkManager() { return linkManager; }
    public DiscordBot getDiscordBot() { return discordBot; }
    public RewardManager getRewardManager() { return rewardManager; }
    public MessageUtil getMessageUtil() { return messageUtil; }
}
