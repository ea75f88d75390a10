package org.bukkit.entity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Bukkit API, not the real one: a player online on the stand-in Server. What it
 * receives is printed under its name.
 */
public class Player extends OfflinePlayer implements CommandSender {
	private final List<PermissionAttachment> attachments = new ArrayList<PermissionAttachment>();
	private String displayName;
	private boolean op;
	public Player(String name) {
		super(name, true);
		displayName = name;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String name) {
		displayName = name;
	}
	public boolean isOp() {
		return op;
	}
	public void setOp(boolean value) {
		op = value;
	}
	public void sendMessage(String message) {
		System.out.println("[" + getName() + "] " + message);
	}
	public PermissionAttachment addAttachment(Plugin plugin) {
		PermissionAttachment attachment = new PermissionAttachment(this);
		attachments.add(attachment);
		return attachment;
	}
	public void removeAttachment(PermissionAttachment attachment) {
		attachments.remove(attachment);
	}
	/**
	 * The value that the newest attachment setting the node gives, false where none sets it.
	 */
	public boolean hasPermission(String name) {
		// Op is ignored here; in Bukkit ops also hold nodes nothing sets.
		boolean value = false;
		for (PermissionAttachment attachment : attachments) {
			Boolean set = attachment.getPermissions().get(name);
			if(set != null) {
				value = set;
			}
		}
		return value;
	}
	/**
	 * One entry for each node that an attachment sets, oldest attachment first.
	 */
	public Set<PermissionAttachmentInfo> getEffectivePermissions() {
		Set<PermissionAttachmentInfo> infos = new LinkedHashSet<PermissionAttachmentInfo>();
		for (PermissionAttachment attachment : attachments) {
			for (int i = 0; i < attachment.getPermissions().size(); i++) {
				// Entries carry no node name or value, unlike Bukkit's.
				infos.add(new PermissionAttachmentInfo(attachment));
			}
		}
		return infos;
	}
}
