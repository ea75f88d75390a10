package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Bukkit API, not the real one: values under dotted paths, keys in the order set.
 */
public class ConfigurationSection {
	private final Map<String, Object> map = new LinkedHashMap<String, Object>();
	private Object get(String path) {
		// A trailing dot, as in "Groups.", names the section itself.
		if(path.isEmpty()) {
			return this;
		}
		int dot = path.indexOf('.');
		if(dot < 0) {
			return map.get(path);
		}
		Object child = map.get(path.substring(0, dot));
		return child instanceof ConfigurationSection ? ((ConfigurationSection) child).get(path.substring(dot + 1)) : null;
	}
	/**
	 * Makes the parent sections; null removes the value. An array is kept as it is, so it reads as
	 * a list only after a save and load.
	 */
	public void set(String path, Object value) {
		int dot = path.indexOf('.');
		if(dot < 0) {
			if(value == null) {
				map.remove(path);
			} else {
				map.put(path, value);
			}
			return;
		}
		String key = path.substring(0, dot);
		if(!(map.get(key) instanceof ConfigurationSection)) {
			map.put(key, new ConfigurationSection());
		}
		((ConfigurationSection) map.get(key)).set(path.substring(dot + 1), value);
	}
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object values = get(path);
		if(values instanceof List) {
			for (Object value : (List<?>) values) {
				list.add(String.valueOf(value));
			}
		}
		return list;
	}
	public boolean contains(String path) {
		return get(path) != null;
	}
	public boolean isConfigurationSection(String path) {
		return get(path) instanceof ConfigurationSection;
	}
	public ConfigurationSection getConfigurationSection(String path) {
		Object section = get(path);
		return section instanceof ConfigurationSection ? (ConfigurationSection) section : null;
	}
	public ConfigurationSection createSection(String path) {
		ConfigurationSection section = new ConfigurationSection();
		set(path, section);
		return section;
	}
	/**
	 * The direct keys; the plugin asks for no deeper ones.
	 */
	public Set<String> getKeys(boolean deep) {
		// deep is ignored; in Bukkit true also lists nested paths.
		return new LinkedHashSet<String>(map.keySet());
	}
	/**
	 * Fills this section from the maps that a YAML file was read into.
	 */
	protected void read(Map<?, ?> values) {
		for (Map.Entry<?, ?> entry : values.entrySet()) {
			Object value = entry.getValue();
			if(value instanceof Map) {
				ConfigurationSection section = new ConfigurationSection();
				section.read((Map<?, ?>) value);
				value = section;
			}
			map.put(String.valueOf(entry.getKey()), value);
		}
	}
	/**
	 * This section as maps, to be written as YAML.
	 */
	protected Map<String, Object> write() {
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			Object value = entry.getValue();
			values.put(entry.getKey(), value instanceof ConfigurationSection ? ((ConfigurationSection) value).write() : value);
		}
		return values;
	}
}
