/*
 * Plugin entry point. On enable it stores itself in a static field and registers the join and chat
 * listeners and the permissions command. It then loads config.yml, seeds the default groups and
 * starts the repeating task that rebuilds permissions.
 */
package io.github.solbetec.permissions;

import io.github.solbetec.util.ConfigFile;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Permissions extends JavaPlugin {
	private static Plugin plugin;
	public ConfigFile config;
	private Groups groups;
	private PermissionsAttachment attachment;
	public void onEnable() {
			plugin = this;
			
			registerEvents(this, new JoinEvent(this));
			registerEvents(this, new ChatEvent(this));
			
			getCommand("permissions").setExecutor(new PermissionsCommand(this));
			
			// The listeners and command are created before config is assigned. They read it only
			// when an event or command runs, after onEnable has finished.
			this.config = new ConfigFile(this, "config.yml");
			this.config.saveDefaultConfig();
			
			config.options().copyDefaults(true);
			config.saveDefaultConfig();
			
			groups = new Groups(this);
			groups.pushGroups();
			
			attachment = new PermissionsAttachment(this);
			attachment.runAttachmentTask();
	}
	public void onDisable() {
		config.saveDefaultConfig();
	}
	public FileConfiguration getConfigFile() {
		return config;
	}
	public static void registerEvents(Plugin plugin, Listener... listeners) {
		for (Listener listener : listeners) {
		      Bukkit.getServer().getPluginManager().registerEvents(listener, plugin);
		}
	}
	public static Plugin getPlugin() {
		return plugin;
	}
}
