// Stand-in for CraftBukkit v1_6_R2 (see README): the server's player, with its internal handle.
package org.bukkit.craftbukkit.v1_6_R2.entity;

import net.minecraft.server.v1_6_R2.EntityLiving;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class CraftPlayer extends Player {

	private final EntityLiving handle = new EntityLiving(this);

	public CraftPlayer(String name, Location location, int id) {
		super(name, location, id);
	}

	public EntityLiving getHandle() {
		return this.handle;
	}
}
