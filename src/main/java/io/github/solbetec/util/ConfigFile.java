package io.github.solbetec.util;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A YAML file in the plugin's data folder, loaded when it is built if it exists.
 */
public class ConfigFile extends FileConfiguration {
	/**
	 * Stays null only if the constructor throws; every method here writes through it.
	 */
	private File file;
	public ConfigFile(JavaPlugin plugin, String name) {
		file = new File(plugin.getDataFolder(), name);
		// A missing file is not an error: the section starts empty until something is set and
		// saved.
		if(file.exists()) {
			try {
				load(file);
			} catch (IOException e) {
				Log.info("Could not read " + file + ": " + e.getMessage());
			}
		}
	}
	/**
	 * Writes what is in memory to the file, making its folder.
	 */
	public void saveDefaultConfig() {
		// Makes the data folder on the first save.
		file.getParentFile().mkdirs();
		try {
			save(file);
		} catch (IOException e) {
			Log.info("Could not save " + file + ": " + e.getMessage());
		}
	}
}
