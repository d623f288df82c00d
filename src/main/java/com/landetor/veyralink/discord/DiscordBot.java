/*
 * Owns the JDA connection used for account linking. start reads the token and Discord settings
 * from config, connects, waits until the session is ready and registers the link slash command on
 * one guild; stop shuts the connection down. SlashCommandListener is attached here, so every slash
 * command the bot receives goes through it. On reload the plugin calls stop and builds a new
 * instance rather than starting this one again.
 */
package com.landetor.veyralink.discord;

import com.landetor.veyralink.VeyraLink;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.JDABuilder;
import net.dv8tion.jda.api.entities.Activity;
import net.dv8tion.jda.api.interactions.commands.OptionType;
import net.dv8tion.jda.api.interactions.commands.build.Commands;
import net.dv8tion.jda.api.requests.GatewayIntent;
import net.dv8tion.jda.api.requests.RestConfig;
import net.dv8tion.jda.api.utils.SessionControllerAdapter;

public class DiscordBot {

    private final VeyraLink plugin;
    /**
     * Stays null when no token is set or building fails; in that case stop does nothing and getJda
     * returns null.
     */
    private JDA jda;

    public DiscordBot(VeyraLink plugin) {
        this.plugin = plugin;
    }

    public void start() {
        String token = plugin.getConfig().getString("discord.token");

        // "BOT_TOKEN_BURAYA" is the placeholder shipped in the default config
        if (token == null || token.equals("BOT_TOKEN_BURAYA")) {
            plugin.getLogger().warning("Discord bot token is not set! Check config.yml.");
            return;
        }

        try {
            String botStatus = plugin.getConfig().getString("discord.bot-status", "Veyra Project | Account Linking");
            String linkCommandName = plugin.getConfig().getString("discord.link-command-name", "verify");
            String guildId = plugin.getConfig().getString("discord.guild-id");

            String restUrl = plugin.getConfig().getString("discord.rest-url");
            String gatewayUrl = plugin.getConfig().getString("discord.gateway-url");
            JDABuilder builder = JDABuilder.createDefault(token)
                    .setActivity(Activity.watching(botStatus))
                    .enableIntents(
                            GatewayIntent.GUILD_MEMBERS,
                            GatewayIntent.GUILD_MESSAGES,
                            GatewayIntent.MESSAGE_CONTENT
                    )
                    .addEventListeners(new SlashCommandListener(plugin));
            // Set only to reach another Discord, such as a stand-in
            if (restUrl != null) builder.setRestConfig(new RestConfig().setBaseUrl(restUrl));
            // Overriding getGateway makes JDA open its websocket at the configured URL.
            if (gatewayUrl != null) builder.setSessionController(new SessionControllerAdapter() {
                @Override
                public String getGateway() { return gatewayUrl; }
            });
            jda = builder.build();

            // Blocks the calling thread (the server thread when called from onEnable or reload)
            // until the gateway session is ready, so the guild lookup below can find the guild; an
            // interruption lands in the catch below.
            jda.awaitReady();

            if (guildId != null && !guildId.equals("SUNUCU_ID_BURAYA")) {
                // The command is registered on one guild rather than globally. upsert creates or
                // updates it by name, and queue reports the outcome asynchronously, only to the
                // log.
                jda.getGuildById(guildId)
                        .upsertCommand(
                                Commands.slash(linkCommandName, "Link your Minecraft account to Discord")
                                        .addOption(OptionType.STRING, "code", "Your verification code", true)
                        )
                        .queue(
                                cmd -> plugin.getLogger().info("Discord slash command registered: /" + linkCommandName),
                                err -> plugin.getLogger().warning("Failed to register slash command: " + err.getMessage())
                        );
            } else {
                plugin.getLogger().warning("Guild ID is not set! Slash command could not be registered.");
            }

            plugin.getLogger().info("Discord bot started successfully!");
        } catch (Exception e) {
            // If build succeeded before the failure, jda stays set, so a later stop still shuts
            // that connection down.
            plugin.getLogger().severe("Failed to start Discord bot: " + e.getMessage());
        }
    }

    public void stop() {
        if (jda != null) {
            jda.shutdown();
            plugin.getLogger().info("Discord bot shut down.");
        }
    }

    public JDA getJda() { return jda; }
}
