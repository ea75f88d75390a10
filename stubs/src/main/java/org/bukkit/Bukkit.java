package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the Bukkit API, not the real one: it hands every call to the stand-in Server that
 * was started last.
 */
public final class Bukkit {
	/**
	 * Each new Server overwrites this; Bukkit sets it only once.
	 */
	static Server server;
	public static Server getServer() {
		return server;
	}
	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}
	public static Collection<Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}
	public static Player getPlayer(String name) {
		return server.getPlayer(name);
	}
	public static OfflinePlayer getOfflinePlayer(String name) {
		return server.getOfflinePlayer(name);
	}
	public static int broadcastMessage(String message) {
		return server.broadcastMessage(message);
	}
}
