/*
 * Stand-in for Bukkit's Plugin: what the plug-in manager holds and hands out by name.
 */
package org.bukkit.plugin;

public interface Plugin {
}
