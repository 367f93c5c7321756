/*
 * A Bukkit plugin that is both the command executor and the event listener for a set of per-player
 * powers and admin tools. Each toggle is a HashSet of Player objects. onCommand flips membership
 * in a set after hasPermission approves, and the event handlers read the same sets to change
 * damage, movement, clicks, arrows and chat. Permissions come from config.yml: a player's class is
 * stored under players.<world>.<name>.permission or players.all.<name>.permission, and it expands
 * through permissions.<class> into groups and then through permissionsCH.<group> into command
 * names. Carpet blocks, door locks and death records are kept in per-Player maps. The blocks the
 * carpet replaces are restored on toggle-off, on quit and on disable.
 */
package me.robin.plugins.adminvip;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_6_R2.entity.CraftIronGolem;
import org.bukkit.craftbukkit.v1_6_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_6_R2.entity.CraftSnowman;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.Door;
import org.bukkit.material.MaterialData;
import org.bukkit.material.Wool;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.Potion;
import org.bukkit.potion.PotionEffectType;

public class Adminvip extends JavaPlugin implements Listener {

	/**
	 * Players whose movement turns the block under their feet into red wool; read by OnPlayerMove
	 * and cleared through setCarpet or on quit.
	 */
	private HashSet<Player> carpets = new HashSet<Player>();
	/**
	 * Players currently hidden by /invisible; /seeinvisible reads it to decide whom to hide again
	 * when a viewer turns that mode off.
	 */
	private HashSet<Player> invisible = new HashSet<Player>();
	/**
	 * Players whose EntityDamageEvent is cancelled outright in onEntityDamage.
	 */
	private HashSet<Player> invincible = new HashSet<Player>();
	/**
	 * Players whose every interact event strikes lightning at the block they look at, in
	 * OnPlayerClick.
	 */
	private HashSet<Player> thunder = new HashSet<Player>();
	/**
	 * Arrows shot by these players explode where they land, in onProjectileHit.
	 */
	private HashSet<Player> explodingarrows = new HashSet<Player>();
	/**
	 * Players who emit a flame effect above their feet on each move event.
	 */
	private HashSet<Player> smoketrail = new HashSet<Player>();
	/**
	 * Arrows from these players blind the player they hit, in onEntityDamageByEntity.
	 */
	private HashSet<Player> flasharrow = new HashSet<Player>();
	/**
	 * Arrows from these players give the player they hit nausea, in onEntityDamageByEntity.
	 */
	private HashSet<Player> nauseaarrow = new HashSet<Player>();
	/**
	 * Players who are skipped when someone turns invisible, so they keep seeing that player.
	 */
	private HashSet<Player> seeinvisible = new HashSet<Player>();
	/**
	 * Players marked by /outlaw; villager interaction is cancelled for them.
	 */
	private HashSet<Player> outlaw = new HashSet<Player>();
	/**
	 * Players whose move events are all cancelled, which holds them in place.
	 */
	private HashSet<Player> stuck = new HashSet<Player>();
	/**
	 * Each player maps to the door blocks they locked. Only the half they looked at is stored, so
	 * every lookup tests both halves of a door.
	 */
	private Map<Player, LinkedList<Block>> locks = new HashMap<Player, LinkedList<Block>>();
	/**
	 * Each player maps to the door blocks that /allowopen let them into; these lock nothing.
	 */
	private Map<Player, LinkedList<Block>> allowed = new HashMap<Player, LinkedList<Block>>();

	/**
	 * Last death location per player, consumed once by /respawn.
	 */
	private Map<Player, Location> respawn = new HashMap<Player, Location>();
	/**
	 * Inventory contents at death; /reviveitems consumes it together with respawnArmor.
	 */
	private Map<Player, ItemStack[]> respawnItems = new HashMap<Player, ItemStack[]>();
	/**
	 * Armor contents at death, paired with respawnItems.
	 */
	private Map<Player, ItemStack[]> respawnArmor = new HashMap<Player, ItemStack[]>();

	/**
	 * For each carpet player, the original states of the blocks the carpet replaced, oldest first;
	 * putBlock bounds its length.
	 */
	private Map<Player, LinkedList<BlockState>> blocks = new HashMap<Player, LinkedList<BlockState>>();

	private final Logger logger = Logger.getLogger("Minecraft");

	@Override
	public void onDisable() {
		// Every saved carpet block is written back with update(true). Force is needed because the
		// block's type is now wool, and without it the red carpet would stay in the world after
		// the plugin stops.
		Set<Entry<Player, LinkedList<BlockState>>> entries = blocks.entrySet();
		for (Entry<Player, LinkedList<BlockState>> entry : entries) {
			LinkedList<BlockState> list = entry.getValue();
			for (BlockState saved : list) {
				saved.update(true);
			}
			list.clear();
		}
		blocks.clear();
		PluginDescriptionFile pdffile = this.getDescription();
		logger.log(Level.INFO, "{0} Is Now Disabled!", pdffile.getName());
	}

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event) {
		// getBlockList creates an empty list for a player who never used the carpet, so the loop
		// simply does nothing for them.
		LinkedList<BlockState> list = getBlockList(event.getPlayer());
		for (BlockState saved : list) {
			saved.update(true);
		}
		list.clear();
		// Dropping the carpet flag after restoring means the carpet does not resume if the same
		// object were reused.
		carpets.remove(event.getPlayer());
	}

	@Override
	public void onEnable() {
		// Registers this class as its own listener; without it none of the @EventHandler methods
		// would run.
		getServer().getPluginManager().registerEvents(this, this);
		// Defaults are written only when config.yml does not exist yet, so edits an admin has made
		// are never overwritten.
		if (!(new File(getDataFolder(), "config.yml").exists())) {

			// With these defaults the admin class expands to groups vip and carpet, granting
			// redcarpet, invisible, invincible, heal and setpermissionclass. The default class
			// lists no groups, and other commands are granted only after the config is edited or
			// by a class value of ALL.
			getConfig().set("permissions.admin", "vip,carpet");
			getConfig().set("permissions.default", "");
			getConfig().set("permissionsCH.carpet", "redcarpet");
			getConfig().set("permissionsCH.vip",
					"invisible,invincible,heal,setpermissionclass");
			getConfig().set("players.all", "");
			getConfig().options().copyDefaults(true);
			saveConfig();
		}

		setUpCustomMobs();

		PluginDescriptionFile pdffile = this.getDescription();
		logger.log(Level.INFO, "{0} Version {1} Is Now Enabled!",
				new Object[] { pdffile.getName(), pdffile.getVersion() });
	}

	private void setUpCustomMobs() {
	}

	/**
	 * Returns true when the player may run the named command. The loop visits each class key under
	 * permissions. A per-world or global class of ALL grants everything. A class equal to the key
	 * being visited expands through its comma-separated groups into their command lists. After the
	 * loop, the default class's groups are checked for every player. Example:
	 * players.world.Steve.permission = admin and the permission is redcarpet. The admin key gives
	 * vip,carpet; permissionsCH.carpet lists redcarpet, so the method returns true.
	 */
	private boolean hasPermission(Player player, String permission) {
		try {
			String world = player.getWorld().getName();
			Set<String> classes = this.getConfig().getConfigurationSection(
					"permissions").getKeys(false);
			for (String permissionClass : classes) {

				// A per-world class of ALL, compared case-insensitively, grants every command in
				// that world.
				if (this.getConfig().getString(
						"players." + world + "." + player.getName()
								+ ".permission") != null
						&& this.getConfig()
								.getString(
										"players." + world + "."
												+ player.getName()
												+ ".permission")
								.equalsIgnoreCase("ALL")) {
					return true;
				}
				else if (this.getConfig().getString(
						"players.all." + player.getName()) != null
						&& this.getConfig()
								.getString(
										"players.all." + player.getName()
												+ ".permission")
								.equalsIgnoreCase("ALL")) {
					return true;
				}
				else if (this.getConfig().getString(
						"players." + world + "." + player.getName()
								+ ".permission") != null
						&& this.getConfig()
								.getString(
										"players." + world + "."
												+ player.getName()
												+ ".permission")
								.equalsIgnoreCase(permissionClass)) {
					String[] groupsInClass = this.getConfig().getString(
							"permissions." + permissionClass).split(",");
					for (String group : groupsInClass) {
						String[] commands = this.getConfig().getString(
								"permissionsCH." + group).split(",");
						for (String command : commands) {
							if (command.equalsIgnoreCase(permission)) {
								return true;
							}
						}
					}
				}
				// The global class, stored under players.all, is checked on each iteration as
				// well, so a player can gain commands from both a per-world class and a global
				// class.
				if (this.getConfig()
						.getString(
								"players.all." + player.getName() + ".permission") != null
						&& this.getConfig()
								.getString(
										"players.all." + player.getName()
												+ ".permission")
								.equalsIgnoreCase(permissionClass)) {
					String[] groupsInClass = this.getConfig().getString(
							"permissions." + permissionClass).split(",");
					for (String group : groupsInClass) {
						String[] commands = this.getConfig().getString(
								"permissionsCH." + group).split(",");
						for (String command : commands) {
							if (command.equalsIgnoreCase(permission)) {
								return true;
							}
						}
					}
				}
			}
			// Runs after every class has been tried, so the default class's commands apply to each
			// player regardless of the class assigned to them.
			String[] groupsInClass = this.getConfig().getString(
					"permissions.default").split(",");
			for (String group : groupsInClass) {
				String[] commands = this.getConfig().getString(
						"permissionsCH." + group).split(",");
				for (String command : commands) {
					if (command.equalsIgnoreCase(permission)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			// Any exception during lookup, such as a missing permissions section or a group
			// without a permissionsCH entry, ends the whole check with false.
			return false;
		}

		return false;
	}

	/**
	 * Stores a class, prefix and chat color for a player name in one world, writing them to disk
	 * at once. The name need not belong to an online player. A world of "all" writes the
	 * players.all entries that getColor, getPrefix and hasPermission read as the fallback.
	 */
	private void setPermission(String playerName, String world,
			String permissionClass, String color, String prefix, Player player) {
		this.getConfig().set(
				"players." + world + "." + playerName + ".permission",
				permissionClass);
		this.getConfig().set(
				"players." + world + "." + playerName + ".effect." + "prefix",
				prefix);
		// Chat color constants are upper case, so "red" becomes RED before validation.
		color = color.toUpperCase();
		try {
		// ChatColor.valueOf throws for an unknown name. The class and prefix are still saved, but
		// an earlier stored color stays unchanged and only the sender is told.
		if (ChatColor.valueOf(color) != null)
			this.getConfig().set(
					"players." + world + "." + playerName + ".effect."
							+ "color", color);
		} catch(IllegalArgumentException e) {
			player.sendMessage(ChatColor.RED +"The color " + color + " doesn't exist!");
		}

		this.getConfig().options().copyDefaults(true);
		saveConfig();

	}

	/**
	 * Dispatches on the command's registered name. Returning false makes Bukkit show the command's
	 * usage, which is used here for a wrong argument count or an unknown /outlaw target. Each
	 * branch first checks the argument count, then requires a player sender, then checks
	 * hasPermission.
	 */
	public boolean onCommand(CommandSender cs, Command cmnd, String alias,
			String[] args) {
		if (cmnd.getName().equalsIgnoreCase("invisible")) {
			if (args.length > 0)
				return false;
			if (cs instanceof Player) {
				Player player = (Player) cs;
				if (!this.hasPermission(player, cmnd.getName())) {
					cs.sendMessage(ChatColor.RED
							+ "You don't have permission to that command!");
					return true;
				}

				// Invisibility hides the player from each other online player who can't see invisible
				// players, and shows them again on toggle.
				if (!this.isInvisible(player)) {
					// Viewers in seeinvisible are skipped, so they keep seeing the player; when
					// the cloak is disabled, every other online player is shown the player again.
					for (Player playerO : Bukkit.getOnlinePlayers()) {
						if (playerO != player && !this.isX(seeinvisible, playerO))
							playerO.hidePlayer(player);
					}
					this.setInvisible(player, true);
					player.sendMessage(ChatColor.BLUE + "Cloak Engaged...");
				} else {
					for (Player playerO : Bukkit.getOnlinePlayers()) {
						if (playerO != player)
							playerO.showPlayer(player);
					}
					this.setInvisible(player, false);
					player.sendMessage(ChatColor.BLUE + "Cloak Disabled!");
				}
			} else {
				cs.sendMessage(ChatColor.RED
						+ "You can't access the command like this!");
			}

			return true;
		} else if (cmnd.getName().equalsIgnoreCase("redcarpet")) {
			if (args.length > 0)
				return false;
			if (cs instanceof Player) {
				Player player = (Player) cs;
				if (this.hasPermission(player, cmnd.getName())) {
					// Turning the carpet off goes through setCarpet, which restores the blocks
					// already replaced.
					this.setCarpet(player, !this.hasCarpet(player));
					player.sendMessage(ChatColor.GREEN + "You set carpet to: "
							+ this.hasCarpet(player));
				} else
					player.sendMessage(ChatColor.RED
							+ "You're not allowed to use this command!");
			} else
				cs.sendMessage(ChatColor.RED
						+ "You can't access the command like this!");
			return true;
		} else if (cmnd.getName().equalsIgnoreCase("invincible")) {
			if (args.length > 0)
				return false;
			if (cs instanceof Player) {
				if (this.hasPermission(((Player) cs), cmnd.getName())) {
					if (this.isX(invincible, (Player) cs)) {
						((Player) cs).sendMessage(ChatColor.GREEN
								+ "You're nolonger invincible!");
						this.setX(invincible, (Player) cs, false);
					} else {
						((Player) cs).sendMessage(ChatColor.GREEN
								+ "You're now invincible!");
						this.setX(invincible, (Player) cs, true);
					}
				} else {
					((Player) cs).sendMessage(ChatColor.RED
							+ "You're not allowed to use this command!");
					return true;
				}
			} else
				cs.sendMessage(ChatColor.RED
						+ "You can't access the command like this!");
		} else if (cmnd.getName().equalsIgnoreCase("heal")) {
			// Exactly one argument, the signed amount to add to health.
			if (args.length != 1)
				return false;
			if (cs instanceof Player) {
				Player player = (Player) cs;
				if (this.hasPermission(player, cmnd.getName())) {
					try {
						int healAmount = Integer.parseInt(args[0]);
						// The amount is first clamped to ±20 and then stepped toward zero until
						// the result lies in 0..20. Example: health 15 and argument 10 gives 10,
						// which the loop lowers to 5, so health becomes 20. Argument -30 is
						// clamped to -20 and raised to -15, so health becomes 0.
						if (healAmount > 20)
							healAmount = 20;
						else if (healAmount < -20)
							healAmount = -20;
						while ((player.getHealth() + healAmount) > 20) {
							healAmount--;
						}
						while ((player.getHealth() + healAmount) < 0)
							healAmount++;
						player.setHealth(player.getHealth() + healAmount);
					} catch (Exception e) {
						player.sendMessage(ChatColor.RED
								+ "Error Occured. Can't heal!");
					}
				} else {
					player.sendMessage(ChatColor.RED
							+ "You're not allowed to use this command!");
					return true;
				}
			} else
				cs.sendMessage(ChatColor.RED
						+ "You can't access the command like this!");
		} else if (cmnd.getName().equalsIgnoreCase("setpermissionclass")) {
			// Arguments are player name, world, class, color and prefix, in that order.
			if (args.length != 5)
				return false;
			if (cs instanceof Player) {
				Player player = (Player) cs;
				if (this.hasPermission(player, cmnd.getName())) {
					this.setPermission(args[0], args[1], args[2], args[3],
							args[4], player);
				} else {
					player.sendMessage(ChatColor.RED
							+ "You're not allowed to use this command!");
					return true;
				}
			} else
				cs.sendMessage(ChatColor.RED
						+ "You can't access the command like this!");
		} else if (cmnd.getName().equalsIgnoreCase("thunder")) {
			// With one argument the sender strikes lightning once at the named player's location.
			// With none, the sender's click-thunder mode is toggled. From the console, one
			// argument falls through to the "can't access" reply.
			if (args.length > 0) {
				if (args.length > 1)
					return false;
				if (args.length == 1 && cs instanceof Player) {
					Player player = (Player) cs;
					if (this.hasPermission(player, cmnd.getName())) {
						Player target = this.getServer().getPlayer(args[0]);
						if (target != null) {
							player.getWorld().strikeLightning(
									target.getLocation());
						} else {
							player.sendMessage(ChatColor.RED + "Player: "
									+ args[0] + ", doesn't exist!");
						}

					} else {
						player.sendMessage(ChatColor.RED
								+ "You're not allowed to use this command!");
						return true;
					}
					return true;
				}
			}
			if (cs instanceof Player) {
				Player player = (Player) cs;
				if (this.hasPermission(player, cmnd.getName())) {
					if (this.isX(thunder, player)) {
						player.sendMessage(ChatColor.GREEN
								+ "Thunder Disabled!");
						this.setX(thunder, player, false);
					} else {
						player.sendMessage(ChatColor.GREEN
								+ "Thunder Enabled!");
						this.setX(thunder, player, true);
					}
				} else {
					player.sendMessage(ChatColor.RED
							+ "You're not allowed to use this command!");
					return true;
				}
			}

			else
				cs.sendMessage(ChatColor.RED
						+ "You can't access the command like this!");
		} else if (cmnd.getName().equalsIgnoreCase("explodingarrow")) {
			if (args.length > 0)
				return false;
			if (cs instanceof Player) {
				Player player = (Player) cs;
				if (this.hasPermission(player, cmnd.getName())) {
					// The explosion itself happens in onProjectileHit, which checks this set for
					// the arrow's shooter.
					if (this.isX(explodingarrows, player)) {
						player.sendMessage(ChatColor.GREEN
								+ "Exploding Arrows Disabled!");
						this.setX(explodingarrows, player, false);
					} else {
						player.sendMessage(ChatColor.GREEN
								+ "Exploding Arrows Enabled!");
						this.setX(explodingarrows, player, true);
					}

				} else {
					player.sendMessage(ChatColor.RED
							+ "You're not allowed to use this command!");
					return true;
				}
			} else
				cs.sendMessage(ChatColor.RED
						+ "You can't access the command like this!");
		} else if (cmnd.getName().equalsIgnoreCase("smoketrail")) {
			if (args.length > 0)
				return false;
			if (cs instanceof Player) {
				Player player = (Player) cs;
				if (this.hasPermission(player, cmnd.getName())) {
					// The trail is drawn in OnPlayerMove, so it appears only while the player's
					// move events fire.
					if (this.isX(smoketrail, player)) {
						player.sendMessage(ChatColor.GREEN
								+ "SmokeTrail Effect Disabled!");
						this.setX(smoketrail, player, false);
					} else {
						player.sendMessage(ChatColor.GREEN
								+ "SmokeTrail Effect Enabled!");
						this.setX(smoketrail, player, true);
					}

				} else {
					player.sendMessage(ChatColor.RED
							+ "You're not allowed to use this command!");
					return true;
				}
			} else
				cs.sendMessage(ChatColor.RED
						+ "You can't access the command like this!");

		} else if (cmnd.getName().equalsIgnoreCase("flasharrow")) {
			if (args.length > 0)
				return false;
			if (cs instanceof Player) {
				Player player = (Player) cs;
				if (this.hasPermission(player, cmnd.getName())) {
					// The blindness is applied in onEntityDamageByEntity when an arrow from this
					// player hits a player.
					if (this.isX(flasharrow, player)) {
						player.sendMessage(ChatColor.GREEN
								+ "Flash Arrows Disabled!");
						this.setX(flasharrow, player, false);
					} else {
						player.sendMessage(ChatColor.GREEN
								+ "Flash Arrows Enabled!");
						this.setX(flasharrow, player, true);
					}

				} else {
					player.sendMessage(ChatColor.RED
							+ "You're not allowed to use this command!");
					return true;
				}

			} else
				cs.sendMessage(ChatColor.RED
						+ "You can't access the command like this!");

		} else if (cmnd.getName().equalsIgnoreCase("nauseaarrow")) {
			if (args.length > 0)
				return false;
			if (cs instanceof Player) {
				Player player = (Player) cs;
				if (this.hasPermission(player, cmnd.getName())) {
					// The nausea is applied in onEntityDamageByEntity when an arrow from this
					// player hits a player.
					if (this.isX(nauseaarrow, player)) {
						player.sendMessage(ChatColor.GREEN
								+ "Nausea Arrows Disabled!");
						this.setX(nauseaarrow, player, false);
					} else {
						player.sendMessage(ChatColor.GREEN
								+ "Nausea Arrows Enabled!");
						this.setX(nauseaarrow, player, true);
					}

				} else {
					player.sendMessage(ChatColor.RED
							+ "You're not allowed to use this command!");
					return true;
				}

			} else
				cs.sendMessage(ChatColor.RED
						+ "You can't access the command like this!");
		} else if (cmnd.getName().equalsIgnoreCase("seeinvisible")) {
			if (args.length > 0)
				return false;
			if (cs instanceof Player) {
				Player player = (Player) cs;
				if (this.hasPermission(player, cmnd.getName())) {
					if (this.isX(seeinvisible, player)) {
						player.sendMessage(ChatColor.GREEN
								+ "You can't see invisible players anymore!");
						// Turning the mode off hides only the players in the invisible set again.
						for (Player playerI : Bukkit.getOnlinePlayers()) {
							if (this.isX(invisible, playerI) && playerI != player)
								player.hidePlayer(playerI);
						}
						this.setX(seeinvisible, player, false);
					} else {
						player.sendMessage(ChatColor.GREEN
								+ "You can now see invisible players!");
						// Turning the mode on shows every other online player to the sender,
						// including anyone hidden by some other means.
						for (Player playerI : Bukkit.getOnlinePlayers()) {
							if (playerI != player)
								player.showPlayer(playerI);
						}

						this.setX(seeinvisible, player, true);
					}

				} else {
					player.sendMessage(ChatColor.RED
							+ "You're not allowed to use this command!");
					return true;
				}

			} else
				cs.sendMessage(ChatColor.RED
						+ "You can't access the command like this!");
		} else if (cmnd.getName().equalsIgnoreCase("outlaw")) {
			if (args.length != 1)
				return false;
			if (cs instanceof Player) {
				Player player = (Player) cs;
				if (this.hasPermission(player, cmnd.getName())) {
					Player target = this.getServer().getPlayer(args[0]);
					if (target == null)
						return false;
					// getNearbyEntities(50, 50, 50) takes a box reaching 50 blocks each way around
					// the target. Only golems inside that box when the command runs are affected.
					if (this.isX(outlaw, target)) {
						List<Entity> entities = target.getNearbyEntities(50, 50, 50);
					
						for (Entity attacker : entities) {
							// Clearing the target makes nearby iron golems stop chasing the former
							// outlaw.
							if (attacker instanceof CraftIronGolem) {
								 ((CraftIronGolem) attacker).setTarget(null);
							}
							
						}
						target.sendMessage(ChatColor.GREEN
								+ "You are nolonger an outlaw!");
						this.setX(outlaw, target, false);
					} else {
						List<Entity> entities = target.getNearbyEntities(50, 50, 50);
						
						for (Entity attacker : entities) {
							// Each golem is marked as not player-created, damaged by zero from the
							// target so the target counts as its attacker, and then given the
							// target directly.
							if (attacker instanceof CraftIronGolem) {
								 ((CraftIronGolem) attacker).setPlayerCreated(false);
								 ((CraftIronGolem) attacker).damage(0, target);
								 ((CraftIronGolem) attacker).setTarget(target);
							}
							
						}
						target.sendMessage(ChatColor.GREEN
								+ "You are now an outlaw!");
						this.setX(outlaw, target, true);
					}

				} else {
					player.sendMessage(ChatColor.RED
							+ "You're not allowed to use this command!");
					return true;
				}

			} else
				cs.sendMessage(ChatColor.RED
						+ "You can't access the command like this!");
		} else if (cmnd.getName().equalsIgnoreCase("spawn")) {
			if (args.length != 1)
				return false;
			if (cs instanceof Player) {
				Player player = (Player) cs;
				if (this.hasPermission(player, cmnd.getName())) {
					// EntityType.fromName looks the type up by its name. The entity is spawned one
					// block above the block the sender looks at, within 100 blocks; with a null
					// set, only air is passed through.
					if (EntityType.fromName(args[0]) != null)
						player.getWorld().spawnEntity(
								player.getTargetBlock(null, 100)
										.getRelative(BlockFace.UP).getLocation(),
								EntityType.fromName(args[0]));
					else
						player.sendMessage(ChatColor.RED
								+ "You probably spelled the entity wrong!");

				} else {
					player.sendMessage(ChatColor.RED
							+ "You're not allowed to use this command!");
					return true;
				}

			} else
				cs.sendMessage(ChatColor.RED
						+ "You can't access the command like this!");
		}
		
		
		else if (cmnd.getName().equalsIgnoreCase("snowfight")) {
			if (args.length != 1)
				return false;
			if (cs instanceof Player) {
				Player player = (Player) cs;
				if (this.hasPermission(player, cmnd.getName())) {
					Player target = this.getServer().getPlayer(args[0]);
					if (target == null) {
						player.sendMessage(ChatColor.RED + "Player: " + args[0] + ", doesn't exist!");
						return true;
					}
					List<Entity> entities = target.getNearbyEntities(50, 50, 50);
					
					// Snow golems in the same 50-block box get the target written straight into
					// their server-side handle, both as their target field and as their goal
					// target.
					for (Entity attacker : entities) {
						if (attacker instanceof CraftSnowman) {
							 ((CraftSnowman) attacker).getHandle().target = ((CraftPlayer)target).getHandle();
							 ((CraftSnowman) attacker).getHandle().setGoalTarget(((CraftPlayer)target).getHandle());

							 
						}
						
					}
					target.sendMessage(ChatColor.GREEN + "You're now in a snowfight against snow golems!");
			
				} else {
					player.sendMessage(ChatColor.RED
							+ "You're not allowed to use this command!");
					return true;
				}

			} else
				cs.sendMessage(ChatColor.RED
						+ "You can't access the command like this!");
		} 
		
		else if (cmnd.getName().equalsIgnoreCase("respawn")) {
			if (args.length > 0)
				return false;
			if (cs instanceof Player) {
				Player player = (Player) cs;
				if (this.hasPermission(player, cmnd.getName())) {
					// The location is recorded by onEntityDeath and removed here before the
					// teleport, so each death allows exactly one /respawn.
					if (!respawn.containsKey(player)) {
						player.sendMessage(ChatColor.RED
								+ "You haven't died yet! ;D");
						return true;
					}
					Location loc = respawn.get(player);
					respawn.remove(player);
					player.teleport(loc);
					return true;
				} else {
					player.sendMessage(ChatColor.RED
							+ "You're not allowed to use this command!");
					return true;
				}

			} else
				cs.sendMessage(ChatColor.RED
						+ "You can't access the command like this!");
		}
		
		else if (cmnd.getName().equalsIgnoreCase("killall")) {
			if (args.length != 1)
			return false;
			if (cs instanceof Player) {
				Player player = (Player) cs;
				if (this.hasPermission(player, cmnd.getName())) {
					EntityType entity = EntityType.fromName(args[0]);
					if (entity == null) {
						player.sendMessage(ChatColor.RED
								+ "There's no entity called: " + args[0] + "!");
						return true;
					}
					// Every entity of that type in the sender's world is removed from the world
					// directly rather than damaged, regardless of distance.
					for (Entity entityRemove : player.getWorld()
							.getEntities()) {
						if (entityRemove.getType() == entity) {
							entityRemove.remove();
						}
					}

					
					player.sendMessage(ChatColor.GREEN
							+ "You just killed all: " + entity.toString());
					return true;

				} else {
					player.sendMessage(ChatColor.RED
							+ "You're not allowed to use this command!");
					return true;
				}

			} else
				cs.sendMessage(ChatColor.RED
						+ "You can't access the command like this!");
		} 
		
		else if (cmnd.getName().equalsIgnoreCase("thunderstorm")) {
			if (args.length > 1) return false;
			if (cs instanceof Player) {
				Player player = (Player) cs;
				
				if (this.hasPermission(player, cmnd.getName())) {
					int duration = 1;
					if (args.length == 1) {
						// "false", in any case, ends the storm and zeroes its duration. A number
						// sets the thunder duration in ticks. Any other text falls back to 1 after
						// an error message.
						if (args[0].equalsIgnoreCase("false")) {
							player.getWorld().setThundering(false);
							player.getWorld().setThunderDuration(0);
							player.sendMessage(ChatColor.GREEN + "You turned thundering off!");
							return true;
						}
						try {
							duration = Integer.parseInt(args[0]);
						} catch(NumberFormatException e) {
							duration = 1;
							player.sendMessage(ChatColor.RED + "Something went wrong!\nUsing default time!");
						}
					}
					
					player.getWorld().setThunderDuration(duration);
					player.getWorld().setThundering(true);
					player.sendMessage(ChatColor.GREEN + "You turned thundering on!");
				} else {
					player.sendMessage(ChatColor.RED
							+ "You're not allowed to use this command!");
					return true;
				}
			} else
				cs.sendMessage(ChatColor.RED
						+ "You can't access the command like this!");
		}
		
		else if (cmnd.getName().equalsIgnoreCase("me")) {
			if (args.length != 1 && args.length != 2) return false;
			if (cs instanceof Player) {
				Player player = (Player) cs;
				if (this.hasPermission(player, cmnd.getName())) {
					// Material names are matched after upper-casing, so "diamond" finds DIAMOND.
					Material mat = Material.getMaterial(args[0].toUpperCase());
					if (mat == null) {
						player.sendMessage(ChatColor.RED + "There's no such item as: " + args[0]);
						return true;
					}
					
					int amount = 1;
					try {
						if (args.length == 2) amount = Integer.parseInt(args[1]);
					} catch (NumberFormatException e) {
						player.sendMessage(ChatColor.RED + "The amount: " + args[1] + " isn't a number!");
						return true;
					}
					// A zero or negative amount is ignored without any reply.
					if (amount <= 0) return true;
					
					ItemStack item  = new ItemStack(mat);
					item.setAmount(amount);
					player.getInventory().addItem(item);
				} else {
					player.sendMessage(ChatColor.RED
							+ "You're not allowed to use this command!");
					return true;
				}
				
			} else
				cs.sendMessage(ChatColor.RED
						+ "You can't access the command like this!");
		}
		
		else if (cmnd.getName().equalsIgnoreCase("seeinventory")) {
			if (args.length != 1) return false;
			if (cs instanceof Player) {
				Player player = (Player) cs;
				if (this.hasPermission(player, cmnd.getName())) {
					Player target = this.getServer().getPlayer(args[0]);
					if (target == null) {
						player.sendMessage(ChatColor.RED + "There's no player called: " + args[0]);
						return true;
					}
					// Each non-empty slot of the target's inventory is sent to the sender as its
					// own chat line. Potions also show the name id that Potion.fromItemStack
					// derives from the item.
					for (ItemStack item: target.getInventory()) {
						if (item == null) continue;
						if (item.getType() == Material.POTION) {
							Potion potion = null;
							try {
							potion = Potion.fromItemStack(item);
							} catch(Exception e) {
								player.sendMessage(item.getType().toString().replace("_", " ") + " x" + item.getAmount() + ", ");
							}
							
							if (potion == null) continue;
							String id = String.valueOf(potion.getNameId()).replace("_", " ");
							String text = item.getType().toString().replace("_", " ");
							player.sendMessage( text + " ID: " + id  + " x" + item.getAmount() + ", ");
							
						} else
							player.sendMessage(item.getType().toString().replace("_", " ") + " x" + item.getAmount() + ", ");
					}
					return true;

					} else {
					player.sendMessage(ChatColor.RED
							+ "You're not allowed to use this command!");
					return true;
				}
				
			} else
				cs.sendMessage(ChatColor.RED
						+ "You can't access the command like this!");
		}
		
		else if (cmnd.getName().equalsIgnoreCase("kill")) {
			if (args.length != 1) return false;
			if (cs instanceof Player) {
				Player player = (Player) cs;
				if (this.hasPermission(player, cmnd.getName())) {
					Player target = this.getServer().getPlayer(args[0]);
					if (target == null) {
						player.sendMessage(ChatColor.RED + "Player: " + args[0] + ", doesn't exist!");
						return true;
					}
					// Setting health to zero kills the target, which fires the death event that
					// onEntityDeath records for /respawn and /reviveitems.
					target.setHealth(0);
					return true;
				} else {
					player.sendMessage(ChatColor.RED
							+ "You're not allowed to use this command!");
					return true;
				}
				
			} else
				cs.sendMessage(ChatColor.RED
						+ "You can't access the command like this!");
		}
		
		else if (cmnd.getName().equalsIgnoreCase("lock")) {
			if (args.length != 0) return false; 
			if (cs instanceof Player) {
				Player player = (Player) cs;
				if (this.hasPermission(player, cmnd.getName())) {
					// Only a door within 10 blocks of the sender's line of sight counts.
					Material mat = player.getTargetBlock(null, 10).getType();
					if (!(mat == Material.WOODEN_DOOR || mat == Material.IRON_DOOR)) {
						player.sendMessage(ChatColor.RED + "You need to be looking at a door!");
						return true;
					}
					Block block =  player.getTargetBlock(null, 10);
					Block block2 = block.getRelative(BlockFace.UP);
					// block2 is the door's other half: up from a bottom half, down from a top
					// half. Example: a door locked from its bottom half stores the bottom block; a
					// later /lock while looking at the top finds that bottom block as block2 and
					// is refused.
					if (((Door)block.getState().getData()).isTopHalf()) 
						block2 = block.getRelative(BlockFace.DOWN);
					
					LinkedList<Block> doors = locks.get(player);
					if (doors == null) doors = new LinkedList<Block>();
					if (mat == Material.WOODEN_DOOR || mat == Material.IRON_DOOR) {
						if (!doors.contains(block) && !doors.contains(block2)) {
							doors.add(block);
							// The list is put back into the map because it may have just been
							// created above.
							locks.put(player, doors);
							player.sendMessage(ChatColor.GREEN + "You have just locked the door!");
						} else 
							player.sendMessage(ChatColor.RED + "This door has already been locked!");
						
							
					} else 
						player.sendMessage(ChatColor.RED + "You need to be looking at a door!");
					
				} else {
					player.sendMessage(ChatColor.RED
							+ "You're not allowed to use this command!");
					return true;
				}
				
			} else
				cs.sendMessage(ChatColor.RED
						+ "You can't access the command like this!");
		} 
		
		else if (cmnd.getName().equalsIgnoreCase("unlock")) {
			if (args.length != 0) return false; 
			if (cs instanceof Player) {
				Player player = (Player) cs;
				if (this.hasPermission(player, cmnd.getName())) {
					Material mat = player.getTargetBlock(null, 10).getType();
					if (!(mat == Material.WOODEN_DOOR || mat == Material.IRON_DOOR)) {
						player.sendMessage(ChatColor.RED + "You need to be looking at a door!");
						return true;
					}
					Block block =  player.getTargetBlock(null, 10);
					Block block2 = block.getRelative(BlockFace.UP);
					if (((Door)block.getState().getData()).isTopHalf()) 
						block2 = block.getRelative(BlockFace.DOWN);
					
					// Only the sender's own lock list is searched, so a door locked by someone
					// else cannot be unlocked this way.
					LinkedList<Block> blocks = locks.get(player);
					if (blocks == null) {
						player.sendMessage(ChatColor.RED + "You haven't locked any doors yet!");
						return true;	
					}
					
					if (!blocks.contains(block) && !blocks.contains(block2)) {
						player.sendMessage(ChatColor.RED + "You haven't locked the door therefore you can't unlock it!");
						return true;
					}
							
					// Exactly one half is stored for each door, so whichever half is present is
					// the one removed.
					if (blocks.contains(block))
						blocks.remove(block);
					else if (blocks.contains(block2))
						blocks.remove(block2);
					
					player.sendMessage(ChatColor.GREEN + "You just unlocked the door!");
					
				} else {
					player.sendMessage(ChatColor.RED
							+ "You're not allowed to use this command!");
					return true;
				}
				
			} else
				cs.sendMessage(ChatColor.RED
						+ "You can't access the command like this!");
		}
		else if (cmnd.getName().equalsIgnoreCase("stuck")) {
			if (args.length != 1) return false; 
			if (cs instanceof Player) {
				Player player = (Player) cs;
				if (this.hasPermission(player, cmnd.getName())) {
					Player target = this.getServer().getPlayer(args[0]);
					if (target == null) {
						player.sendMessage(ChatColor.RED + "Player: " + args[0] + ", doesn't exist!");
						return true;
					}
					// Freezing takes effect in OnPlayerMove, which cancels every move of a stuck
					// player.
					if (this.isX(stuck, target)) {
						this.setX(stuck, target, false);
						target.sendMessage(ChatColor.GREEN + "You can now move!");
						player.sendMessage(ChatColor.GREEN + "You defroze " + target.getName()); 
								
					} else {
						this.setX(stuck, target, true); 
						target.sendMessage(ChatColor.GREEN + "You're now stuck!");
						player.sendMessage(ChatColor.GREEN + "You froze " + target.getName());
					}
							
					
					
					
				} else {
					player.sendMessage(ChatColor.RED
							+ "You're not allowed to use this command!");
					return true;
				}
				
			} else
				cs.sendMessage(ChatColor.RED
						+ "You can't access the command like this!");
		}
		
		else if (cmnd.getName().equalsIgnoreCase("sunlock")) {
			if (args.length != 0) return false; 
			if (cs instanceof Player) {
				Player player = (Player) cs;
				if (this.hasPermission(player, cmnd.getName())) {
					
					// Drops the sender's whole lock list at once; every door they locked opens to
					// everyone again.
					LinkedList<Block> blocks = locks.get(player);
					if (blocks == null) {
						player.sendMessage(ChatColor.RED + "You haven't locked any doors yet!");
						return true;	
					}
					locks.remove(player);
					
				} else {
					player.sendMessage(ChatColor.RED
							+ "You're not allowed to use this command!");
					return true;
				}
				
			} else
				cs.sendMessage(ChatColor.RED
						+ "You can't access the command like this!");
		}
		
		else if (cmnd.getName().equalsIgnoreCase("whisper")) {
			if (args.length < 2) return false; 
			if (cs instanceof Player) {
				Player player = (Player) cs;
				if (this.hasPermission(player, cmnd.getName())) {
					Player target = this.getServer().getPlayer(args[0]);
					if (target == null) {
						player.sendMessage(ChatColor.RED + "Player: " + args[0] + ", doesn't exist!");
						return true;
					}
					 // Arguments after the name are joined with a trailing space each, so
					 // "/whisper Bob hi there" sends "hi there ". Only the target receives the
					 // line.
					 StringBuilder text = new StringBuilder();
					 for (int i = 0; i < args.length - 1; i++) {
						 text.append(args[i+1] + " ");
					 }
					
					 // The whisper uses the same color, prefix and name layout as onChat, behind a
					 // light purple "(Whisper)" tag.
					 target.sendMessage(ChatColor.LIGHT_PURPLE +  "(Whisper) " +ChatColor.WHITE +getColor(player) + getPrefix(player) + ChatColor.WHITE + "<" + player.getName() + "> " + getColor(player) + text);
					return true;
					
				} else {
					player.sendMessage(ChatColor.RED
							+ "You're not allowed to use this command!");
					return true;
				}
				
			} else
				cs.sendMessage(ChatColor.RED
						+ "You can't access the command like this!");
		} 
		
		else if (cmnd.getName().equalsIgnoreCase("reviveitems")) {
			if (args.length != 0) return false; 
			if (cs instanceof Player) {
				Player player = (Player) cs;
				if (this.hasPermission(player, cmnd.getName())) {
					// Either array may be absent. The inventory and armor are replaced, not
					// merged, and both records are removed afterwards, so each death restores at
					// most once.
					ItemStack[] item = null;
					if (respawnItems.containsKey(player))
					 item = respawnItems.get(player);
					ItemStack[] armor = null;
					if (respawnArmor.containsKey(player))
					 armor = respawnArmor.get(player);
					
					if (item == null && armor == null) {
						player.sendMessage(ChatColor.RED + "No items to give!");
					return true;
					}
					if (item != null)
					player.getInventory().setContents(item);
					if (armor != null)
					player.getInventory().setArmorContents(armor);
					
					respawnItems.remove(player);
					respawnArmor.remove(player);
					
					player.sendMessage(ChatColor.GREEN + "You got back your items successfully!" + ChatColor.WHITE);
				} else {
					player.sendMessage(ChatColor.RED
							+ "You're not allowed to use this command!");
					return true;
				}
				
			} else
				cs.sendMessage(ChatColor.RED
						+ "You can't access the command like this!");
		} 
		
		else if (cmnd.getName().equalsIgnoreCase("allowopen")) {
			if (args.length != 1) return false; 
			if (cs instanceof Player) {
				Player player = (Player) cs;
				if (this.hasPermission(player, cmnd.getName())) {
					Material mat = player.getTargetBlock(null, 10).getType();
					if (!(mat == Material.WOODEN_DOOR || mat == Material.IRON_DOOR)) {
						player.sendMessage(ChatColor.RED + "You need to be looking at a door!");
						return true;
					}
					Block block =  player.getTargetBlock(null, 10);
					Block block2 = block.getRelative(BlockFace.UP);
					if (((Door)block.getState().getData()).isTopHalf()) 
						block2 = block.getRelative(BlockFace.DOWN);
					// The door is added to the named player's allowed list, which locks nothing.
					Player target = this.getServer().getPlayer(args[0]);
					if (target == null) {
						player.sendMessage(ChatColor.RED + "Player: " + args[0] + " couldn't be found!");
						return true;
					}
					
					LinkedList<Block> doors = allowed.get(target);
					if (doors == null) doors = new LinkedList<Block>();
					if (mat == Material.WOODEN_DOOR || mat == Material.IRON_DOOR) {
						// Refuses both a duplicate entry, tested on either half of the door, and
						// allowing oneself.
						if (!doors.contains(block) && !doors.contains(block2) && player != target) {
							doors.add(block);
							allowed.put(target, doors);
							target.sendMessage(ChatColor.GREEN + "You are now allowed in one of: " + player.getName() +"'s doors!");
						} else {
							if (player == target) 
							player.sendMessage(ChatColor.RED + "This is your door you don't have to allow yourself in!");
							else
								player.sendMessage(ChatColor.RED + "Player: " + args[0] + " is already allowed in!");
						}
							
						
					}
					
				} else {
					player.sendMessage(ChatColor.RED
							+ "You're not allowed to use this command!");
					return true;
				}
				
			} else
				cs.sendMessage(ChatColor.RED
						+ "You can't access the command like this!");
		} 
		
		// Branches that fall through end here with true, so Bukkit shows no usage; the same holds
		// for a command name none of the branches match.
		return true;
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onEntityDeath(EntityDeathEvent event) {
		// Each death of a player overwrites the previous record with the current location,
		// inventory and armor, which /respawn and /reviveitems later consume.
		if (event.getEntity() instanceof Player) {
			Player player = (Player)event.getEntity();
			respawn.put(player, player.getLocation());
			respawnItems.put(player, player.getInventory().getContents());
			respawnArmor.put(player, player.getInventory().getArmorContents());
		}
	}
	
	@EventHandler
	public void onProjectileHit(ProjectileHitEvent event) {
		// Only arrows count; other projectiles leave the method here.
		if (event.getEntityType() != EntityType.ARROW) {
			return;
		}
		Arrow arrow = (Arrow) event.getEntity();
		if (arrow.getShooter() instanceof Player) {
			Player player = (Player) arrow.getShooter();
			if (this.isX(explodingarrows, player)) {
				// An explosion of power 4 without fire is created at the arrow's position, and the
				// arrow is removed so it does not stay stuck there.
				player.getWorld().createExplosion(arrow.getLocation(), 4, false);
				arrow.remove();
			}
		}
	}
	
	@EventHandler
	
	  void onEntityInteract(PlayerInteractEntityEvent event) {
	     // An event already cancelled by another handler is left alone.
	     if (event.isCancelled()) {
	        return;
	    }  
	    // Cancelling the interaction stops an outlaw from trading with or otherwise using a
	    // villager.
	    if (event.getRightClicked() instanceof Villager && this.isX(outlaw, event.getPlayer()) ){  	
	           event.setCancelled(true);  
	        
	    }
	}
	
	@EventHandler
	public void OnPlayerClick(PlayerInteractEvent event) {
		// A click in the air has no block and arrives cancelled, so it goes on for thunder mode.
		if (event.isCancelled() && event.getClickedBlock() != null) {
			return;
		}
		// A click on a wooden door is cancelled when the door, in either half, appears in the lock
		// list of any player other than the clicker and neither in the clicker's own lock list,
		// which /lock fills, nor in their allowed list, which /allowopen fills. Only WOODEN_DOOR
		// clicks are checked here.
		Set<Entry<Player,LinkedList<Block>>> entries = locks.entrySet();
		for (Entry<Player,LinkedList<Block>> entry : entries) {
			Player player = entry.getKey();
			// This is the same list as entry.getValue(): the doors locked by the player in this
			// entry.
			LinkedList<Block> blocks = locks.get(player);
			Block clicked = event.getClickedBlock();
			if (clicked != null && clicked.getType() == Material.WOODEN_DOOR) {
				Block clicked2 = clicked.getRelative(BlockFace.UP);
				if (((Door)clicked.getState().getData()).isTopHalf()) 
					clicked2 = clicked.getRelative(BlockFace.DOWN);
				
				if ((blocks.contains(clicked) || blocks.contains(clicked2))) {
					LinkedList<Block> own = locks.get(event.getPlayer());
					LinkedList<Block> allowedIn = allowed.get(event.getPlayer());
					// The clicker is let through when they are the locker, when they locked the
					// same door themselves, or when /allowopen added it to their allowed list.
					if (player != event.getPlayer() && (own == null || !(own.contains(clicked) || own.contains(clicked2)))
							&& (allowedIn == null || !(allowedIn.contains(clicked) || allowedIn.contains(clicked2)))) {
					event.setCancelled(true);
					}
				}
			}
		}
		
		// Applies to any interact event that reaches here, including physical ones such as
		// stepping on a pressure plate. The click is cancelled so it does not also use the
		// targeted block.
		if (this.isX(thunder, event.getPlayer())) {
			event.getPlayer().getWorld().strikeLightning(event.getPlayer().getTargetBlock(null, 200).getLocation());
			event.setCancelled(true);
		}
		
	}
	
	@EventHandler
	public void onChat(PlayerChatEvent event) {		
		if (event.isCancelled()) {
			return;
		}
		
		ChatColor color = this.getColor(event.getPlayer());
		String prefix = this.getPrefix(event.getPlayer());
		if (prefix == null) prefix = "";
		if (color == null) color = ChatColor.WHITE;
		
		// The format goes through String.format, so % in the prefix is doubled and %2$s inserts
		// the message. Example: color RED and prefix [VIP] produce RED, [VIP], WHITE, <Steve>,
		// then RED and the message.
		event.setFormat(color + prefix.replace("%", "%%") + ChatColor.WHITE + "<" + event.getPlayer().getName() + "> " + color + "%2$s");
	}
	
	@EventHandler
	public void onEntityDamage(EntityDamageEvent event) {
		if (event.isCancelled()) {
		return;
	}
		if (event.getEntity() instanceof Player) {
			Player player = (Player)event.getEntity();
			// Every kind of damage to an invincible player is cancelled, falls and fire included.
			if (this.isX(invincible, player)) {
				event.setCancelled(true);
			}
		}
	}

	
	@EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
       if (event.isCancelled()) {
            return;
    } 
       // Only damage to players is considered; the victim is checked against the server's player
       // class.
       if (!(event.getEntity() instanceof CraftPlayer)) {
            return;
    }
       if (event.getDamager() instanceof Arrow) { 
            CraftPlayer player = (CraftPlayer) event.getEntity();
            Arrow arrow = (Arrow) event.getDamager();
            if (!(arrow.getShooter() instanceof Player)) {
                return;
            }
            // The effects depend on the shooter's toggles, and both can apply to one hit.
            // Blindness is created with duration 900 and amplifier 100; nausea with 30 * 85 = 2550
            // and amplifier 100.
            if (this.isX(flasharrow, (Player)arrow.getShooter()))
                player.addPotionEffect(PotionEffectType.BLINDNESS.createEffect(900, 100));	
            if (this.isX(nauseaarrow, (Player)arrow.getShooter()))
                player.addPotionEffect(PotionEffectType.CONFUSION.createEffect(30 * 85, 100));
            
                
                
       } 
    }
	
	
	public boolean isInvisible(Player player) {
		return invisible.contains(player);
	}

	public void setInvisible(Player player, boolean inv) {
		if (inv)
			invisible.add(player);
		else
			invisible.remove(player);
	}

	/**
	 * Shared membership test for any of the toggle sets; setX below adds to or removes from the
	 * set it is given.
	 */
	public boolean isX(HashSet<Player> list, Player player) {
		return list.contains(player);
	}

	public void setX(HashSet<Player> list, Player player, boolean enab) {
		if (enab)
			list.add(player);
		else
			list.remove(player);
	}

	public boolean hasCarpet(Player player) {
		return carpets.contains(player);
	}

	/**
	 * Disabling restores every saved block before the flag is dropped, so no red wool placed by
	 * this player remains.
	 */
	public void setCarpet(Player player, boolean enabled) {
		if (enabled)
			carpets.add(player);
		else {
			LinkedList<BlockState> list = getBlockList(player);
			for (BlockState saved : list)
				saved.update(true);
			list.clear();
			carpets.remove(player);
		}

	}

	/**
	 * Runs at HIGHEST priority, after lower-priority handlers have had their chance to cancel the
	 * move.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void OnPlayerMove(PlayerMoveEvent event) {
		if (event.isCancelled()) {
			return;
		}
		Player player = event.getPlayer();
		// Cancelling the move returns a stuck player to their previous position.
		if (this.isX(stuck, player)) {
			event.setCancelled(true);
			return;
		}
		if (this.isX(smoketrail, player))
			player.getWorld().playEffect(new Location(player.getWorld(),player.getLocation().getX(),player.getLocation().getY() + 1,player.getLocation().getZ()), Effect.MOBSPAWNER_FLAMES, 20);
		if (!this.hasCarpet(player))
			return;
		// The carpet works on the block directly under the player's feet.
		Block block = player.getLocation().getBlock()
				.getRelative(BlockFace.DOWN);
		// Air, liquid, snow blocks and glass panes are never turned into carpet.
		if (block.isEmpty() || block.isLiquid())
			return;
		if (block.getType() == Material.SNOW_BLOCK
				|| block.getType() == Material.THIN_GLASS)
			return;

		// Red wool is skipped. Move events also fire when a player only turns their head, and
		// without this check the carpet's own wool would be saved as an original block.
		if (block.getType() == Material.WOOL) {
			BlockState state = block.getState();
			MaterialData data = state.getData();
			if (data instanceof Wool) {
				Wool wool = (Wool) data;
				if (wool.getColor() == DyeColor.RED)
					return;
			}

		}
		// The original state is saved before the block changes; saved after, it would hold wool
		// and the restore would not bring back the real block.
		putBlock(player, block.getState());

		// The type is set first and then recolored through its MaterialData; state.update() writes
		// the red color back to the block.
		block.setType(Material.WOOL);
		BlockState state = block.getState();
		MaterialData data = state.getData();
		if (data instanceof Wool) {
			Wool wool = (Wool) data;
			wool.setColor(DyeColor.RED);
			state.update();
		}
	}

	/**
	 * Creates and stores an empty list on first use, so callers can add to or clear the list they
	 * get back and the map sees the change.
	 */
	private LinkedList<BlockState> getBlockList(Player player) {
		LinkedList<BlockState> result = blocks.get(player);
		if (result == null) {
			result = new LinkedList<BlockState>();
			blocks.put(player, result);
		}
		return result;
	}

	/**
	 * When the list already holds 11 states, the oldest is restored and dropped before the new one
	 * is added. Example: from sizes 0 to 10 the add grows the list to 11; at 11 it drops to 10 and
	 * grows back to 11, so at most 11 blocks are carpet at once.
	 */
	public void putBlock(Player player, BlockState block) {
		LinkedList<BlockState> list = getBlockList(player);
		if (list.size() > 10) {
			BlockState old = list.removeFirst();
			old.update(true);
		}
		list.add(block);
	}
	
	/**
	 * The per-world color overrides the global players.all one, and WHITE is used when neither is
	 * set. valueOf throws for a stored name that is not a ChatColor constant.
	 */
	private ChatColor getColor(Player player) {
		String color = this.getConfig().getString("players." + player.getWorld().getName() + "." + player.getName() + ".effect.color");
		if (color == null) {
			color = this.getConfig().getString("players.all." + player.getName() +".effect.color");
			if (color == null) 
				return ChatColor.WHITE;
			
		}
		return ChatColor.valueOf(color.toUpperCase());
	}
	/**
	 * Same lookup order as getColor: the per-world prefix first, then the global one, else an
	 * empty string.
	 */
	private String getPrefix(Player player) {
		String prefix = this.getConfig().getString("players." + player.getWorld().getName() + "." + player.getName() + ".effect.prefix");
		if (prefix == null) {
			prefix = this.getConfig().getString("players.all." + player.getName() +".effect.prefix");
			if (prefix == null) 
				return "";
			
		}
		return prefix;
	}
	
	/**
	 * A player who comes back is a new Player object, so the doors and death records kept under
	 * the old object with the same name move to the new one.
	 */
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		this.moveToRejoined(locks, event.getPlayer());
		this.moveToRejoined(allowed, event.getPlayer());
		this.moveToRejoined(respawn, event.getPlayer());
		this.moveToRejoined(respawnItems, event.getPlayer());
		this.moveToRejoined(respawnArmor, event.getPlayer());
	}

	private <V> void moveToRejoined(Map<Player, V> map, Player player) {
		// The keys are copied first because the loop removes and puts entries in the same map.
		// Names match ignoring case, and the stored value moves to the new Player key.
		for (Player old : new LinkedList<Player>(map.keySet())) {
			if (old.getName().equalsIgnoreCase(player.getName()))
				map.put(player, map.remove(old));
		}
	}

}
