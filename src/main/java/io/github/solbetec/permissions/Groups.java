/*
 * Seeds the config with five starting groups: Default, Moderator, Admin, Owner and Sponsor. Each
 * gets a permission list from the arrays below and a chat color code, and some also get a parent
 * under Inherits. pushGroups runs once at enable and writes nothing when a Groups section is
 * already present, so groups edited in the file are kept across restarts.
 */
package io.github.solbetec.permissions;

import io.github.solbetec.util.ConfigFile;
import io.github.solbetec.util.Log;

import java.util.Arrays;

public class Groups {
	Permissions plugin;
	public Groups(Permissions instance) {
		plugin = instance;
	}
	String[] Default = new String[]{"core.help", "core.msg"};
	String[] Moderator = new String[]{"core.help", "core.msg", "core.freeze"};
	String[] Admin = new String[]{"core.help", "core.msg", "core.freeze",  "core.kick", "core.ban", "core.unban", "core.permissions"};
	String[] Owner = new String[]{"*.*"};
	String[] Sponsor = new String[]{"core.help", "core.msg"};
	public void pushGroups() {
		ConfigFile id = (ConfigFile) plugin.getConfigFile();
		
		// Any existing Groups section stops the seeding, even one holding only some of these
		// groups, so missing groups are then not added.
		if(id.isConfigurationSection("Groups")) {
			return;
		}
		
		Log.info("Creating groups");
		
		id.set("Groups" + "." + "Default" + "." + "Permissions", Arrays.asList(Default));
		id.set("Groups" + "." + "Default" + "." + "Chat", "§f");
		
		id.set("Groups" + "." + "Moderator" + "." + "Permissions", Arrays.asList(Moderator));
		// Inherits names the parent group, with several parents separated by spaces.
		// PermissionsAttachment walks this chain to add the parents' nodes.
		id.set("Groups" + "." + "Moderator" + "." + "Inherits", "Default");
		id.set("Groups" + "." + "Moderator" + "." + "Chat", "§7");
		
		id.set("Groups" + "." + "Admin" + "." + "Permissions", Arrays.asList(Admin));
		id.set("Groups" + "." + "Admin" + "." + "Inherits", "Moderator");
		id.set("Groups" + "." + "Admin" + "." + "Chat", "§c");
		
		id.set("Groups" + "." + "Owner" + "." + "Permissions", Arrays.asList(Owner));
		id.set("Groups" + "." + "Owner" + "." + "Chat", "§2");
		
		id.set("Groups" + "." + "Sponsor" + "." + "Permissions", Arrays.asList(Sponsor));
		id.set("Groups" + "." + "Sponsor" + "." + "Inherits", "Default");
		id.set("Groups" + "." + "Sponsor" + "." + "Chat", "§5");
	}
}
