package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API, not the real one: a configuration read from and written to a YAML
 * file.
 */
public class FileConfiguration extends ConfigurationSection {
	private final Options options = new Options();
	public Options options() {
		return options;
	}
	public void load(File file) throws IOException {
		Map<?, ?> values = new Yaml().load(Files.readString(file.toPath()));
		if(values != null) {
			read(values);
		}
	}
	public void save(File file) throws IOException {
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		// The folder must already exist here; Bukkit's save creates it.
		Files.writeString(file.toPath(), new Yaml(dumper).dump(write()));
	}
	public static class Options {
		// No defaults are ever added, so there is nothing to copy.
		public Options copyDefaults(boolean value) {
			return this;
		}
	}
}
