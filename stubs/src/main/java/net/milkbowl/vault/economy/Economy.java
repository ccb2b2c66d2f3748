/*
 * Stand-in for Vault's Economy service.
 */
package net.milkbowl.vault.economy;

public interface Economy {
	EconomyResponse depositPlayer(String playerName, double amount);

	String currencyNameSingular();
}
