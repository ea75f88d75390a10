/*
 * Reads and writes a player's group name under Members.<name>.Group in the shared config, keyed by
 * player name.
 */
package io.github.solbetec.permissions;

import io.github.solbetec.util.ConfigFile;

import org.bukkit.entity.Player;

public class PermissionsAPI {
	Permissions plugin;
	public PermissionsAPI(Permissions instance) {
		plugin = instance;
	}
	public String getGroup(Player player) {
		ConfigFile id = (ConfigFile) plugin.getConfigFile();
		
		return id.getString("Members" + "." + player.getName() + "." + "Group");
	}
	public void setGroup(Player player, String Group) {
		ConfigFile id = (ConfigFile) plugin.getConfigFile();
		
		// The name is not checked against Groups. The repeating attachment task applies it on its
		// next pass.
		id.set("Members" + "." + player.getName() + "." + "Group", Group);
	}
}
