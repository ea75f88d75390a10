package org.bukkit;

import java.util.regex.Pattern;

/**
 * Stand-in for the Bukkit API, not the real one: the colours the plugin uses, written as '§' and
 * the code.
 */
public enum ChatColor {
	/**
	 * Only six of Bukkit's colours exist here.
	 */
	DARK_AQUA('3'), GOLD('6'), GRAY('7'), GREEN('a'), AQUA('b'), RED('c');
	private final char code;
	ChatColor(char code) {
		this.code = code;
	}
	public String toString() {
		return "§" + code;
	}
	/**
	 * Turns altColorChar into '§' wherever a colour or format code follows it.
	 */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		return textToTranslate.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orA-FK-OR])", "§");
	}
}
