// Stand-in for the Bukkit API (no registry serves it).
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();
}
