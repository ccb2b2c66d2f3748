/*
 * Stand-in for Bukkit's Material: a few materials with their numeric item ids.
 */
package org.bukkit;

public enum Material {
	STONE(1), DIRT(3), DIAMOND(264), IRON_INGOT(265), GOLD_INGOT(266);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/** The material with that item id, or null for an id this server does not know. */
	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}
}
