package io.github.solbetec.util;

/**
 * Writes the plugin's lines to the server's console.
 */
public class Log {
	public static void info(String message) {
		// The prefix marks the plugin's lines among other console output.
		System.out.println("[Permissions] " + message);
	}
}
