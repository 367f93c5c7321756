// Stand-in for Bukkit 1.6.2 (see README): a villager.
package org.bukkit.entity;

import org.bukkit.Location;

public class Villager extends LivingEntity {

	public Villager(Location location, int id) {
		super(EntityType.VILLAGER, location, id);
	}
}
