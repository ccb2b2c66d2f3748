/*
 * Stand-in for Bukkit's PluginDescriptionFile: what a plug-in's plugin.yml says of it.
 */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
	private final Map<String, Object> yaml;

	public PluginDescriptionFile(InputStream pluginYml) {
		yaml = new Yaml().load(pluginYml);
	}

	public String getName() {
		return String.valueOf(yaml.get("name"));
	}

	public String getVersion() {
		return String.valueOf(yaml.get("version"));
	}

	public String getMain() {
		return String.valueOf(yaml.get("main"));
	}

	/** The names under author and authors. */
	@SuppressWarnings("unchecked")
	public List<String> getAuthors() {
		List<String> authors = new ArrayList<String>();
		if (yaml.get("author") != null) {
			authors.add(String.valueOf(yaml.get("author")));
		}
		if (yaml.get("authors") instanceof List) {
			authors.addAll((List<String>) yaml.get("authors"));
		}
		return authors;
	}

	/** The names of the commands the plug-in registers. */
	@SuppressWarnings("unchecked")
	public Set<String> getCommands() {
		Object commands = yaml.get("commands");
		return commands instanceof Map ? ((Map<String, Object>) commands).keySet() : Collections.<String>emptySet();
	}
}
