/*
 * Stand-in for Bukkit's Server, as the parts see it; standin.MinecraftServer implements it.
 */
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public interface Server {
	PluginManager getPluginManager();

	ServicesManager getServicesManager();

	CommandSender getConsoleSender();

	/** Runs a command line as that sender; false when no plug-in owns the command. */
	boolean dispatchCommand(CommandSender sender, String commandLine);
}
