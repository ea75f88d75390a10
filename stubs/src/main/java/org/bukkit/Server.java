package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for a Minecraft server, not the real one: it runs one plugin and its tasks at 20 ticks
 * a second, and its console joins, chats and types commands as players would. As a command
 * sender it is the console, which prints what it receives.
 */
public class Server implements CommandSender {
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Set<String> played = new HashSet<String>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private JavaPlugin plugin;
	public Server() {
		Bukkit.server = this;
	}
	public PluginManager getPluginManager() {
		return pluginManager;
	}
	public BukkitScheduler getScheduler() {
		return scheduler;
	}
	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<Player>(players.values());
	}
	public Player getPlayer(String name) {
		// Exact name, ignoring case; Bukkit's getPlayer also accepts a name prefix.
		return players.get(name.toLowerCase());
	}
	public OfflinePlayer getOfflinePlayer(String name) {
		return new OfflinePlayer(name, played.contains(name.toLowerCase()));
	}
	public int broadcastMessage(String message) {
		sendMessage(message);
		// Reaches every online player; Bukkit limits it to holders of bukkit.broadcast.user.
		return broadcast(message, null);
	}
	/**
	 * Sends the message to the online players that have the permission, or to all where it is null.
	 */
	public int broadcast(String message, String permission) {
		int count = 0;
		for (Player p : getOnlinePlayers()) {
			if(permission == null || p.hasPermission(permission)) {
				p.sendMessage(message);
				count++;
			}
		}
		return count;
	}
	public void sendMessage(String message) {
		System.out.println(message);
	}
	/**
	 * Loads the plugin that plugin.yml names in the loader, with its data folder under plugins, and
	 * enables it.
	 */
	public JavaPlugin load(ClassLoader loader, File plugins) throws Exception {
		plugin = JavaPlugin.load(this, loader, plugins);
		plugin.onEnable();
		return plugin;
	}
	public void tick() {
		scheduler.tick();
	}
	/**
	 * Carries out one console line; false once it was stop, which disables the plugin.
	 */
	public boolean console(String line) throws Exception {
		String[] words = line.split(" ", 3);
		Player p = words.length > 1 ? getPlayer(words[1]) : null;
		if(line.startsWith("/")) {
			dispatch(this, line.substring(1));
		} else if(line.equals("stop")) {
			plugin.onDisable();
			return false;
		} else if(words[0].equals("join") && words.length == 2) {
			p = new Player(words[1]);
			players.put(words[1].toLowerCase(), p);
			played.add(words[1].toLowerCase());
			PlayerJoinEvent event = new PlayerJoinEvent(p, words[1] + " joined the game");
			pluginManager.callEvent(event);
			if(event.getJoinMessage() != null) {
				broadcastMessage(event.getJoinMessage());
			}
		} else if(p == null) {
			sendMessage("Say join NAME, quit NAME, op NAME, chat NAME TEXT, /COMMAND or stop, with NAME online but for join");
		} else if(words[0].equals("quit")) {
			// No quit event is called, unlike Bukkit.
			players.remove(words[1].toLowerCase());
		} else if(words[0].equals("op")) {
			p.setOp(true);
		} else if(words[0].equals("chat") && words.length == 3 && words[2].startsWith("/")) {
			dispatch(p, words[2].substring(1));
		} else if(words[0].equals("chat") && words.length == 3) {
			AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(p, words[2]);
			pluginManager.callEvent(event);
			broadcastMessage(String.format(event.getFormat(), p.getDisplayName(), event.getMessage()));
		}
		return true;
	}
	private void dispatch(CommandSender sender, String line) {
		String[] words = line.split(" ");
		Command command = plugin.getCommand(words[0].toLowerCase());
		if(command == null) {
			sender.sendMessage("Unknown command /" + words[0]);
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}
	/**
	 * Starts the server with the plugin jar that args[0] names and reads console lines until stop
	 * or the end of input; they are carried out between ticks, on this thread.
	 */
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.load(new URLClassLoader(new URL[]{new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()), new File("plugins"));
		LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			Scanner in = new Scanner(System.in);
			while (in.hasNextLine()) {
				lines.add(in.nextLine());
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		while (true) {
			try {
				for (String line = lines.poll(); line != null; line = lines.poll()) {
					if(!server.console(line)) {
						return;
					}
				}
				server.tick();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Thread.sleep(50);
		}
	}
}
