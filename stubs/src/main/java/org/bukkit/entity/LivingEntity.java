// Stand-in for Bukkit 1.6.2 (see README): an entity with health 0..20 that takes damage and dies.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;

public class LivingEntity extends Entity {

	double health = 20;

	public LivingEntity(EntityType type, Location location, int id) {
		super(type, location, id);
	}

	public double getHealth() {
		return this.health;
	}

	public void setHealth(double health) {
		if (health < 0 || health > 20)
			throw new IllegalArgumentException("Health must be between 0 and 20, not " + health);
		this.health = health;
		if (health <= 0) {
			Bukkit.getServer().getPluginManager().callEvent(new EntityDeathEvent(this));
			this.die();
		}
	}

	/**
	 * Fires the damage event (by the source, where there is one) and takes the damage unless a
	 * handler cancels it.
	 */
	public void damage(double amount, Entity source) {
		EntityDamageEvent event = source == null ? new EntityDamageEvent(this)
				: new EntityDamageByEntityEvent(source, this);
		Bukkit.getServer().getPluginManager().callEvent(event);
		if (!event.isCancelled())
			this.setHealth(Math.max(0, this.health - amount));
	}

	void die() {
		this.remove();
	}
}
