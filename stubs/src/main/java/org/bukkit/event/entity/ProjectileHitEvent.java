// Stand-in for Bukkit 1.6.2 (see README): a projectile lands.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Event;

/**
 * Takes any entity here, while Bukkit's constructor and getEntity use a Projectile.
 */
public class ProjectileHitEvent extends Event {

	private final Entity entity;

	public ProjectileHitEvent(Entity entity) {
		this.entity = entity;
	}

	public Entity getEntity() {
		return this.entity;
	}

	public EntityType getEntityType() {
		return this.entity.getType();
	}
}
