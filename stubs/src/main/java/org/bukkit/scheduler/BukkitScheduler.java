// Part of the stand-in for the Paper server API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/** Counts ticks and runs each task when its tick comes, repeating tasks every period. */
public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;
    private int nextId = 1;

    public BukkitTask runTask(JavaPlugin plugin, Runnable task) { return schedule(task, 1, 0); }
    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable task, long delay) { return schedule(task, delay, 0); }
    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) { return schedule(task, delay, period); }
    public void cancelTask(int taskId) { tasks.removeIf(task -> task.getTaskId() == taskId); }

    private BukkitTask schedule(Runnable runnable, long delay, long period) {
        BukkitTask task = new BukkitTask(nextId++, runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    public void tick() {
        currentTick++;
        for (BukkitTask task : new ArrayList<>(tasks)) {
            if (task.due != currentTick || !tasks.contains(task)) continue;
            if (task.period > 0) task.due += task.period;
            else tasks.remove(task);
            // A task's exception escapes tick() here and skips later tasks, while the Paper
            // scheduler logs it and keeps running.
            task.task.run();
        }
    }
}
