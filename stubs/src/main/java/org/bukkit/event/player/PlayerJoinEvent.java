package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Bukkit API, not the real one: a player joins; the join message is shown after
 * the listeners ran.
 */
public class PlayerJoinEvent {
	private final Player player;
	private String joinMessage;
	public PlayerJoinEvent(Player player, String joinMessage) {
		this.player = player;
		this.joinMessage = joinMessage;
	}
	public Player getPlayer() {
		return player;
	}
	public String getJoinMessage() {
		return joinMessage;
	}
	public void setJoinMessage(String joinMessage) {
		this.joinMessage = joinMessage;
	}
}
