/*
 * Stand-in for Bukkit's ItemStack: an amount of one item id.
 */
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
	private final int type;
	private final int amount;

	public ItemStack(int type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	/** Takes the material's id, so a null material throws, as on a real server. */
	public ItemStack(Material type, int amount) {
		this(type.getId(), amount);
	}

	@Override
	public String toString() {
		Material material = Material.getMaterial(type);
		return amount + " x " + (material == null ? "item " + type : material.name());
	}
}
