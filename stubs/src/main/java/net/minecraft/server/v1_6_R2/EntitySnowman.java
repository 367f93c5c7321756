// Stand-in for the v1_6_R2 server's internals (see README): a snow golem's handle; its targets are
// recorded, no AI runs.
package net.minecraft.server.v1_6_R2;

import org.bukkit.entity.Entity;

public class EntitySnowman extends EntityLiving {

	public EntityLiving target;
	private EntityLiving goalTarget;

	public EntitySnowman(Entity bukkitEntity) {
		super(bukkitEntity);
	}

	public void setGoalTarget(EntityLiving goalTarget) {
		this.goalTarget = goalTarget;
	}

	@Override
	public String toString() {
		return (this.target == null ? "none" : this.target) + ", goal " + (this.goalTarget == null ? "none" : this.goalTarget);
	}
}
