package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Stand-in for the Bukkit API, not the real one: hands each event to the @EventHandler methods
 * that take it.
 */
public class PluginManager {
	private final List<Listener> listeners = new ArrayList<Listener>();
	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}
	public void callEvent(Object event) throws ReflectiveOperationException {
		for (Listener listener : listeners) {
			// Only public methods are found; Bukkit also calls non-public handlers.
			for (Method method : listener.getClass().getMethods()) {
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(listener, event);
				}
			}
		}
	}
}
