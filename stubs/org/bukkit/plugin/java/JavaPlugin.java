// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.logging.Logger;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    private final Map<String, Command> commands = new HashMap<>();
    private File dataFolder;
    private FileConfiguration config;

    public void init(File dataFolder) { this.dataFolder = dataFolder; }
    public void onEnable() {}
    public void onDisable() {}
    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return Logger.getLogger(dataFolder.getName()); }
    /**
     * Makes a command for any name, whereas Bukkit returns null for one that plugin.yml does not
     * declare.
     */
    public Command getCommand(String name) { return commands.computeIfAbsent(name, key -> new Command()); }
    public void reloadConfig() { config = null; }
    public void saveDefaultConfig() { saveResource("config.yml", false); }
    public FileConfiguration getConfig() { return config != null ? config : (config = FileConfiguration.loadConfiguration(new File(dataFolder, "config.yml"))); }

    public void saveResource(String path, boolean replace) {
        File file = new File(dataFolder, path);
        dataFolder.mkdirs();
        try {
            if (replace || !file.exists()) Files.write(file.toPath(), getClass().getResourceAsStream("/" + path).readAllBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
