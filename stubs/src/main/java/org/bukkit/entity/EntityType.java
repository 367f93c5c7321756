// Stand-in for Bukkit 1.6.2 (see README): the entity types the stand-in knows.
package org.bukkit.entity;

public enum EntityType {
	PLAYER, ARROW, IRON_GOLEM, SNOWMAN, VILLAGER, PIG, COW;

	public static EntityType fromName(String name) {
		for (EntityType type : values()) {
			if (type.name().equalsIgnoreCase(name))
				return type;
		}
		return null;
	}
}
