/*
 * Runs when a player joins. A first-time player is registered in the config with group Default and
 * color default, and everyone is told about them. The join message then puts the player's Color
 * value in front of the name, unless that value is missing or a placeholder.
 */
package io.github.solbetec.permissions;

import io.github.solbetec.util.ConfigFile;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinEvent implements Listener {
	Permissions plugin;
	public JoinEvent(Permissions instance) {
		plugin = instance;
	}
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		Player p = event.getPlayer();
	    
		ConfigFile id = (ConfigFile) plugin.getConfigFile();
	    // A member counts as new only when Members.<name>.Group is absent. A member whose Group
	    // entry was removed is registered and announced again.
	    if(id.getString("Members" + "." + p.getName() + "." + "Group") == null) {
	    	id.createSection("Members" + "." + p.getName());
	    	id.set("Members" + "." + p.getName() + "." + "Group", "Default");
	    	id.set("Members" + "." + p.getName() + "." + "Color", "default");
	    	Bukkit.broadcastMessage("§f[§1Lantern§ePermissions§f] §c" + p.getName() + " §bis a new member in this game");
	    }
	    
	    // A missing Color, or one of "default", "custom" or "/" (any case), gets no prefix; any other
	    // value is put in front of the name as it stands, with no '&' translation.
	    if(id.getString("Members" + "." + p.getName() + "." + "Color") == null || id.getString("Members" + "." + p.getName() + "." + "Color").equalsIgnoreCase("default") || id.getString("Members" + "." + p.getName() + "." + "Color").equalsIgnoreCase("custom") || id.getString("Members" + "." + p.getName() + "." + "Color").equalsIgnoreCase("/")) {
	    	event.setJoinMessage("§f[§1Lantern§ePermissions§f] §6" + "§c" + p.getName() + " joined the game");
	    	return;
	    } else {
	    	// Here c is non-null and not a placeholder. For example, '§a' gives '§a§cName', and
	    	// the later §c decides the name's color.
	    	String c = id.getString("Members" + "." + p.getName() + "." + "Color");
	    	event.setJoinMessage("§f[§1Lantern§ePermissions§f] " + c + "§c" + p.getName() + " joined the game");
	    }
	}
}
