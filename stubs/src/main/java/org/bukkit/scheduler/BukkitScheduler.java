package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Bukkit API, not the real one: runs repeating tasks on the server's ticks.
 */
public class BukkitScheduler {
	private final List<Runnable> tasks = new ArrayList<Runnable>();
	// For each task: the tick it runs next, and its period.
	private final List<long[]> times = new ArrayList<long[]>();
	private long tick;
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.add(task);
		times.add(new long[]{tick + delay, period});
		return tasks.size();
	}
	/**
	 * One tick of the server: runs each task whose tick has come.
	 */
	public void tick() {
		for (int i = 0; i < tasks.size(); i++) {
			if(times.get(i)[0] <= tick) {
				times.get(i)[0] += times.get(i)[1];
				tasks.get(i).run();
			}
		}
		tick++;
	}
}
