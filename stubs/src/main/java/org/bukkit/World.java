// Stand-in for Bukkit 1.6.2 (see README): the one world, its blocks and entities. Lightning,
// explosions, effects and weather are printed, not simulated.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_6_R2.entity.CraftIronGolem;
import org.bukkit.craftbukkit.v1_6_R2.entity.CraftSnowman;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Villager;

public class World {

	private final String name;
	private final Map<String, Block> blocks = new HashMap<String, Block>();
	final List<Entity> entities = new ArrayList<Entity>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public Location getSpawnLocation() {
		return new Location(this, 0.5, 64, 0.5);
	}

	/**
	 * One Block object per position, so a block is the same object wherever it is reached from.
	 */
	public Block getBlockAt(int x, int y, int z) {
		String key = x + "," + y + "," + z;
		if (!this.blocks.containsKey(key))
			this.blocks.put(key, new Block(this, x, y, z));
		return this.blocks.get(key);
	}

	public List<Entity> getEntities() {
		List<Entity> alive = new ArrayList<Entity>();
		for (Entity entity : this.entities) {
			if (!entity.isDead())
				alive.add(entity);
		}
		return alive;
	}

	public Entity spawnEntity(Location location, EntityType type) {
		int id = this.entities.size() + 1;
		Entity entity;
		if (type == EntityType.IRON_GOLEM)
			entity = new CraftIronGolem(location, id);
		else if (type == EntityType.SNOWMAN)
			entity = new CraftSnowman(location, id);
		else if (type == EntityType.VILLAGER)
			entity = new Villager(location, id);
		else if (type == EntityType.ARROW)
			entity = new Arrow(location, id);
		else
			entity = new LivingEntity(type, location, id);
		this.entities.add(entity);
		Bukkit.getServer().print("spawn " + entity);
		return entity;
	}

	/**
	 * Returns nothing, unlike Bukkit, whose strikeLightning returns the LightningStrike it spawns.
	 */
	public void strikeLightning(Location location) {
		Bukkit.getServer().print("lightning at " + location);
	}

	/**
	 * Returns nothing, unlike Bukkit, whose createExplosion returns a boolean.
	 */
	public void createExplosion(Location location, float power, boolean setFire) {
		Bukkit.getServer().print("explosion at " + location + ", power " + power + ", fire " + setFire);
	}

	public void playEffect(Location location, Effect effect, int data) {
		Bukkit.getServer().print("effect " + effect + " at " + location);
	}

	public void setThundering(boolean thundering) {
		Bukkit.getServer().print("thundering " + thundering);
	}

	public void setThunderDuration(int duration) {
		Bukkit.getServer().print("thunder duration " + duration);
	}
}
