/*
 * Stand-in for Bukkit's Player.
 */
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/**
 * Declares three members; Bukkit's Player has many more.
 */
public interface Player extends CommandSender {
	Player getPlayer();

	PlayerInventory getInventory();

	boolean hasPermission(String permission);
}
