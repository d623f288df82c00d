// Stand-in for Bukkit's FileConfiguration: YAML values by dotted path.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private Object root;

    public static FileConfiguration loadConfiguration(File file) {
        FileConfiguration config = new YamlConfiguration();
        try {
            config.root = new Yaml().load(Files.readString(file.toPath()));
        } catch (IOException e) {
            // A missing file throws here, whereas Bukkit's loadConfiguration logs the error and
            // returns an empty configuration.
            throw new UncheckedIOException(e);
        }
        return config;
    }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) value = value instanceof Map<?, ?> map ? map.get(key) : null;
        return value;
    }

    public String getString(String path) { return getString(path, null); }
    public String getString(String path, String def) { return Objects.toString(get(path), def); }
    public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }
    public List<String> getStringList(String path) { return get(path) instanceof List list ? list : List.of(); }
}
