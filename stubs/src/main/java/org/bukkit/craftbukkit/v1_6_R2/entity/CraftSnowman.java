// Stand-in for CraftBukkit v1_6_R2 (see README): a snow golem, with its internal handle.
package org.bukkit.craftbukkit.v1_6_R2.entity;

import net.minecraft.server.v1_6_R2.EntitySnowman;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

public class CraftSnowman extends LivingEntity {

	private final EntitySnowman handle = new EntitySnowman(this);

	public CraftSnowman(Location location, int id) {
		super(EntityType.SNOWMAN, location, id);
	}

	public EntitySnowman getHandle() {
		return this.handle;
	}

	@Override
	public String toString() {
		return super.toString() + " target " + this.handle;
	}
}
