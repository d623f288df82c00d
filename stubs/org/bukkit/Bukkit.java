// Stand-in for a Minecraft server and Bukkit's static API; main reads the console until "stop".
package org.bukkit;

import discord.StandInDiscord;
import java.io.*;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public final class Bukkit {
    private static final Map<UUID, Player> players = new HashMap<>();
    private static final CommandSender console = () -> "Console";
    private static JavaPlugin plugin;

    public static void main(String[] args) throws Exception {
        start(new File("server/plugins"));
        new BufferedReader(new InputStreamReader(System.in)).lines().takeWhile(line -> !line.equals("stop")).filter(line -> line.contains("/")).forEach(Bukkit::run);
        stop();
        System.exit(0);
    }

    public static void start(File pluginsFolder) throws Exception {
        StandInDiscord.serve();
        Map<String, String> description = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.get("main")).getConstructor().newInstance();
        plugin.init(new File(pluginsFolder, description.get("name")));
        plugin.onEnable();
    }

    // "/cmd" runs as the console, "NAME /cmd" as player NAME, "@NAME /cmd" as Discord user NAME
    public static void run(String line) {
        String[] parts = line.split(" ?/", 2);
        Player player = new Player(parts[0]);
        players.put(player.getUniqueId(), player);
        if (parts[0].startsWith("@")) StandInDiscord.interact(parts[0].substring(1), parts[1].split(" "));
        else dispatchCommand(parts[0].isEmpty() ? console : player, parts[1]);
    }

    public static void stop() {
        plugin.onDisable();
    }

    /**
     * Gives null for an unknown UUID, whereas Bukkit always returns an OfflinePlayer.
     */
    public static OfflinePlayer getOfflinePlayer(UUID uuid) { return players.get(uuid); }
    public static BukkitScheduler getScheduler() { return new BukkitScheduler(); }
    public static CommandSender getConsoleSender() { return console; }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        Command command = plugin.getCommand(words[0]);
        CommandExecutor executor = command.getExecutor();
        // A command with no executor is only printed, where Bukkit would run a server command such
        // as give.
        if (executor == null) System.out.println("[Server] ran " + commandLine);
        return executor != null && executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
