/*
 * Stand-in for Bukkit's Command: the command a plug-in registered, by name.
 */
package org.bukkit.command;

public class Command {
	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
