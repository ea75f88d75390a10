/*
 * Formats each chat message as the sender's group chat color, group name, display name and
 * message. Group and color come from the config keys Members.<name>.Group and Groups.<group>.Chat,
 * which Groups seeds and JoinEvent fills per player.
 */
package io.github.solbetec.permissions;

import io.github.solbetec.util.ConfigFile;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatEvent implements Listener {
	Permissions plugin;
	public ChatEvent(Permissions instance) {
		plugin = instance;
	}
	@EventHandler
	public void playerChat(AsyncPlayerChatEvent event) {
		Player p = event.getPlayer();
		
		ConfigFile id = (ConfigFile) plugin.getConfigFile();
		
		String group = id.getString("Members" + "." + p.getName() + ".Group");
		String fgroup = id.getString("Groups" + "." + group + ".Chat");
		
		if(fgroup == null) {
			fgroup = "§f";
		}
		
		// '%' is doubled because the result becomes the event's format string. The '&' codes are
		// translated across the whole string, the message included. A missing Chat value falls
		// back to §f.
		event.setFormat(ChatColor.translateAlternateColorCodes('&',fgroup + group + " " + event.getPlayer().getDisplayName() + "§f: " + event.getMessage().replace("%", "%%")));
	}
}
