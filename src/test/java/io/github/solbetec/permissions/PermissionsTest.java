/*
 * Tests the plugin end to end: before each test a fresh Server loads it from plugin.yml into a
 * per-test temporary plugins folder, and System.out is swapped for a buffer so that console lines
 * and player messages, printed as "[name] text", can be read back as one string. Each test edits
 * the plugin's configuration through id, then drives joins, chats, commands and scheduler ticks
 * through run, admin and second, and checks the printed text and player state.
 */
package io.github.solbetec.permissions;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plugin in the stand-in server, loaded from plugin.yml, and reads what players and the
 * console receive.
 */
class PermissionsTest {
	/**
	 * Captured when the class loads, before any start swaps the stream, so restore can always put
	 * the original back.
	 */
	static final PrintStream console = System.out;
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * JUnit gives each test an empty directory, so the plugin's data folder, plugins/<name from
	 * plugin.yml>, begins without a config.yml.
	 */
	@TempDir
	File plugins;
	Server server;
	Permissions plugin;
	FileConfiguration id;
	@BeforeEach
	void start() throws Exception {
		// Autoflush makes each println land in the buffer at once, and UTF-8 on both ends keeps
		// '§' intact when the buffer is read back.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		// The constructor points Bukkit.server at this server, so it must come before load for
		// static Bukkit calls to reach it.
		server = new Server();
		// Output from enabling is left in the buffer, because only run resets it; the first test
		// reads "Creating groups" from there.
		plugin = (Permissions) server.load(getClass().getClassLoader(), plugins);
		id = plugin.getConfigFile();
	}
	@AfterEach
	void restore() {
		System.setOut(console);
	}
	String run(String... lines) throws Exception {
		// Clearing first makes the result hold only what these lines printed.
		out.reset();
		for (String line : lines) {
			// The false that console returns after stop is ignored, so any later lines are still
			// carried out.
			server.console(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}
	/** Joins an Admin, then lets a second pass, so the permission task has given its nodes. */
	void admin(String name) throws Exception {
		run("join " + name);
		id.set("Members." + name + ".Group", "Admin");
		second();
	}
	/** Lets a second pass, so the permission task runs once more. */
	void second() {
		// Twenty ticks match one second at 20 ticks a second, so a repeating task with a period of
		// up to 20 ticks runs at least once.
		for (int tick = 0; tick < 20; tick++) {
			server.tick();
		}
	}
	@Test
	void startWritesDefaultGroupsOnceAndStopSavesMembers() throws Exception {
		assertTrue(out.toString(StandardCharsets.UTF_8).contains("Creating groups"));
		assertTrue(new File(plugins, "Permissions/config.yml").exists());
		// getKeys keeps insertion order, so this also checks the order of the groups.
		assertEquals(List.of("Default", "Moderator", "Admin", "Owner", "Sponsor"), List.copyOf(id.getConfigurationSection("Groups").getKeys(false)));
		id.set("Groups.Owner", null);
		run("join Alice", "stop");

		out.reset();
		// The new Server takes over Bukkit.server and reads the config.yml that stop wrote into
		// the same folder.
		id = ((Permissions) new Server().load(getClass().getClassLoader(), plugins)).getConfigFile();
		assertFalse(out.toString(StandardCharsets.UTF_8).contains("Creating groups"));
		assertFalse(id.contains("Groups.Owner"));
		assertEquals("Default", id.getString("Members.Alice.Group"));
	}
	@Test
	void joinRegistersNewMembersOnceAndShowsTheirColor() throws Exception {
		String first = run("join Alice");
		assertTrue(first.contains("§cAlice §bis a new member in this game"));
		assertTrue(first.contains("§f[§1Lantern§ePermissions§f] §6§cAlice joined the game"));
		assertEquals("Default", id.getString("Members.Alice.Group"));
		id.set("Members.Alice.Color", null);
		assertTrue(run("quit Alice", "join Alice").contains("§f[§1Lantern§ePermissions§f] §6§cAlice joined the game"));

		id.set("Members.Alice.Color", "custom");
		String again = run("quit Alice", "join Alice");
		assertFalse(again.contains("new member"));
		assertTrue(again.contains("§f[§1Lantern§ePermissions§f] §6§cAlice joined the game"));
	}
	@Test
	void chatShowsGroupPrefixAndKeepsPercent() throws Exception {
		id.set("Groups.Default.Chat", "&e");
		run("join Alice");
		// startsWith works because broadcastMessage prints the console copy first; the '%'
		// surviving String.format shows the text is passed as an argument, not inside the format.
		assertTrue(run("chat Alice &ahi 100%").startsWith("§eDefault Alice§f: §ahi 100%\n"));
		id.set("Members.Alice.Group", "Builder");
		// Builder is no configured group, yet the line still shows §f and the group name.
		assertTrue(run("chat Alice hi").startsWith("§fBuilder Alice§f: hi\n"));
	}
	@Test
	void taskAppliesInheritedDeniedAndTemplatedNodes() throws Exception {
		// Traced by the checks below: home.(n) becomes home.Alice, home.(a):spawn becomes
		// home.spawn, and -core.ban leaves core.ban denied.
		id.set("Groups.Admin.Permissions", List.of("-core.msg", "-core.ban", "home.(n)", "home.(a):spawn"));
		id.set("Groups.Admin.Color", "&c");
		run("join Alice", "join Bob", "op Bob", "join Carol");
		id.set("Members.Alice.Group", "Admin");
		id.set("Members.Carol.Group", "Owner");
		out.reset();
		// One tick only, so judged holds exactly what this tick printed, including Bob losing op.
		server.tick();
		String judged = out.toString(StandardCharsets.UTF_8);

		Player alice = server.getPlayer("Alice");
		assertTrue(alice.hasPermission("core.freeze"));
		assertTrue(alice.hasPermission("core.help"));
		// Still granted despite -core.msg, since hasPermission takes the value from the newest
		// attachment that sets a node.
		assertTrue(alice.hasPermission("core.msg"));
		assertFalse(alice.hasPermission("core.ban"));
		assertTrue(alice.hasPermission("home.Alice"));
		assertTrue(alice.hasPermission("home.spawn"));
		assertEquals("§cAlice", alice.getDisplayName());
		assertFalse(server.getPlayer("Bob").isOp());
		assertTrue(judged.contains("[Bob] §6You have been auto judged for abusing your op."));
		id.set("Members.Alice.Group", "Default");
		second();
		assertFalse(alice.hasPermission("core.freeze"));
	}
	@Test
	void commandNeedsPermissionAndKnownSubcommand() throws Exception {
		run("join Bob");
		assertTrue(run("chat Bob /permissions").contains("[Bob] §cError: No permission"));
		assertTrue(run("/permissions").contains("/permissions [help|set|group|flush|check|list|info]"));

		admin("Alice");
		assertTrue(run("chat Alice /permissions").contains("[Alice] §e/permissions info (group)"));
		String unknown = run("chat Alice /permissions nope");
		assertTrue(unknown.contains("§cError: Command does not exist"));
		assertTrue(unknown.contains("[Alice] /permissions [help"));
	}
	@Test
	void setGivesGroupToOnlineAndReturningPlayers() throws Exception {
		admin("Alice");
		run("join Bob");
		assertTrue(run("chat Alice /permissions set Moderator Bob").contains("[Bob] §6Your new group is Moderator"));
		assertEquals("Moderator", id.getString("Members.Bob.Group"));
		// quit removes Bob from the online players but not from played, so he still counts as
		// having played before and gets the deferred message.
		assertTrue(run("quit Bob", "chat Alice /permissions set Sponsor Bob").contains("§aBob's group will be updated to Sponsor"));
		assertEquals("Sponsor", id.getString("Members.Bob.Group"));

		assertTrue(run("chat Alice /permissions set Admin Carol").contains("§cError: Player has not played before"));
		String invalid = run("chat Alice /permissions set Nope Bob");
		assertTrue(invalid.contains("§cError: Invalid group"));
		assertTrue(invalid.contains("§6Group: Sponsor"));
		assertTrue(run("chat Alice /permissions set Admin").contains("§aHelp: Sets a players group"));
	}
	@Test
	void groupListInfoCheckAndFlushAnswer() throws Exception {
		admin("Alice");
		assertTrue(run("chat Alice /permissions group x").contains("§6Your group is Admin"));
		String list = run("chat Alice /permissions list Admin");
		assertTrue(list.contains("§b- core.kick"));
		// Each answer line is its own message, so every line after a newline carries the "[Alice]
		// " prefix.
		assertTrue(list.contains("§aInheritances: \n[Alice] §aModerator"));
		String info = run("chat Alice /permissions info Admin");
		assertTrue(info.contains("§bName: Admin\n[Alice] §bChat: §cAdmin\n[Alice] §aMembers: \n[Alice] §aAlice"));
		assertFalse(info.contains("Command does not exist"));
		assertTrue(run("chat Alice /permissions check core.kick").contains("§aAlice has permission core.kick"));
		assertTrue(run("chat Alice /permissions check core.fly").contains("§cAlice does not have permission core.fly"));
		assertTrue(run("chat Alice /permissions check").contains("§aHelp: Checks if a user has a permission"));

		Player alice = server.getPlayer("Alice");
		assertTrue(run("chat Alice /permissions flush").contains("§aFlushed permissions"));
		// Empty means no attachment on Alice sets any node any longer.
		assertTrue(alice.getEffectivePermissions().isEmpty());
	}
	@Test
	void apiSetsAndGetsGroup() throws Exception {
		PermissionsAPI api = new PermissionsAPI(plugin);
		run("join Alice");
		api.setGroup(server.getPlayer("Alice"), "Owner");
		assertEquals("Owner", api.getGroup(server.getPlayer("Alice")));
		// A Player built directly never joined, so there is no member entry and getGroup gives
		// null.
		assertNull(api.getGroup(new Player("Bob")));
	}
}
