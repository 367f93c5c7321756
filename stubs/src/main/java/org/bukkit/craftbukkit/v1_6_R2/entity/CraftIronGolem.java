// Stand-in for CraftBukkit v1_6_R2 (see README): an iron golem; its target is recorded, no AI runs.
package org.bukkit.craftbukkit.v1_6_R2.entity;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

public class CraftIronGolem extends LivingEntity {

	private LivingEntity target;
	private boolean playerCreated = true;

	public CraftIronGolem(Location location, int id) {
		super(EntityType.IRON_GOLEM, location, id);
	}

	public void setTarget(LivingEntity target) {
		this.target = target;
	}

	public void setPlayerCreated(boolean playerCreated) {
		this.playerCreated = playerCreated;
	}

	@Override
	public String toString() {
		return super.toString() + " target " + (this.target == null ? "none" : this.target.getEntityId())
				+ ", player-created " + this.playerCreated;
	}
}
