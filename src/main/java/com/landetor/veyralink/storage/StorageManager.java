/*
 * Keeps one row per link in an SQLite table keyed by player UUID, with each Discord id unique,
 * over a single connection that init opens and reload replaces. init must run before any other
 * call. isDiscordLinked runs on the caller's thread and wraps SQL errors in IllegalStateException.
 * saveLink runs its insert on the common pool and reports failure only through the returned
 * future.
 */
package com.landetor.veyralink.storage;

import com.landetor.veyralink.VeyraLink;

import java.sql.*;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

/**
 * Keeps the links in an SQLite file in the data folder.
 */
public class StorageManager {

    private final VeyraLink plugin;
    private Connection connection;

    public StorageManager(VeyraLink plugin) {
        this.plugin = plugin;
    }

    public void init() {
        try {
            // A failure here is only logged and the field keeps its old value, so the calls that
            // follow fail.
            connection = DriverManager.getConnection("jdbc:sqlite:" + plugin.getDataFolder() + "/links.db");
            connection.createStatement().executeUpdate("CREATE TABLE IF NOT EXISTS links "
                    + "(uuid TEXT PRIMARY KEY, discord_id TEXT NOT NULL UNIQUE, discord_name TEXT)");
        } catch (SQLException e) {
            plugin.getLogger().severe("Could not open the database: " + e.getMessage());
        }
    }

    public boolean isDiscordLinked(String discordId) {
        try (PreparedStatement statement = connection.prepareStatement("SELECT 1 FROM links WHERE discord_id = ?")) {
            statement.setString(1, discordId);
            return statement.executeQuery().next();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public CompletableFuture<Void> saveLink(UUID uuid, String discordId, String discordName) {
        return CompletableFuture.runAsync(() -> {
            // Values follow the column order uuid, discord_id, discord_name; REPLACE deletes any
            // row clashing on either uuid or discord_id, so relinking replaces the old link
            // instead of failing.
            try (PreparedStatement statement = connection.prepareStatement("INSERT OR REPLACE INTO links VALUES (?, ?, ?)")) {
                statement.setString(1, uuid.toString());
                statement.setString(2, discordId);
                statement.setString(3, discordName);
                statement.executeUpdate();
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public void close() {
        try {
            // Exception is caught broadly, so a call before init, when the connection is null, is
            // also only logged.
            connection.close();
        } catch (Exception e) {
            plugin.getLogger().warning("Could not close the database: " + e.getMessage());
        }
    }

    public void reload() {
        // The old connection is closed before init opens a new one on the same file.
        close();
        init();
    }
}
