/*
 * Stand-in for Vault's Permission service.
 */
package net.milkbowl.vault.permission;

import org.bukkit.entity.Player;

public interface Permission {
	boolean has(Player player, String permission);

	boolean playerAddGroup(Player player, String group);
}
