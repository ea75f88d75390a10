package org.bukkit.event;

/**
 * Stand-in for the Bukkit API, not the real one: a class whose @EventHandler methods take events.
 */
public interface Listener {
}
