// Stand-in for the v1_6_R2 server's internals (see README): the handle of a living entity.
package net.minecraft.server.v1_6_R2;

import org.bukkit.entity.Entity;

public class EntityLiving {

	private final Entity bukkitEntity;

	public EntityLiving(Entity bukkitEntity) {
		this.bukkitEntity = bukkitEntity;
	}

	@Override
	public String toString() {
		return String.valueOf(this.bukkitEntity.getEntityId());
	}
}
