// Stand-in host: the server's scheduler, driven by tick(n); async tasks run on the calling thread.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandinScheduler implements BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    private static class Task implements BukkitTask {
        private final Runnable runnable;
        private final long period;
        private long due;
        private boolean cancelled;

        Task(Runnable runnable, long due, long period) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }

        @Override
        public void cancel() { cancelled = true; }
    }

    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.cancelled || task.due > currentTick) continue;
                task.runnable.run();
                if (task.period > 0) task.due += task.period;
                else task.cancelled = true;
            }
            tasks.removeIf(task -> task.cancelled);
        }
    }

    private BukkitTask schedule(Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return schedule(task, delay, 0); }

    /**
     * A period of 0 runs once here, whereas Bukkit treats 0 as 1 and repeats every tick.
     */
    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return schedule(task, delay, period); }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        // Runs to completion before returning, whereas Bukkit starts it on a later tick, so it can
        // still be cancelled there.
        task.run();
        return new Task(task, currentTick, 0);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(task, delay, period);
    }
}
