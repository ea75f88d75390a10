package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Bukkit API, not the real one: permission nodes that a plugin sets on a player.
 */
public class PermissionAttachment {
	private final Map<String, Boolean> permissions = new LinkedHashMap<String, Boolean>();
	private final Player player;
	public PermissionAttachment(Player player) {
		this.player = player;
	}
	public Map<String, Boolean> getPermissions() {
		// The live map; Bukkit's returns a copy.
		return permissions;
	}
	public void setPermission(String name, boolean value) {
		permissions.put(name, value);
	}
	public void remove() {
		player.removeAttachment(this);
	}
}
