// Stand-in for Bukkit 1.6.2 (see README): the block and item types the plugin names, and a few to give.
package org.bukkit;

public enum Material {
	AIR, STONE, GRASS, DIRT, WATER, LAVA, WOOL, SNOW_BLOCK, THIN_GLASS, WOODEN_DOOR, IRON_DOOR, DIAMOND, BREAD, POTION;

	public static Material getMaterial(String name) {
		for (Material material : values()) {
			if (material.name().equals(name))
				return material;
		}
		return null;
	}
}
