// Stand-in for Bukkit 1.6.2 (see README): an online player. Messages to it are printed as
// "[NAME] text"; at death its items drop (are emptied) and it comes back at spawn.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

public class Player extends LivingEntity implements CommandSender {

	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private final List<PotionEffect> effects = new ArrayList<PotionEffect>();
	private final Set<Player> hidden = new HashSet<Player>();
	private Block looking;

	public Player(String name, Location location, int id) {
		super(EntityType.PLAYER, location, id);
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void sendMessage(String message) {
		Bukkit.getServer().print("[" + this.name + "] " + message);
	}

	public PlayerInventory getInventory() {
		return this.inventory;
	}

	public boolean addPotionEffect(PotionEffect effect) {
		return this.effects.add(effect);
	}

	public List<PotionEffect> getActivePotionEffects() {
		return this.effects;
	}

	public void hidePlayer(Player player) {
		this.hidden.add(player);
	}

	public void showPlayer(Player player) {
		this.hidden.remove(player);
	}

	public boolean canSee(Player player) {
		return !this.hidden.contains(player);
	}

	/**
	 * The block set by lookAt, else the block under the player.
	 */
	public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
		if (this.looking != null)
			return this.looking;
		return this.location.getBlock().getRelative(BlockFace.DOWN);
	}

	public void lookAt(Block block) {
		this.looking = block;
	}

	/**
	 * Fires the move event and moves the player unless it is cancelled.
	 */
	public boolean move(Location to) {
		PlayerMoveEvent event = new PlayerMoveEvent(this);
		Bukkit.getServer().getPluginManager().callEvent(event);
		if (!event.isCancelled())
			this.location = to;
		return !event.isCancelled();
	}

	@Override
	void die() {
		this.inventory.setContents(new ItemStack[36]);
		this.inventory.setArmorContents(new ItemStack[4]);
		this.health = 20;
		this.teleport(this.getWorld().getSpawnLocation());
	}

	@Override
	public String toString() {
		return super.toString() + " " + this.name;
	}
}
