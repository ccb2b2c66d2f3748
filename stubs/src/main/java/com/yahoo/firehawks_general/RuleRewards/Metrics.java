/*
 * Stand-in for the plug-in statistics client that parts 001, 003 and 004 start: it sends nothing
 * anywhere.
 */
package com.yahoo.firehawks_general.RuleRewards;

import org.bukkit.plugin.Plugin;

public class Metrics {
	public Metrics(Plugin plugin) {
	}

	/** Starts nothing, and says so. */
	public boolean start() {
		return false;
	}
}
