// Stand-in for Bukkit 1.6.2 (see README): a block of the world, with its type and data byte.
// An unset block below y=64 is grass, at 64 and above air.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {

	private final World world;
	private final int x, y, z;
	private Material type;
	private byte data;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.type = y < 64 ? Material.GRASS : Material.AIR;
	}

	public Location getLocation() {
		return new Location(this.world, this.x, this.y, this.z);
	}

	public Block getRelative(BlockFace face) {
		return this.world.getBlockAt(this.x, this.y + face.getModY(), this.z);
	}

	public Material getType() {
		return this.type;
	}

	public void setType(Material type) {
		this.type = type;
		this.data = 0;
	}

	public byte getData() {
		return this.data;
	}

	public void setData(byte data) {
		this.data = data;
	}

	public BlockState getState() {
		return new BlockState(this);
	}

	public boolean isEmpty() {
		return this.type == Material.AIR;
	}

	public boolean isLiquid() {
		return this.type == Material.WATER || this.type == Material.LAVA;
	}
}
