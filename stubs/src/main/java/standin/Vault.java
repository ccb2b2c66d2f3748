/*
 * Stand-in for the Vault plug-in with an economy and a permissions plug-in behind it, all in
 * memory: a balance per player, and groups per player. As rr.admin defaults to op, a permission is
 * held by operators.
 */
package standin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public final class Vault implements Plugin, Economy, Permission {
	private final MinecraftServer server;
	private final Map<String, Double> balances = new HashMap<String, Double>();
	private final Map<String, Set<String>> groups = new HashMap<String, Set<String>>();

	Vault(MinecraftServer server) {
		this.server = server;
	}

	/** Adds a positive amount to the player's balance; any other amount fails. */
	@Override
	public EconomyResponse depositPlayer(String playerName, double amount) {
		if (!(amount > 0)) {
			return new EconomyResponse(false);
		}
		Double old = balances.get(playerName);
		double balance = (old == null ? 0 : old) + amount;
		balances.put(playerName, balance);
		server.print(playerName + " balance: " + balance);
		return new EconomyResponse(true);
	}

	@Override
	public String currencyNameSingular() {
		return "coin";
	}

	@Override
	public boolean has(Player player, String permission) {
		return player.isOp();
	}

	@Override
	public boolean playerAddGroup(Player player, String group) {
		if (!groups.containsKey(player.getName())) {
			groups.put(player.getName(), new HashSet<String>());
		}
		server.print(player.getName() + " added to group " + group);
		return groups.get(player.getName()).add(group);
	}
}
