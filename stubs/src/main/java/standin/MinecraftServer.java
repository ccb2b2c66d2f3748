/*
 * Stand-in for the Minecraft server that hosts one part. It reads the plug-in's plugin.yml, creates
 * its main class with the data folder given (by default the folder named after the plug-in beside
 * the jar), calls onEnable, routes the plug-in's commands to onCommand and join events to its
 * listeners, and calls onDisable on stop. It plays Vault, with an economy and permissions in memory,
 * unless told not to. Everything players and the console are sent, the log, and each reward as it
 * lands are printed, and kept for the caller to read.
 *
 * Run: java -jar stubs/target/server.jar [--no-vault] NNN_RuleRewards/target/RuleRewards.jar
 * Console lines: join NAME, op NAME, NAME /COMMAND ARGS (that player types it), COMMAND ARGS (the
 * console types it), stop (or the end of input).
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class MinecraftServer implements Server {
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final Map<String, OnlinePlayer> players = new HashMap<String, OnlinePlayer>();
	private final List<String> printed = new ArrayList<String>();
	private final Logger log = Logger.getLogger("");
	private final Handler logPrinter = new Handler() {
		@Override
		public void publish(LogRecord record) {
			StringWriter text = new StringWriter();
			text.write("[" + record.getLevel() + "] " + record.getMessage());
			if (record.getThrown() != null) {
				text.write(": ");
				record.getThrown().printStackTrace(new PrintWriter(text));
			}
			print(text.toString().trim());
		}

		@Override
		public void flush() {
		}

		@Override
		public void close() {
		}
	};
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			print("[CONSOLE] " + message);
		}

		@Override
		public String getName() {
			return "CONSOLE";
		}

		@Override
		public boolean isOp() {
			return true;
		}
	};
	private final PluginDescriptionFile description;
	private final JavaPlugin plugin;
	private boolean enabled;

	/**
	 * Loads the plug-in at that location (a jar, or a folder of classes) and enables it. A null data
	 * folder is the folder named after the plug-in beside the location.
	 */
	public MinecraftServer(File location, File dataFolder, boolean vault) throws Exception {
		for (Handler handler : log.getHandlers()) {
			log.removeHandler(handler);
		}
		log.addHandler(logPrinter);
		Bukkit.setServer(this);
		if (vault) {
			Vault provider = new Vault(this);
			pluginManager.addPlugin("Vault", provider);
			servicesManager.register(Economy.class, provider);
			servicesManager.register(Permission.class, provider);
		}
		ClassLoader loader = new PluginClassLoader(location.getAbsoluteFile().toURI().toURL());
		try (InputStream pluginYml = loader.getResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(pluginYml);
		}
		plugin = (JavaPlugin) loader.loadClass(description.getMain()).newInstance();
		plugin.init(this, description, dataFolder != null ? dataFolder
				: new File(location.getAbsoluteFile().getParentFile(), description.getName()));
		try {
			plugin.onEnable();
			enabled = true;
		} catch (Throwable e) {
			log.log(Level.SEVERE, "Error occurred while enabling " + description.getName(), e);
		}
	}

	/** Everything printed so far. */
	public List<String> printed() {
		return printed;
	}

	void print(String line) {
		System.out.println(line);
		printed.add(line);
	}

	/** Handles one console line and answers what it printed. */
	public List<String> run(String line) {
		int from = printed.size();
		String[] words = line.trim().split("\\s+", 2);
		if (words.length == 2 && words[0].equals("join")) {
			print(words[1] + " joined the game");
			try {
				pluginManager.callEvent(new PlayerJoinEvent(player(words[1])));
			} catch (Exception e) {
				log.log(Level.SEVERE, "Could not pass PlayerJoinEvent to " + description.getName(), e);
			}
		} else if (words.length == 2 && words[0].equals("op")) {
			player(words[1]).setOp(true);
			print("Made " + words[1] + " a server operator");
		} else if (words.length == 2 && words[1].startsWith("/")) {
			dispatchCommand(player(words[0]), words[1].substring(1));
		} else if (!line.trim().isEmpty()) {
			dispatchCommand(console, line);
		}
		return new ArrayList<String>(printed.subList(from, printed.size()));
	}

	/** Calls onDisable. */
	public void stop() {
		if (enabled) {
			enabled = false;
			try {
				plugin.onDisable();
			} catch (Throwable e) {
				log.log(Level.SEVERE, "Error occurred while disabling " + description.getName(), e);
			}
		}
		log.removeHandler(logPrinter);
	}

	private OnlinePlayer player(String name) {
		if (!players.containsKey(name)) {
			players.put(name, new OnlinePlayer(this, name));
		}
		return players.get(name);
	}

	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		String name = words[0].toLowerCase();
		if (!enabled || !description.getCommands().contains(name)) {
			print("Unknown command: " + commandLine);
			return false;
		}
		try {
			plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (Throwable e) {
			log.log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "' in plugin "
					+ description.getName(), e);
			sender.sendMessage("An internal error occurred while attempting to perform this command");
		}
		return true;
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	@Override
	public CommandSender getConsoleSender() {
		return console;
	}

	/**
	 * Loads the plug-in's own classes and resources before the server's, so each start gets its own
	 * classes even where the caller's class path holds them too.
	 */
	private static final class PluginClassLoader extends URLClassLoader {
		PluginClassLoader(URL location) {
			super(new URL[] {location}, MinecraftServer.class.getClassLoader());
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			synchronized (getClassLoadingLock(name)) {
				Class<?> loaded = findLoadedClass(name);
				if (loaded == null) {
					try {
						loaded = findClass(name);
					} catch (ClassNotFoundException e) {
						loaded = super.loadClass(name, false);
					}
				}
				if (resolve) {
					resolveClass(loaded);
				}
				return loaded;
			}
		}

		@Override
		public URL getResource(String name) {
			URL own = findResource(name);
			return own != null ? own : super.getResource(name);
		}
	}

	public static void main(String[] args) throws Exception {
		boolean vault = args.length == 1;
		if (args.length < 1 || args.length > 2 || (args.length == 2 && !args[0].equals("--no-vault"))) {
			System.err.println("Usage: java -jar server.jar [--no-vault] PLUGIN.jar");
			System.exit(2);
		}
		MinecraftServer server = new MinecraftServer(new File(args[args.length - 1]), null, vault);
		System.out.println("Ready. Lines: join NAME, op NAME, NAME /COMMAND ARGS, COMMAND ARGS, stop");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			if (System.console() == null) {
				System.out.println("> " + line);
			}
			server.run(line);
		}
		server.stop();
	}
}
