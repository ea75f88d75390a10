/*
 * Every 20 ticks, rebuilds each online player's permissions from the config. The attachments from
 * the previous pass are removed first. The player's group and the groups it inherits are then
 * expanded into permission nodes, each node is set on its own attachment, and the display name is
 * recolored. The attachments map, keyed by player name, is the only state kept between passes.
 */
package io.github.solbetec.permissions;

import io.github.solbetec.util.ConfigFile;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.permissions.PermissionAttachment;

public class PermissionsAttachment {
	Permissions plugin;
	// The attachments given to each player in the last pass, by name.
	HashMap<String, ArrayList<PermissionAttachment>> attachments = new HashMap<String, ArrayList<PermissionAttachment>>();
	public PermissionsAttachment(Permissions instance) {
		plugin = instance;
	}
	public void runAttachmentTask() {
		// Runs on the main thread, starting at once and repeating every 20 ticks.
		// Permissions.getPlugin() must already be set, and onEnable sets it before this is called.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(Permissions.getPlugin(), new Runnable() {
	       public void run() {
	    	   for(final Player p : Bukkit.getOnlinePlayers()) {
	    		   ConfigFile id = (ConfigFile) plugin.getConfigFile();
	    		   // The last pass's attachments are removed, so only the current group's nodes stay.
	    		   // The attachment created here is only tested for null; injectGroup adds more
	    		   // attachments for each permission.
	    		   final ArrayList<PermissionAttachment> last = attachments.put(p.getName(), new ArrayList<PermissionAttachment>());
	    		   if(last != null) {
	    			   for (PermissionAttachment old : last) {
	    				   old.remove();
	    			   }
	    		   }
	    		   final PermissionAttachment att = p.addAttachment(Permissions.getPlugin());
	    		   if(att != null) {
	    			   attachments.get(p.getName()).add(att);
	    			   injectGroup(p);
	    			   // The display color comes from Groups.<group>.Color, not from the Chat key
	    			   // used in chat. The seeded groups have only Chat, so their names stay
	    			   // uncolored until a Color is added.
	    			   String color = id.getString("Groups" + "." + id.getString("Members" + "." + p.getName() + "." + "Group") + "." + "Color");
	    			   if(color == null) {
	    				   color = "";
	    			   }
	    			   p.setDisplayName(ChatColor.translateAlternateColorCodes('&', color + p.getName()));
	    		   }
	    	   }
	       }
	  }, 0L, 20L);
	}
	private void injectGroup(final Player p) {
		ConfigFile id = (ConfigFile) plugin.getConfigFile();

		// inherited lists ancestors depth-first, and the player's own group is appended after
		// them. For example, Admin gives [Moderator, Default] from pushInherited and then
		// [Moderator, Default, Admin].
		final ArrayList<String> inherited = pushInherited(id.getString("Members" + "." + p.getName() + "." + "Group"), new ArrayList<String>());

		String group = id.getString("Members" + "." + p.getName() + "." + "Group");

		id.set("Members" + "." + p.getName() + "." + "Group", group);

		inherited.add(group);

		ArrayList<String> perms = new ArrayList<String>();
		
		for (String group2 : inherited) {
			for (String perm : id.getStringList("Groups" + "." + group2 + "." + "Permissions")) {
				int i = perm.indexOf("-");
				boolean denied = false;

				// A leading '-' denies the permission
				if (i == 0) {
					perm = perm.substring(1);
					denied = true;
				}

				if (!perms.contains(perm)) {
					// (n) becomes the player's name, text after ':' fills in (a)
					perm = perm.replace("(n)", p.getName());
					if (perm.contains(":")) {
						String from = perm.substring(perm.indexOf(":") + 1);
						perm = perm.substring(0, perm.indexOf(":"));
						perm = perm.replace("(a)", from);
					}
					perms.add(perm);
					
					// An empty node, such as a bare '-', is recorded in perms but gets no
					// attachment.
					if (!perm.equals("")) {
						final PermissionAttachment cAtt = p.addAttachment(Permissions.getPlugin());
						attachments.get(p.getName()).add(cAtt);
						cAtt.setPermission(perm, !denied);
					}
				}
			}

		}

		ArrayList<String> permsf = new ArrayList<String>();

		for (String group2 : inherited) {
			for (String perm : id.getStringList("Groups" + "." + group2 + "." + "Permissions")) {
				int i = perm.indexOf("-");
				boolean denied = false;

				if (i == 0) {
					perm = perm.substring(1);
					denied = true;
				}

				if (!permsf.contains(perm)) {
					perm = perm.replace("(n)", p.getName());
					if (perm.contains(":")) {
						String from = perm.substring(perm.indexOf(":") + 1);
						perm = perm.substring(0, perm.indexOf(":"));
						perm = perm.replace("(a)", from);
					}
					permsf.add(perm);
					// In this pass an attachment is added even for an empty node, but a permission
					// is set on it only when the node is non-empty.
					final PermissionAttachment cAtt = p.addAttachment(Permissions.getPlugin());
					attachments.get(p.getName()).add(cAtt);
					if (perm.equalsIgnoreCase("*.*") || perm.equalsIgnoreCase("*")
							&& Bukkit.getPlayer(p.getName()).isOp()) {
						for (final Player o : Bukkit.getOnlinePlayers())
							if (o.isOp()) {
								o.setOp(false);
								o.sendMessage(ChatColor.GOLD + "You have been auto judged for abusing your op.");
								Permissions.getPlugin().getServer().broadcast("", "sockets.cores.judgement");
							}
					}
					if (!perm.equals("")) {
						cAtt.setPermission(perm, !denied);
					}
				}
			}
		}
	}

	/**
	 * Appends each space-separated parent of group and then that parent's own ancestors,
	 * depth-first. A group reached through two parents appears twice. A null or unknown group
	 * leaves the list unchanged.
	 */
	private ArrayList<String> pushInherited(String group, ArrayList<String> al) {
		ConfigFile id = (ConfigFile) plugin.getConfigFile();

		if (id.getString("Groups" + "." + group + "." + "Inherits") != null) {
			for (String parent : id.getString("Groups" + "." + group + "." + "Inherits").split(" ")) {
				al.add(parent);
				pushInherited(parent, al);
			}
		}
		return al;
	}
}
