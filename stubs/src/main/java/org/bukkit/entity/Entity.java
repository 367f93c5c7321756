// Stand-in for Bukkit 1.6.2 (see README): an entity of the world, with an id and a location.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class Entity {

	private final EntityType type;
	private final int id;
	Location location;
	private boolean dead;

	public Entity(EntityType type, Location location, int id) {
		this.type = type;
		this.location = location;
		this.id = id;
	}

	public int getEntityId() {
		return this.id;
	}

	public EntityType getType() {
		return this.type;
	}

	public Location getLocation() {
		return this.location;
	}

	public World getWorld() {
		return this.location.getWorld();
	}

	public boolean teleport(Location location) {
		this.location = location;
		Bukkit.getServer().print("teleport " + this);
		return true;
	}

	public boolean isDead() {
		return this.dead;
	}

	public void remove() {
		this.dead = true;
		Bukkit.getServer().print("remove " + this);
	}

	/**
	 * The other entities no further than x, y and z away on each axis.
	 */
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> nearby = new ArrayList<Entity>();
		for (Entity entity : this.getWorld().getEntities()) {
			Location other = entity.getLocation();
			if (entity != this && Math.abs(other.getX() - this.location.getX()) <= x
					&& Math.abs(other.getY() - this.location.getY()) <= y
					&& Math.abs(other.getZ() - this.location.getZ()) <= z)
				nearby.add(entity);
		}
		return nearby;
	}

	@Override
	public String toString() {
		return this.id + " " + this.type + " " + this.location;
	}
}
