package org.bukkit.command;

/**
 * Stand-in for the Bukkit API, not the real one: carries out a plugin's command.
 */
public interface CommandExecutor {
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
