package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API, not the real one: a plugin that the stand-in Server loads from its
 * plugin.yml.
 */
public class JavaPlugin implements Plugin {
	private Server server;
	private File dataFolder;
	private final Map<String, Command> commands = new HashMap<String, Command>();
	public void onEnable() {
	}
	public void onDisable() {
	}
	public Server getServer() {
		return server;
	}
	public File getDataFolder() {
		return dataFolder;
	}
	/**
	 * The command that plugin.yml declares under that name, null otherwise.
	 */
	public Command getCommand(String name) {
		return commands.get(name);
	}
	/**
	 * Reads plugin.yml through the loader and creates the main class it names, with the data
	 * folder <plugins>/<name>/ and the commands it declares.
	 */
	@SuppressWarnings("unchecked")
	public static JavaPlugin load(Server server, ClassLoader loader, File plugins) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		plugin.server = server;
		plugin.dataFolder = new File(plugins, (String) description.get("name"));
		Map<String, Map<String, String>> commands = (Map<String, Map<String, String>>) description.get("commands");
		for (String name : commands.keySet()) {
			// A missing usage stays null here; Bukkit uses "/<command>".
			plugin.commands.put(name, new Command(name, commands.get(name).get("usage")));
		}
		return plugin;
	}
}
