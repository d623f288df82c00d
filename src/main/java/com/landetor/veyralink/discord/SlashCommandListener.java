/*
 * Handles the link slash command. It redeems the code the user typed, confirms privately on
 * Discord and saves the link asynchronously. After the save it grants the configured Discord role,
 * then on the server thread sends an in-game message and rewards if the player is online.
 * Already-linked users and unknown codes get an ephemeral error and go no further.
 */
package com.landetor.veyralink.discord;

import com.landetor.veyralink.VeyraLink;

import java.util.UUID;

import net.dv8tion.jda.api.entities.Guild;
import net.dv8tion.jda.api.entities.Role;
import net.dv8tion.jda.api.events.interaction.command.SlashCommandInteractionEvent;
import net.dv8tion.jda.api.hooks.ListenerAdapter;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public class SlashCommandListener extends ListenerAdapter {

    private final VeyraLink plugin;

    public SlashCommandListener(VeyraLink plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onSlashCommandInteraction(SlashCommandInteractionEvent event) {
        String linkCommandName = plugin.getConfig().getString("discord.link-command-name", "verify");

        // The command name is read from config on each event, so every other slash command the bot
        // receives is ignored here.
        if (!event.getName().equals(linkCommandName)) return;

        // Upper-casing makes the input case-insensitive: "ab12" and "AB12" both reach redeemCode
        // as "AB12".
        String code = event.getOption("code") != null
                ? event.getOption("code").getAsString().toUpperCase()
                : null;

        if (code == null) {
            event.reply(plugin.getMessageUtil().getDiscordMessage("discord-usage"))
                    .setEphemeral(true).queue();
            return;
        }

        String discordId = event.getUser().getId();
        String discordUsername = event.getUser().getName();

        // This is checked before redeemCode, so a user who is already linked never reaches it with
        // a code.
        if (plugin.getStorageManager().isDiscordLinked(discordId)) {
            event.reply(plugin.getMessageUtil().getDiscordMessage("discord-already-linked"))
                    .setEphemeral(true).queue();
            return;
        }

        UUID uuid = plugin.getLinkManager().redeemCode(code);

        if (uuid == null) {
            event.reply(plugin.getMessageUtil().getDiscordMessage("discord-invalid-code"))
                    .setEphemeral(true).queue();
            return;
        }

        OfflinePlayer player = Bukkit.getOfflinePlayer(uuid);
        String playerName = player.getName() != null ? player.getName() : uuid.toString();

        // The success reply goes out before the link is saved. It acknowledges the interaction,
        // which lets the failure branch below send a follow-up through event.getHook().
        event.reply(plugin.getMessageUtil().getDiscordMessage("discord-link-success")
                        .replace("{player}", playerName))
                .setEphemeral(true).queue();

        plugin.getStorageManager().saveLink(uuid, discordId, discordUsername)
                .thenRun(() -> {
                    assignRole(event, discordId);

                    // Player messages and rewards must run on the server thread
                    Bukkit.getScheduler().runTask(plugin, () -> {
                        // Online status is checked when the task runs, not when the command
                        // arrived; an offline player gets no message or rewards from this path.
                        if (player.isOnline()) {
                            player.getPlayer().sendMessage(
                                    plugin.getMessageUtil().getMessage("link-success")
                            );
                            plugin.getRewardManager().giveRewards(player.getPlayer());
                        }
                    });
                })
                .exceptionally(ex -> {
                    // Because exceptionally is chained after thenRun, it catches a failed save and
                    // also an exception thrown by assignRole or by the scheduling call.
                    plugin.getLogger().severe("Link kaydedilemedi (" + discordId + "): " + ex.getMessage());
                    event.getHook().sendMessage("❌ Bir hata oluştu, lütfen tekrar dene.")
                            .setEphemeral(true).queue();
                    return null;
                });
    }

    private void assignRole(SlashCommandInteractionEvent event, String discordId) {
        String guildId = plugin.getConfig().getString("discord.guild-id");
        String roleId = plugin.getConfig().getString("discord.role-id");

        // A missing setting, guild or role ends role assignment silently; the link itself is
        // already saved by this point.
        if (guildId == null || roleId == null) return;

        Guild guild = event.getJDA().getGuildById(guildId);
        if (guild == null) return;

        Role role = guild.getRoleById(roleId);
        if (role == null) return;

        // The member is fetched by ID before the role is added, and both steps report success or
        // failure only to the log.
        guild.retrieveMemberById(discordId).queue(
                member -> guild.addRoleToMember(member, role)
                        .queue(
                                s -> plugin.getLogger().info(discordId + " kullanıcısına rol verildi."),
                                f -> plugin.getLogger().warning("Rol verilemedi: " + f.getMessage())
                        ),
                f -> plugin.getLogger().warning("Üye bulunamadı: " + f.getMessage())
        );
    }
}
