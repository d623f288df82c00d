// Stand-in for Bukkit's CommandSender: messages are printed; the console has all permissions.
package org.bukkit.command;

public interface CommandSender {
    String getName();
    default void sendMessage(String message) { System.out.println("[" + getName() + "] " + message); }
    /**
     * Only the console has permissions here, unlike Bukkit's checks.
     */
    default boolean hasPermission(String permission) { return getName().equals("Console"); }
}
