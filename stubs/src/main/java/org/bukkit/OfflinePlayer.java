package org.bukkit;

/**
 * Stand-in for the Bukkit API, not the real one: a player known by name, online or not.
 */
public class OfflinePlayer {
	private final String name;
	private final boolean playedBefore;
	public OfflinePlayer(String name, boolean playedBefore) {
		this.name = name;
		this.playedBefore = playedBefore;
	}
	public String getName() {
		return name;
	}
	public boolean hasPlayedBefore() {
		return playedBefore;
	}
}
