/*
 * Stand-in for Bukkit's FileConfiguration: the top-level keys of a YAML file, each falling back to
 * the defaults when the file lacks it.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private final Options options = new Options();

	/** Reads the file when it exists, and the defaults when there are any. */
	public FileConfiguration(File file, URL defaultsYml) {
		try {
			if (file.exists()) {
				values.putAll(read(new FileInputStream(file)));
			}
			if (defaultsYml != null) {
				defaults.putAll(read(defaultsYml.openStream()));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static Map<String, Object> read(InputStream in) throws IOException {
		try (InputStream yml = in) {
			Map<String, Object> map = new Yaml().load(yml);
			return map == null ? new LinkedHashMap<String, Object>() : map;
		}
	}

	private Object get(String path) {
		Object value = values.get(path);
		return value == null ? defaults.get(path) : value;
	}

	/** Any value as text; null when missing. */
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : String.valueOf(value);
	}

	/** The number; 0 for a missing value or one that is no number. */
	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	/** The boolean; false for a missing value or one that is no boolean. */
	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public Options options() {
		return options;
	}

	/** Writes the values, with the defaults for the keys they lack when copyDefaults is on. */
	public void save(File file) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		if (options.copyDefaults) {
			out.putAll(defaults);
		}
		out.putAll(values);
		DumperOptions style = new DumperOptions();
		style.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(style).dump(out, writer);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static class Options {
		private boolean copyDefaults;

		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}
}
