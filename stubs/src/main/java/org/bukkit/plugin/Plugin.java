package org.bukkit.plugin;

import org.bukkit.Server;

/**
 * Stand-in for the Bukkit API, not the real one: a plugin running on the server.
 */
public interface Plugin {
	public Server getServer();
}
