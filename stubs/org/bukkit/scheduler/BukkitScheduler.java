// Stand-in for Bukkit's scheduler: a task runs at once, on the calling thread.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    /**
     * Runs at once here. Bukkit waits for the next server tick.
     */
    public void runTask(JavaPlugin plugin, Runnable task) { task.run(); }
}
