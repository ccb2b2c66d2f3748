/*
 * Looks up Vault's economy and permission providers in the server's service registry and stores
 * them in the static RuleRewards.econ and RuleRewards.perms fields, returning whether each was
 * found.
 */
package com.yahoo.firehawks_general.RuleRewards;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Hooks Vault's economy and permission services into RuleRewards.econ and RuleRewards.perms.
 */
public class HookVault {
	private RuleRewards plugin;
	public HookVault(RuleRewards p) {
		plugin = p;
	}

	public boolean setupEconomy() {
		// Only the economy lookup first requires a plug-in named Vault to be loaded; without it
		// econ is left as it was.
		if (plugin.getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		RegisteredServiceProvider<Economy> rsp = plugin.getServer().getServicesManager().getRegistration(Economy.class);
		if (rsp == null) {
			return false;
		}
		RuleRewards.econ = rsp.getProvider();
		return RuleRewards.econ != null;
	}

	public boolean setupPermissions() {
		RegisteredServiceProvider<Permission> permissionProvider = plugin.getServer().getServicesManager().getRegistration(Permission.class);
		if (permissionProvider == null) {
			return false;
		}
		RuleRewards.perms = permissionProvider.getProvider();
		return RuleRewards.perms != null;
	}
}
