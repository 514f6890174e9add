// Part of the stand-in for the Paper server API.
package org.bukkit.scheduler;

public class BukkitTask {
    private final int taskId;
    final Runnable task;
    final long period;
    long due;

    BukkitTask(int taskId, Runnable task, long due, long period) {
        this.taskId = taskId;
        this.task = task;
        this.due = due;
        this.period = period;
    }

    public int getTaskId() { return taskId; }
}
