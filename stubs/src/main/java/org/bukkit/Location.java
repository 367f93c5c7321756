// Stand-in for Bukkit 1.6.2 (see README): a point in a world.
package org.bukkit;

import org.bukkit.block.Block;

public class Location {

	private final World world;
	private final double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return this.world;
	}

	public double getX() {
		return this.x;
	}

	public double getY() {
		return this.y;
	}

	public double getZ() {
		return this.z;
	}

	public Block getBlock() {
		return this.world.getBlockAt((int) Math.floor(this.x), (int) Math.floor(this.y), (int) Math.floor(this.z));
	}

	/**
	 * Prints only the coordinates, as in "0.5, 64.0, 0.5", unlike Bukkit's Location, whose
	 * toString also names the world, pitch and yaw.
	 */
	@Override
	public String toString() {
		return this.x + ", " + this.y + ", " + this.z;
	}
}
