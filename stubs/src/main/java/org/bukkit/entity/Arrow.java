// Stand-in for Bukkit 1.6.2 (see README): an arrow and who shot it.
package org.bukkit.entity;

import org.bukkit.Location;

public class Arrow extends Entity {

	private LivingEntity shooter;

	public Arrow(Location location, int id) {
		super(EntityType.ARROW, location, id);
	}

	public LivingEntity getShooter() {
		return this.shooter;
	}

	public void setShooter(LivingEntity shooter) {
		this.shooter = shooter;
	}
}
