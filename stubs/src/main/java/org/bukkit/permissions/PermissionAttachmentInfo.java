package org.bukkit.permissions;

/**
 * Stand-in for the Bukkit API, not the real one: a node set on a player, with the attachment that
 * set it.
 */
public class PermissionAttachmentInfo {
	private final PermissionAttachment attachment;
	public PermissionAttachmentInfo(PermissionAttachment attachment) {
		this.attachment = attachment;
	}
	public PermissionAttachment getAttachment() {
		return attachment;
	}
}
