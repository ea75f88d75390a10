/*
 * Handles /permissions for players who hold core.permissions. With no argument it lists the
 * subcommands. The subcommands set, group, info, list, flush and check each read or change the
 * config or the live attachments, printing a banner and then a result. Each subcommand prints its
 * own usage text when arguments are missing. Membership is read from Members.<name>.Group and
 * group data from Groups.<group>, the same keys the other classes use.
 */
package io.github.solbetec.permissions;

import io.github.solbetec.util.ConfigFile;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.permissions.PermissionAttachmentInfo;

public class PermissionsCommand implements CommandExecutor {
	Permissions plugin;
	public PermissionsCommand(Permissions instance) {
		plugin = instance;
	}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Senders that are not players reach the final return false, so Bukkit shows the command's
		// usage message.
		if (sender instanceof Player) {
	    	  Player p = (Player) sender;
	    	    if(p.hasPermission("core.permissions")) {
	    	    // api is built from the static plugin reference and works on the same config
	    	    // object as id.
	    	    PermissionsAPI api = new PermissionsAPI((Permissions) Permissions.getPlugin());
	    	    ConfigFile id = (ConfigFile) plugin.getConfigFile();
	    	    if(command.getName().equalsIgnoreCase("permissions")) {
	    	    	if(args.length < 1) {
	    	    		p.sendMessage(ChatColor.GRAY + "(S) Powered by Lantern §fv1.7");
	    	    		p.sendMessage(ChatColor.AQUA + "");
	    	    		p.sendMessage("§cCommands:");
	    	    		p.sendMessage("§e/permissions help");
	    	    		p.sendMessage("§e/permissions set (group) (player)");
	    	    		p.sendMessage("§e/permissions group (group)");
	    	    		p.sendMessage("§e/permissions flush");
	    	    		p.sendMessage("§e/permissions check (permission)");
	    	    		p.sendMessage("§e/permissions list (group)");
	    	    		p.sendMessage("§e/permissions info (group)");
	    	    		return true;
	    	    	}
	    	    	if(args[0].equalsIgnoreCase("set")) {
	    	    		// set needs exactly two arguments, group then player, for example
	    	    		// /permissions set Admin Sam.
	    	    		if(args.length != 3) {
	    	    			p.sendMessage(ChatColor.GRAY + "(S) Powered by Lantern §fv1.7");
	    	    			p.sendMessage("");
	    	    			p.sendMessage("Command: set");
	    	    			p.sendMessage(ChatColor.GREEN + "Help: Sets a players group");
	    	    			p.sendMessage(ChatColor.GOLD + "Arguments: (group) (player)");
	    	    			p.sendMessage(ChatColor.AQUA + "");
	    	    			return true;
	    	    		}
	    	    		// A group counts as existing only when Groups.<name> is a section. The
	    	    		// YAML key lookup is case-sensitive, so the stored name matches a Groups
	    	    		// key exactly.
	    	    		if(id.getConfigurationSection("Groups" + "." + args[1]) != null) {
	    	    			// An online player is changed through the API and told of the new
	    	    			// group, and the repeating task applies it on its next pass.
	    	    			if(Bukkit.getPlayer(args[2]) != null) {
	    	    				String group = args[1];
	    	    				Player op = Bukkit.getPlayer(args[2]);
	    	    				api.setGroup(op, group);
	    	    				// Bukkit.getPlayer(op.getName()) looks up the same online player
	    	    				// again in order to notify them.
	    	    				Bukkit.getPlayer(op.getName()).sendMessage(ChatColor.GOLD + "Your new group is " + group);
	    	    				p.sendMessage(ChatColor.GRAY + "(S) Powered by Lantern §fv1.7");
	    	    				p.sendMessage(ChatColor.DARK_AQUA + "");
	    	    				p.sendMessage(ChatColor.GREEN + op.getName() + "'s group will be updated to " + group + " when the player logs in.");
	    	    				return true;
	    	    			} else if(Bukkit.getOfflinePlayer(args[2]).hasPlayedBefore()) {
	    	    				String group = args[1];
	    	    				OfflinePlayer op = Bukkit.getOfflinePlayer(args[2]);
	    	    				id.set("Members" + "." + op.getName() + "." + "Group", group);
	    	    				p.sendMessage(ChatColor.GRAY + "(S) Powered by Lantern §fv1.7");
	    	    				p.sendMessage(ChatColor.DARK_AQUA + "");
	    	    				p.sendMessage(ChatColor.GREEN + op.getName() + "'s group will be updated to " + group + " when the player logs in.");
	    	    				return true;
	    	    			} else {
	    	    				p.sendMessage(ChatColor.GRAY + "(S) Powered by Lantern §fv1.7");
	    	    	  			p.sendMessage(ChatColor.DARK_AQUA + "");
	    	    	  			p.sendMessage(ChatColor.RED + "Error: Player has not played before");
	    	    	  			return true;
	    	    			}
	    	    		} else {
	    	    			p.sendMessage(ChatColor.GRAY + "(S) Powered by Lantern §fv1.7");
    	    	  			p.sendMessage(ChatColor.DARK_AQUA + "");
    	    	  			p.sendMessage(ChatColor.RED + "Error: Invalid group");
    	    	  			// Listing the keys under Groups gives the top-level group names. This
    	    	  			// needs a Groups section, which onEnable seeds when it is absent.
    	    	  			for(String group : id.getConfigurationSection("Groups" + ".").getKeys(false)) {
    	    	  				p.sendMessage(ChatColor.GOLD + "Group: " + group);
    	    	  			}
    	    	  			return true;
	    	    		}
	    	    	}
	    	    	if(args[0].equalsIgnoreCase("group")) {
	    	    		// group needs exactly one argument, but the reply always shows the
	    	    		// sender's own group, whatever that argument is.
	    	    		if(args.length != 2) {
	    	    			p.sendMessage(ChatColor.GRAY + "(S) Powered by Lantern §fv1.7");
	    	    			p.sendMessage(ChatColor.DARK_AQUA + "");
	    	    			p.sendMessage("Command: group");
	    	    			p.sendMessage(ChatColor.GREEN + "Help: Sends your group");
	    	    			p.sendMessage(ChatColor.GOLD + "Arguments: (group)");
	    	    			p.sendMessage(ChatColor.AQUA + "");
	    	    			return true;
	    	    		}
	    	    		p.sendMessage(ChatColor.GRAY + "(S) Powered by Lantern §fv1.7");
	    	    		p.sendMessage(ChatColor.DARK_AQUA + "");
	    	    		// The key read is Members.<sender>.Group, which JoinEvent sets to Default
	    	    		// on the first join.
	    	    		p.sendMessage(ChatColor.GOLD + "Your group is " + id.getString("Members." + p.getName() + ".Group"));
	    	    		return true;
	    	    	}
	    	    	if(args[0].equalsIgnoreCase("info")) {
	    	    		// info and list accept arguments beyond the group name, but only args[1]
	    	    		// is used.
	    	    		if(args.length < 2) {
	    	    			p.sendMessage(ChatColor.GRAY + "(S) Powered by Lantern §fv1.7");
	    	    			p.sendMessage(ChatColor.DARK_AQUA + "");
	    	    			p.sendMessage("Command: info");
	    	    			p.sendMessage(ChatColor.GREEN + "Help: Sends info on a group");
	    	    			p.sendMessage(ChatColor.GOLD + "Arguments: (group)");
	    	    			p.sendMessage(ChatColor.AQUA + "");
	    	    			return true;
	    	    		}
	    	    		// info uses contains, so any value under Groups.<name> passes, unlike the
	    	    		// section check in set.
	    	    		if(id.contains("Groups" + "." + args[1])) {
	    	    			p.sendMessage(ChatColor.GRAY + "(S) Powered by Lantern §fv1.7");
	    	  	    		p.sendMessage(ChatColor.DARK_AQUA + "");
	    	    			p.sendMessage(ChatColor.AQUA + "Name: " + args[1]);
	    	    			// The raw Chat code comes right before the group name, so the name
	    	    			// shows in the group's color. A missing Chat value prints as the text
	    	    			// null.
	    	    			p.sendMessage(ChatColor.AQUA + "Chat: " + id.getString("Groups" + "." + args[1] + "." + "Chat") + args[1]);
	    	    			p.sendMessage(ChatColor.GREEN + "Members: ");
	    	    			// The sender joined, so a Members section exists.
	    	    			for(String member : id.getConfigurationSection("Members" + ".").getKeys(false)) {
	    	    				// Each member's Group is compared case-sensitively with args[1],
	    	    				// so only exact matches are listed.
	    	    				if(args[1].equals(id.getString("Members" + "." + member + "." + "Group"))) {
	    	    					p.sendMessage(ChatColor.GREEN + member);
	    	    				}
	    	    			}
	    	    			return true;
	    	    		} else {
	    	    			p.sendMessage(ChatColor.GRAY + "(S) Powered by Lantern §fv1.7");
    	    	  			p.sendMessage(ChatColor.DARK_AQUA + "");
    	    	  			p.sendMessage(ChatColor.RED + "Error: Invalid group");
    	    	  			for(String group : id.getConfigurationSection("Groups" + ".").getKeys(false)) {
    	    	  				p.sendMessage(ChatColor.GOLD + "Group: " + group);
    	    	  			}
    	    	  			return true;
	    	    		}
	    	    	}
	    	    	if(args[0].equalsIgnoreCase("list")) {
	    	    		if(args.length < 2) {
	    	    			p.sendMessage(ChatColor.GRAY + "(S) Powered by Lantern §fv1.7");
	    	    			p.sendMessage(ChatColor.DARK_AQUA + "");
	    	    			p.sendMessage("Command: list");
	    	    			p.sendMessage(ChatColor.GREEN + "Help: Lists the permissions and inheritances for a group");
	    	    			p.sendMessage(ChatColor.GOLD + "Arguments: (group)");
	    	    			p.sendMessage(ChatColor.AQUA + "");
	    	    			return true;
	    	    		}
	    	    		if(id.contains("Groups" + "." + args[1])) {
	    	    			p.sendMessage(ChatColor.GRAY + "(S) Powered by Lantern §fv1.7");
	    	  	    		p.sendMessage(ChatColor.DARK_AQUA + "");
	    	    			p.sendMessage(ChatColor.AQUA + "Permissions: ");
	    	    			// Nodes are printed as stored, with a leading '-' and the (n) and (a)
	    	    			// placeholders left unexpanded.
	    	    			for(String perm : id.getStringList("Groups" + "." + args[1] + "." + "Permissions")) {
	    	    				p.sendMessage(ChatColor.AQUA + "- " + perm);
	    	    			} 
	    	    			p.sendMessage(ChatColor.GREEN + "Inheritances: ");
	    	    			// Groups with no parent, such as Default and Owner in the seeded set,
	    	    			// have no Inherits key, so only the heading is printed.
	    	    			String inheritsList = id.getString("Groups" + "." + args[1] + "." + "Inherits");
	    	    			if(inheritsList != null) {
	    	    				// Parents are separated by spaces, the same split
	    	    				// PermissionsAttachment uses when walking inheritance.
	    	    				for(String inherits : inheritsList.split(" ")) {
	    	    					p.sendMessage(ChatColor.GREEN + inherits);
	    	    				}
	    	    			}
	    	    			return true;
	    	    		} else {
	    	    			p.sendMessage(ChatColor.GRAY + "(S) Powered by Lantern §fv1.7");
    	    	  			p.sendMessage(ChatColor.DARK_AQUA + "");
    	    	  			p.sendMessage(ChatColor.RED + "Error: Invalid group");
    	    	  			for(String group : id.getConfigurationSection("Groups" + ".").getKeys(false)) {
    	    	  				p.sendMessage(ChatColor.GOLD + "Group: " + group);
    	    	  			}
    	    	  			return true;
	    	    		}
	    	    	}
	    	    	if(args[0].equalsIgnoreCase("flush")) {
	    	    		// For each online player, this removes the attachments behind its effective
	    	    		// permissions; a default permission has none. The task recreates
	    	    		// attachments within a second.
	    	    		for(final Player o : Bukkit.getOnlinePlayers()) {
    	    			    for (final PermissionAttachmentInfo perm : o.getEffectivePermissions()) {
    	    			        if(perm.getAttachment() != null) {
    	    			        	perm.getAttachment().remove();
    	    			        }
    	    			    }
    	    			}
	    	    		p.sendMessage(ChatColor.GRAY + "(S) Powered by Lantern §fv1.7");
	    	  			p.sendMessage(ChatColor.DARK_AQUA + "");
	    	  			p.sendMessage(ChatColor.GREEN + "Flushed permissions");
	    	  			return true;
	    	    	}
	    	    	if(args[0].equalsIgnoreCase("check")) {
	    	    		// Only args[1] is checked, and any further arguments are ignored.
	    	    		if(args.length < 2) {
	    	    			p.sendMessage(ChatColor.GRAY + "(S) Powered by Lantern §fv1.7");
	    	    			p.sendMessage(ChatColor.DARK_AQUA + "");
	    	    			p.sendMessage("Command: check");
	    	    			p.sendMessage(ChatColor.GREEN + "Help: Checks if a user has a permission");
	    	    			p.sendMessage(ChatColor.GOLD + "Arguments: (permission)");
	    	    			p.sendMessage(ChatColor.AQUA + "");
	    	    			return true;
	    	    		}
	    	    		// Only the sender is tested. hasPermission follows Bukkit's rules, so op
	    	    		// status and permission defaults also count.
	    	    		if(p.hasPermission(args[1])) {
	    	    			p.sendMessage(ChatColor.GRAY + "(S) Powered by Lantern §fv1.7");
	    	  	    		p.sendMessage(ChatColor.DARK_AQUA + "");
	    	    			p.sendMessage(ChatColor.GREEN + p.getName() + " has permission " + args[1]);
	    	    			return true;
	    	    		} else {
	    	    			p.sendMessage(ChatColor.GRAY + "(S) Powered by Lantern §fv1.7");
    	    	  			p.sendMessage(ChatColor.DARK_AQUA + "");
    	    	  			p.sendMessage(ChatColor.RED + p.getName() + " does not have permission " + args[1]);
    	    	  			return true;
	    	    		}
	    	    	}
	    	    	// An unknown subcommand prints an error and returns false, which also makes
	    	    	// Bukkit show the usage message.
	    	    	p.sendMessage(ChatColor.GRAY + "(S) Powered by Lantern §fv1.7");
	    	  			p.sendMessage(ChatColor.DARK_AQUA + "");
	    	  			p.sendMessage(ChatColor.RED + "Error: Command does not exist");
	    	    	return false;
	    	    }
	    	    } else {
	    	    	 // Without core.permissions, which the seeded Admin group grants, the sender
	    	    	 // only sees an error.
	    	    	 p.sendMessage(ChatColor.GRAY + "(S) Powered by Lantern §fv1.7");
	    	  		p.sendMessage(ChatColor.DARK_AQUA + "");
	    	  		p.sendMessage(ChatColor.RED + "Error: No permission");
	    	  		return true;
	    	    }
	   }
	  return false;
	}
}
